/*
 * Each read passes through to the wrapped source and then adds to a running byte total that is
 * kept across reads.
 */
package unnamed;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

/** A response body source that reports the download progress (percent) of info.name. */
public final class ProgressSource extends ForwardingSource {

    public final Source source;
    public final ProgressInfo info;
    public long totalBytesRead;

    public ProgressSource(Source source, ProgressInfo info) {
        super(source);
        this.source = source;
        this.info = info;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        Intrinsics.checkNotNullParameter(sink, "sink");
        long bytesRead = super.read(sink, byteCount);
        ProgressInfo info = this.info;
        ProgressListener listener = info.listener;
        // Progress is reported only when there is a listener and the content length is positive;
        // otherwise totalBytesRead doesn't advance. End of stream (-1) adds nothing but still
        // reports.
        if (listener != null && info.body.contentLength() > 0) {
            this.totalBytesRead += bytesRead != -1 ? bytesRead : 0;
            String tag = info.name;
            // For example, 512 of 2048 bytes gives 25.0, which is reported as 25.
            float progress = this.totalBytesRead * 100.0f / info.body.contentLength();

            if (Float.isNaN(progress)) {
                throw new IllegalArgumentException("Cannot round NaN value.");
            }
            listener.onProgress(tag, Math.round(progress));
        }
        return bytesRead;
    }
}
