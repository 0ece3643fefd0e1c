package unnamed;

import io.reactivex.functions.Action;

/** Completion end of a background load (CloudStickerPanel): only logged. */
public final class LoadCompleteHandler implements Action {
    public static final LoadCompleteHandler INSTANCE = new LoadCompleteHandler();

    @Override
    public void run() {
        Logger2.log("CloudStickerPanel", "load stickers completed");
    }
}
