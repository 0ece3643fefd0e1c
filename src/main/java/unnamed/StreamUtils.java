package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@Deprecated
public final class StreamUtils {
    /**
     * Read input stream, and write it to output stream with specified buffer size.
     *
     * @param bufferSize buffer size in byte.
     * @param is         input stream.
     * @param os         output stream.
     * @param closeOs    close both streams when done or not.
     * @return size in byte of copied stream.
     */
    @Deprecated
    public static long copyStream(InputStream is, OutputStream os, boolean closeOs, int bufferSize) throws IOException {
        // bufferSize must be positive. With 0, read returns 0 every time and the loop never ends.
        byte[] buffer = new byte[bufferSize];
        try {
            long streamSize = 0;
            int n;
            // Loops until read returns -1; a read of 0 just loops again.
            while ((n = is.read(buffer, 0, bufferSize)) != -1) {
                // Counted as long so copies past 2 GB don't overflow.
                streamSize += n;
                os.write(buffer, 0, n);
            }
            return streamSize;

        } finally {
            // With closeOs both streams are closed even when copying throws. Close errors are
            // swallowed so the copy's own exception propagates.
            if (closeOs) {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        // Ignore.
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        // Ignore.
                    }
                }
            }
        }
    }
}
