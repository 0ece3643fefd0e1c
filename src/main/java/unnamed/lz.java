package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

/**
 * Subclass whose only code passes the result of GPUImageNativeLibrary.a(6) to the yc constructor.
 */
public class lz extends yc {

    public lz() {
        super(GPUImageNativeLibrary.a(6));
    }
}
