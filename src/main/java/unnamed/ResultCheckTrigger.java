/*
 * Dispatches ListenerTask 3 at most once in reaction to ad events, gated by the RESULT_CHECK flag
 * in the tertiary registry and by a render config of type 3. Impressions trigger it for format 1,
 * shown events for formats 2, 4, 5, 6 and 7.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ResultCheckTrigger extends ListenerDispatcher implements OmidInjector, AdEventListener {
    public final AtomicBoolean hasTriggered = new AtomicBoolean();
    public final PlayerState state;

    public ResultCheckTrigger(Set set, PlayerState playerState) {
        super(set);
        this.state = playerState;
    }

    public final void tryLaunch() {
        Flag flag = FlagKeys.RESULT_CHECK;
        // hasTriggered is claimed before the render config is tested. If the first enabled attempt
        // finds a config that is null or not type 3, later calls never dispatch.
        if (((Boolean) Registries.INSTANCE.tertiaryRegistry.get(flag)).booleanValue() && this.hasTriggered.compareAndSet(false, true)) {
            RenderConfig renderConfig = this.state.renderConfig;
            boolean z = true;
            if (renderConfig == null || renderConfig.type != 3) {
                z = false;
            }
            if (z) {
                dispatch(new ListenerTask(this, 3));
            }
        }
    }

    @Override
    public final void onAdImpression() {
        if (this.state.format == 1) {
            tryLaunch();
        }
    }

    @Override
    public final void onAdShown() {
        int i = this.state.format;
        if (i == 2 || i == 5 || i == 4 || i == 6 || i == 7) {
            tryLaunch();
        }
    }
}
