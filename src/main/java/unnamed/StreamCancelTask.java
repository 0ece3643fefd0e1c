/*
 * A scheduled task that passes a push stream's data to the connection's push listener and resets
 * the stream with CANCEL when the listener returns true. It removes the stream id from
 * pendingPushStreams after a reset or when cancelOnly is set. Every path returns -1, and an
 * IOException is swallowed.
 */
package unnamed;

import java.io.IOException;

public final class StreamCancelTask extends ScheduledTask {
    public final StreamConnection connection;
    public final DataBuffer errorCode;
    public final int streamId;
    public final int windowSize;
    public final boolean cancelOnly;

    public StreamCancelTask(String name, boolean cancelable, String taskName, boolean taskCancelable,
            StreamConnection connection, int streamId, DataBuffer errorCode, int windowSize, boolean cancelOnly) {
        super(taskName, taskCancelable);
        this.connection = connection;
        this.streamId = streamId;
        this.errorCode = errorCode;
        this.windowSize = windowSize;
        this.cancelOnly = cancelOnly;
    }

    @Override
    public long run() {
        try {
            boolean awaitingCleanup = this.connection.pushListener.onData(this.streamId, this.errorCode, this.windowSize, this.cancelOnly);
            if (awaitingCleanup) {
                this.connection.frameWriter.resetStream(this.streamId, StreamErrorCode.CANCEL);
            }
            // With neither a reset nor cancelOnly, the stream stays in pendingPushStreams.
            if (!awaitingCleanup) {
                if (!this.cancelOnly) {
                    return -1L;
                }
            }
            // An IOException thrown by the reset jumps to the catch, so the removal below is
            // skipped in that case.
            synchronized (this.connection) {
                this.connection.pendingPushStreams.remove(this.streamId);
            }
            return -1L;
        } catch (IOException unused) {
            return -1L;
        }
    }

    }
