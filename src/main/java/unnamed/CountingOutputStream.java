/*
 * Wraps an OutputStream, forwards each call to it, and records request metrics in a
 * MetricsRecorder. After each successful write the running byte count goes to the tracker as
 * request payload size. On close the request-completed time is recorded before the wrapped stream
 * closes. If the wrapped stream throws an IOException from a close, flush or write, the
 * response-completed time is recorded, the tracker is logged through MetricsUploader, and the
 * exception is rethrown.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class CountingOutputStream extends OutputStream {

    public final OutputStream out;
    
    public MetricsRecorder tracker;
    
    public final Clock clock;
    
    /**
     * -1 means nothing has been written yet. It is different from 0 so that close can tell whether
     * to report a payload size.
     */
    public long bytesWritten = -1;

    public CountingOutputStream(OutputStream out,
                                MetricsRecorder tracker, Clock clock) {
        this.out = out;
        this.tracker = tracker;
        this.clock = clock;
    }

    @Override
    public void close() throws IOException {
        // When no write has succeeded, no payload size is set on close.
        if (bytesWritten != -1) {
            tracker.setRequestPayloadBytes(bytesWritten);
        }
        // The request-completed time is taken before out.close(), so it does not include the time
        // the wrapped stream takes to close.
        long requestCompletedTime = clock.getDurationMicros();
        ProtoMessage.Builder builder = tracker.builder;
        builder.copyOnWrite();
        NetworkMetric.setTimeToRequestCompleted((NetworkMetric) builder.instance, requestCompletedTime);

        try {
            out.close();
        } catch (IOException e) {
            tracker.setTimeToResponseCompleted(clock.getDurationMicros());
            MetricsUploader.logError(tracker);
            throw e;
        }
    }

    @Override
    public void flush() throws IOException {
        try {
            out.flush();
        } catch (IOException e) {
            tracker.setTimeToResponseCompleted(clock.getDurationMicros());
            MetricsUploader.logError(tracker);
            throw e;
        }
    }

    @Override
    public void write(int value) throws IOException {
        try {
            out.write(value);

            // The counter only changes after out.write returns, so a failed write leaves it
            // unchanged. For example, writes of 3 and then 5 bytes move it from -1 to 0+3 = 3 and
            // then to 8.
            if (bytesWritten == -1) bytesWritten = 0;
            bytesWritten++;
            tracker.setRequestPayloadBytes(bytesWritten);
        } catch (IOException e) {
            tracker.setTimeToResponseCompleted(clock.getDurationMicros());
            MetricsUploader.logError(tracker);
            throw e;
        }
    }

    @Override
    public void write( byte[] buffer) throws IOException {
        try {
            out.write(buffer);

            if (bytesWritten == -1) bytesWritten = 0;
            bytesWritten += buffer.length;
            tracker.setRequestPayloadBytes(bytesWritten);
        } catch (IOException e) {
            tracker.setTimeToResponseCompleted(clock.getDurationMicros());
            MetricsUploader.logError(tracker);
            throw e;
        }
    }

    @Override
    public void write( byte[] buffer, int offset, int count) throws IOException {
        try {
            out.write(buffer, offset, count);
            if (bytesWritten == -1) bytesWritten = 0;
            // Only count is added, not buffer.length, so a write of 10 bytes from a 100-byte
            // buffer adds 10.
            bytesWritten += count;
            tracker.setRequestPayloadBytes(bytesWritten);
        } catch (IOException e) {
            tracker.setTimeToResponseCompleted(clock.getDurationMicros());
            MetricsUploader.logError(tracker);
            throw e;
        }
    }
}
