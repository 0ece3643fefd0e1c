/*
 * Returns the module's rootView on each get, throwing NullPointerException with the @Provides
 * message when it is null.
 */
package unnamed;

import android.view.View;

import java.util.Objects;

public final class ViewProvider implements Supplier3 {
  public final ViewComponents module;

  public ViewProvider(ViewComponents viewComponents) {
    this.module = viewComponents;
  }

  @Override
  public final Object get() {
    View rootView = this.module.rootView;
    Objects.requireNonNull(rootView, "Cannot return null from a non-@Nullable @Provides method");
    return rootView;
  }
}
