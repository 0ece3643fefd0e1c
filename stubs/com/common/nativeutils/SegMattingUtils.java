// Stand-in for the native portrait segmentation/matting engine (com.common.nativeutils): no model
// runs. createHandle answers a positive handle (never one of the failure codes 0 or -100..-103),
// and run() fills the mask bitmap it is given (the callers pass an ALPHA_8 bitmap of the input's
// size) fully opaque, i.e. the whole image counts as foreground.
package com.common.nativeutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.concurrent.atomic.AtomicLong;

public final class SegMattingUtils {

    public static final SegMattingUtils INSTANCE = new SegMattingUtils();

    private final AtomicLong nextHandle = new AtomicLong(1);

    private SegMattingUtils() {
    }

    /** Opens an engine for the given licence text and model files; answers a new handle. */
    public long createHandle(Context context, String licence, String segModelPath, String mattingModelPath,
            int width, int height, boolean useGpu, boolean useMatting) {
        return nextHandle.getAndIncrement();
    }

    /** Writes the foreground mask of source into mask: here all of it, fully opaque. */
    public void run(long handle, Bitmap source, Bitmap mask) {
        if (mask != null && !mask.isRecycled() && mask.isMutable()) {
            mask.eraseColor(Color.BLACK);
        }
    }

    /** Closes the engine behind the handle; there is nothing to free. */
    public void release(long handle) {
    }
}
