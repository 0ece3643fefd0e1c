/*
 * Supplies an empty registerComponents, so subclasses override only when they register something.
 */
package unnamed;

import android.content.Context;

public abstract class GlideModuleBase implements ComponentRegistrar {

    @Override
    public void registerComponents(Context context, com.bumptech.glide.a glide, Registry registry) {
    }
}
