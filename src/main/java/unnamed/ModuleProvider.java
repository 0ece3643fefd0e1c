/*
 * Hands out the holder's adInfo through both the generic get and the typed provideValue, throwing
 * NullPointerException with the given message when the field is null; the field is read again on
 * each call.
 */
package unnamed;

import java.util.Objects;

public final class ModuleProvider implements Supplier3 {
  public final ModuleHolder module;

  public ModuleProvider(ModuleHolder moduleHolder) {
    this.module = moduleHolder;
  }

  @Override
  public final Object get() {
    AdInfo adInfo = this.module.adInfo;
    Objects.requireNonNull(adInfo, "Cannot return null from a non-@Nullable @Provides method");
    return adInfo;
  }

  public final AdInfo provideValue() {
    AdInfo adInfo = module.adInfo;
    Objects.requireNonNull(adInfo, "Cannot return null from a non-@Nullable @Provides method");
    return adInfo;
  }
}
