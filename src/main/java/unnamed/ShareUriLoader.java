/*
 * Reads the intent's string list and parses each entry as a Uri. AppUtils.createMediaInfo turns
 * each one into an ImageSource. The collected list goes through AppUtils.filterValidImages, and
 * the result is emitted once before the stream completes.
 */
package unnamed;

import android.net.Uri;

import com.jalralin.collagemaker.activity.BaseActivity;

import java.util.ArrayList;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Turns the shared image URIs of the activity's intent (EXTRA_KEY_LIST_PATHS, as strings) into
 * the valid ImageSources, emitted once as a list.
 */
public final class ShareUriLoader implements ObservableOnSubscribe<ArrayList<ImageSource>> {
    public final ImageMainPresenter presenter;
    public final BaseActivity activity;
    public final int openMode;

    public ShareUriLoader(ImageMainPresenter presenter, BaseActivity activity, int openMode) {
        this.presenter = presenter;
        this.activity = activity;
        this.openMode = openMode;
    }

    @Override
    public void subscribe(ObservableEmitter<ArrayList<ImageSource>> emitter) {
        ArrayList<String> uris = activity.getIntent().getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
        ArrayList<ImageSource> sources = new ArrayList<>();
        // A missing extra is not an error: the empty list still goes through the filter and is
        // emitted.
        if (uris != null) {
            for (String uri : uris) {
                ImageSource source = AppUtils.createMediaInfo(Uri.parse(uri));
                // Entries that createMediaInfo returns null for are dropped, so one unreadable URI
                // does not stop the others.
                if (source != null) {
                    sources.add(source);
                }
            }
        }
        // onNext comes before onComplete, so each subscription emits exactly one list.
        emitter.onNext(AppUtils.filterValidImages(sources));
        emitter.onComplete();
    }
}
