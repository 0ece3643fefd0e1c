package unnamed;

import android.content.Context;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.Iterator;
import java.util.List;

/**
 * Background check before a grid reload: drops the sources whose image can no longer be decoded
 * (deleted or unreadable files) from the list, then runs the follow-up task on the main thread.
 */
public final class CheckImagesTask implements Runnable {
    private final List<ImageSource> sources;
    private final Runnable next;

    public CheckImagesTask(List<ImageSource> sources, Runnable next, int unused) {
        this.sources = sources;
        this.next = next;
    }

    @Override
    public void run() {
        Context context = CollageMakerApplication.getAppContext();
        if (sources != null) {
            synchronized (sources) {
                Iterator<ImageSource> it = sources.iterator();
                while (it.hasNext()) {
                    ImageSource source = it.next();
                    if (source == null || source.getUri() == null
                            || BitmapUtils.decodeSize(context, source.getUri()) == null) {
                        it.remove();
                    }
                }
            }
        }
        if (next != null) {
            UiHandlerHolder.HANDLER.post(next);
        }
    }
}
