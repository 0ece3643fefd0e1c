package unnamed;

import android.os.Bundle;

import com.jalralin.collagemaker.activity.fragment.stickerfragment.CutoutStickerPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Loads the saved cutout stickers of the panel (newest first) off the main thread: from the saved
 * state when there is one, otherwise from the PNG files of the cutout sticker folder. The list is
 * set on the panel and emitted.
 */
public final class LoadFromDBAction implements ObservableOnSubscribe<ArrayList<StickerModel>> {
    public final CutoutStickerPanel panel;
    public final Bundle savedInstanceState;

    public LoadFromDBAction(CutoutStickerPanel panel, Bundle savedInstanceState) {
        this.panel = panel;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void subscribe(ObservableEmitter<ArrayList<StickerModel>> emitter) {
        ArrayList<StickerModel> models = savedInstanceState == null ? null
                : savedInstanceState.<StickerModel>getParcelableArrayList("mStickerModels");
        if (models == null) {
            models = new ArrayList<>();
            File[] files = new File(StoragePaths.getCutoutStickerDir()).listFiles();
            if (files != null) {
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                });
                for (File file : files) {
                    if (file.isFile() && file.getName().toLowerCase().endsWith(".png")) {
                        models.add(new StickerModel(file.getAbsolutePath()));
                    }
                }
            }
        }
        panel.stickerModels = models;
        emitter.onNext(models);
        emitter.onComplete();
    }
}
