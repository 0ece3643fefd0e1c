// Stand-in for GPUImage's native helper library (jp.co.cyberagent.android.gpuimage, libgpuimage):
// the native code holds the filters' shader sources and decrypts the encrypted lookup images. Here
// a(int) answers one plain pass-through fragment shader for every filter, and the decrypt calls
// decode nothing: they answer no bytes (an empty array, which BitmapFactory decodes to null).
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.content.res.AssetManager;

public final class GPUImageNativeLibrary {

    /** Draws the input texture unchanged. */
    private static final String PASS_THROUGH_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    private static final byte[] NO_BYTES = new byte[0];

    private GPUImageNativeLibrary() {
    }

    /** The fragment shader source of the filter with this number: here always the pass-through one. */
    public static String a(int filterIndex) {
        return PASS_THROUGH_FRAGMENT_SHADER;
    }

    /** Decrypts an encrypted lookup image file: not decoded here, no bytes. */
    public static byte[] decrypt(Context context, String path) {
        return NO_BYTES;
    }

    /** Decrypts a lookup image file of the newer format: not decoded here, no bytes. */
    public static byte[] decrypt2(Context context, String path) {
        return NO_BYTES;
    }

    /** Decrypts an image named by a uri: not decoded here, no bytes. */
    public static byte[] decrypt3(Context context, String uri) {
        return NO_BYTES;
    }

    /** Decrypts an encrypted asset: not decoded here, no bytes. */
    public static byte[] aesDecrypt(Context context, AssetManager assets, String assetName) {
        return NO_BYTES;
    }
}
