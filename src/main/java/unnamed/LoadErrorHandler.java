package unnamed;

import io.reactivex.functions.Consumer;

/** Error end of a background load (CloudStickerPanel): logged, the panel keeps its state. */
public final class LoadErrorHandler implements Consumer<Throwable> {
    public static final LoadErrorHandler INSTANCE = new LoadErrorHandler();

    @Override
    public void accept(Throwable throwable) {
        Logger2.log("CloudStickerPanel", "load stickers failed: " + throwable);
    }
}
