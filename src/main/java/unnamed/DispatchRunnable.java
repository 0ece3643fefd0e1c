/*
 * Packs several unrelated deferred actions into one Runnable. kind picks the action, and target is
 * cast to the type that action needs, so a mismatched pair throws ClassCastException when run.
 * Kinds 0 to 3 act on UI objects: a filter list scroll, grid padding, a menu slide-in and a
 * snapshot bitmap. Any other kind builds a performance trace of app start from timestamps on the
 * target and logs it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.jalralin.collagemaker.activity.fragment.batchfragment.BatchFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.BaseImageAttachFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.TextAdjustPanel;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.PerfSession;
import com.google.firebase.perf.v1.TraceMetric;

import java.util.ArrayList;

/**
 * Runs one of several deferred actions, selected by kind.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BatchFilterFragment fragment = (BatchFilterFragment) target;
                final int index = BatchFilterFragment.DEFAULT_INDEX;
                fragment.scrollToNewFilters();
                break;

            case 1:
                BaseImageAttachFragment baseImageAttachFragment = (ImageGalleryFragment) target;
                final int position = ImageGalleryFragment.DEFAULT_VALUE;
                // Skipped while the edit layout view is null, so nothing is dereferenced.
                if (baseImageAttachFragment.mEditLayoutView != null) {
                    baseImageAttachFragment.mEditLayoutView.updateGridPadding();
                }
                break;

            case 2:
                TextAdjustPanel adjustPanel = (TextAdjustPanel) target;
                if (adjustPanel.ll_menu != null) {
                    // Measures how much wider the menu is than the screen; for example a 1200 px
                    // menu on a 1080 px screen gives 120, while a menu no wider than the screen
                    // gives zero or less and nothing is animated.
                    int translationX = adjustPanel.ll_menu.getWidth() - DensityUtils.getScreenWidth(adjustPanel.mContext);
                    if (translationX > 0) {
                        // The menu starts shifted by that overflow, to the right in right-to-left
                        // layouts and to the left otherwise, then slides back to 0 over 500 ms.
                        if (adjustPanel.getResources().getConfiguration().getLayoutDirection()
                                == View.LAYOUT_DIRECTION_RTL) {
                            adjustPanel.ll_menu.setTranslationX(translationX);
                        } else {
                            adjustPanel.ll_menu.setTranslationX(-translationX);
                        }
                        adjustPanel.ll_menu.animate().translationX(0).setDuration(500).start();
                    }
                }
                break;

            case 3:
                ItemView aItem = (ItemView) target;
                // The old snapshot is recycled first, so its pixel memory is released before a
                // view-sized replacement is allocated.
                BitmapUtils.recycle(aItem.snapshotBitmap);
                try {
                    // ARGB_8888 takes four bytes per pixel, so a 1000 x 800 view needs about 3.2
                    // MB; an exception during creation is printed and the field is not reassigned.
                    if (aItem.getWidth() > 0 && aItem.getHeight() > 0)
                        aItem.snapshotBitmap = Bitmap.createBitmap(aItem.getWidth(),
                                aItem.getHeight(), Bitmap.Config.ARGB_8888);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                // Builds the app start trace with its stage subtraces and hands it to the transport.
                AppStartTrace appStartTrace = (AppStartTrace) target;
                AppStartTrace trace = AppStartTrace.getInstance();
                TraceMetric.Builder traceBuilder = TraceMetric.newBuilder();
                traceBuilder.setName("_as");
                traceBuilder.setClientStartTimeUs(appStartTrace.processStartTime.getMicros());
                traceBuilder.setDurationUs(appStartTrace.processStartTime.getDurationMicros(appStartTrace.onResumeTime));
                // The root runs from process start to onResume. The three subtraces run from
                // process start to onCreate, onCreate to onStart, then onStart to onResume, so
                // together they cover the same span as the root.
                ArrayList list = new ArrayList<>(3);
                // With onCreate at 200 ms, onStart at 350 ms and onResume at 500 ms after process
                // start, the three durations are 200000, 150000 and 150000 µs, adding up to the
                // root's 500000 µs.
                TraceMetric.Builder astuiBuilder = TraceMetric.newBuilder();
                astuiBuilder.setName("_astui");
                astuiBuilder.setClientStartTimeUs(appStartTrace.processStartTime.getMicros());
                astuiBuilder.setDurationUs(appStartTrace.processStartTime.getDurationMicros(appStartTrace.onCreateTime));
                list.add(astuiBuilder.build());
                TraceMetric.Builder astfdBuilder = TraceMetric.newBuilder();
                astfdBuilder.setName("_astfd");
                astfdBuilder.setClientStartTimeUs(appStartTrace.onCreateTime.getMicros());
                astfdBuilder.setDurationUs(appStartTrace.onCreateTime.getDurationMicros(appStartTrace.onStartTime));
                list.add(astfdBuilder.build());
                TraceMetric.Builder astiBuilder = TraceMetric.newBuilder();
                astiBuilder.setName("_asti");
                astiBuilder.setClientStartTimeUs(appStartTrace.onStartTime.getMicros());
                astiBuilder.setDurationUs(appStartTrace.onStartTime.getDurationMicros(appStartTrace.onResumeTime));
                list.add(astiBuilder.build());
                traceBuilder.addAllSubtraces(list);
                // The session recorded at start is built and attached, tying this trace to that
                // session.
                PerfSession session = appStartTrace.startSession.build();
                traceBuilder.addPerfSessions(session);
                TransportManager transport = appStartTrace.transportManager;
                TraceMetric metric = traceBuilder.build();
                ApplicationProcessState processState = ApplicationProcessState.FOREGROUND_BACKGROUND;
                // The finished metric goes to the target's transport manager, tagged with
                // FOREGROUND_BACKGROUND as its process state.
                transport.log(metric, processState);
                break;
        }
    }
}
