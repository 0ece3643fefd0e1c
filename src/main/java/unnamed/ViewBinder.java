/*
 * Extends AdListener with a method that binds a view using a context and StyleableAttrs.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public interface ViewBinder extends AdListener {

    void bindView(Context paramContext, View paramView, StyleableAttrs myAdView);

}
