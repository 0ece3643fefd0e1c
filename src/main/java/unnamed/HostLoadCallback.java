/*
 * Installs loaded content into a host: the previous content is destroyed, the container cleared,
 * the new view added to fill it, an optional corner overlay added, and the controller attached
 * before the content starts. onRelease only drops the host's reference to the current content and
 * leaves the views in place.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class HostLoadCallback
        implements LoadCallback {
    public final ContentHost host;

    public HostLoadCallback(ContentHost host) {
        this.host = host;
    }

    @Override
    public final void onLoaded(Object obj) {
        LoadedContent content;
        OverlayView overlay;
        OverlayConfig config;
        boolean rightAligned;
        content = (LoadedContent) obj;
        // The old handle is destroyed first because currentContent is overwritten next and the
        // reference would be lost.
        ContentHandle previous = host.currentContent;
        if (previous != null) {
            previous.destroy();
        }
        host.currentContent = content;
        host.container.removeAllViews();
        ViewGroup container = host.container;
        View view = content.view;
        UtilityHelper utilities = Services.INSTANCE.utilities;
        // -1 by -1 is MATCH_PARENT in both directions.
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        // The overlay is skipped only when it is not forced and the host is at least the configured height.
        if (content.forceOverlay || host.size.height < ((Integer) FlagRegistry.INSTANCE.store.get(Flags.OVERLAY_MAX_HEIGHT)).intValue()) {
            rightAligned = content.isRightAligned();
            // The flag padding goes on top and on the inward side: left for right-aligned content,
            // right otherwise.
            int padding = (Integer) FlagRegistry.INSTANCE.store.get(Flags.OVERLAY_PADDING);
            config = new OverlayConfig();
            config.size = 50;
            config.paddingLeft = rightAligned ? padding : 0;
            config.paddingRight = rightAligned ? 0 : padding;
            config.paddingTop = padding;
            overlay = new OverlayView(host.context, config, host);
            // -2 is WRAP_CONTENT; rule 10 pins the overlay to the parent top, and 11 or 9 to its
            // right or left.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(10);
            params.addRule(content.isRightAligned() ? 11 : 9);
            // An inactive overlay is still added to the container.
            overlay.setActive(content.controller.isOverlayEnabled() && !content.overlayDisabled);
            host.container.addView(overlay, params);
        }
        content.controller.attachHost(host);
        host.container.setMinimumHeight(ContentHost.getSize(host).height);
        host.container.setMinimumWidth(ContentHost.getSize(host).width);
        host.callbacks.add(new ContentEventListener(content, host));
        content.start();
    }

    @Override
    public final void onRelease() {
        host.currentContent = null;
    }

}
