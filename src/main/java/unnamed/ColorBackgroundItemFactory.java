package unnamed;

import java.util.Collection;

/**
 * Builds the store entries standing for the lockable colour palettes ("color_morandi",
 * "color_trendy"), so the unlock page can be shown for a locked colour.
 */
public final class ColorBackgroundItemFactory {
    private ColorBackgroundItemFactory() {
    }

    public static RemoteResource create(String packageKey) {
        Collection<Integer> colors = "color_trendy".equals(packageKey)
                ? AppConfig.TRENDY_COLORS : AppConfig.MORANDI_COLORS;
        RemoteResource resource = new RemoteResource(null) {
        };
        resource.packageKey = packageKey;
        resource.packageId = packageKey;
        resource.downName = packageKey;
        // A colour palette is unlocked by watching a reward, never downloaded.
        resource.activeType = 1;
        resource.count = colors == null ? 0 : colors.size();
        return resource;
    }

    public static RemoteResource findResource(String packageKey) {
        return create(packageKey);
    }

    public static RemoteResource createItem(String packageKey) {
        return create(packageKey);
    }
}
