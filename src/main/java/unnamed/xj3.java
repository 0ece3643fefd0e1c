/*
 * Input stream with one byte of pushback. On close it first passes the c field of w to ak3.a and
 * then closes the wrapped stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

public final class xj3 extends PushbackInputStream {
    public final yj3 w;

    public xj3(yj3 source, InputStream inputStream) {
        super(inputStream, 1);
        this.w = source;
    }

    @Override
    public final synchronized void close() throws IOException {
        // Runs first; if it throws, super.close is never reached.
        ak3.a(this.w.c);
        super.close();
    }
}
