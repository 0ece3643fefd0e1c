/*
 * Exposes one track of a StreamPeriod as a sample stream: each call looks up the period's queue
 * for trackIndex and skips, reads or checks readiness against it. While the period is suspended,
 * skipData returns 0, isReady false and readData -3 without touching the queue. Queue fields are
 * read and the read position moved while holding the queue's lock, while sample bytes are copied
 * outside it. When nothing is read, the period is told through onNothingRead.
 */
package unnamed;

public final class SampleStreamImpl implements TrackSampleStream {
    public final StreamPeriod mediaPeriod;
    public final int trackIndex;

    public SampleStreamImpl(final StreamPeriod mediaPeriod, final int trackIndex) {
        this.mediaPeriod = mediaPeriod;
        this.trackIndex = trackIndex;
    }

    @Override
    public final int skipData(final long timeUs) {
        final StreamPeriod mediaPeriod = this.mediaPeriod;
        final int trackIndex = this.trackIndex;
        int skipped = 0;
        if (!mediaPeriod.isSuspended()) {
            mediaPeriod.prepareTrack(trackIndex);
            final TrackQueue queue = mediaPeriod.queues[trackIndex];
            final boolean loadingFinished = mediaPeriod.loadingFinished;
            int count;
            found: {
                notFound: {
                    synchronized (queue) {
                        final int readPosition = queue.readPosition;
                        final int relativeIndex = queue.relativeIndex(readPosition);
                        // Nothing is skipped when the queue has no next sample or the target time
                        // is before the sample at the read position.
                        if (!queue.hasNextSample() || timeUs < queue.timesUs[relativeIndex]) {
                            break notFound;
                        }
                        // Once loading is finished and the target is past the largest queued time,
                        // everything left is skipped: length 10 with readPosition 4 gives 6.
                        if (timeUs > queue.largestQueuedTime && loadingFinished) {
                            count = queue.length - readPosition;
                            break found;
                        }
                        count = queue.findSample(relativeIndex, queue.length - readPosition, timeUs, true);
                    }
                    // findSample returning -1 means no sample fits, which is treated as skipping
                    // nothing.
                    if (count != -1) {
                        break found;
                    }
                }
                count = 0;
            }
            // The lock is taken again to move the position, so checkState confirms the count still
            // fits inside the queue before it is added.
            synchronized (queue) {
                Checks.checkState(count >= 0 && queue.readPosition + count <= queue.length);
                queue.readPosition += count;
            }
            if (count == 0) {
                mediaPeriod.onNothingRead(trackIndex);
            } else {
                skipped = count;
            }
        }
        return skipped;
    }

    @Override
    public final boolean isReady() {
        final StreamPeriod mediaPeriod = this.mediaPeriod;
        final int trackIndex = this.trackIndex;
        // A suspended period is never ready; otherwise the queue decides, given whether loading
        // has finished.
        return !mediaPeriod.isSuspended() && mediaPeriod.queues[trackIndex].isReady(mediaPeriod.loadingFinished);
    }

    // Returns -5 when a format was read, -4 when a sample or end of stream was read, -3 when nothing was read.
    @Override
    public final int readData(final FormatCarrier formatCarrier, final SampleBuffer buffer, final int readFlags) {
        final StreamPeriod mediaPeriod = this.mediaPeriod;
        final int trackIndex = this.trackIndex;
        int result = -3;
        if (!mediaPeriod.isSuspended()) {
            mediaPeriod.prepareTrack(trackIndex);
            final TrackQueue queue = mediaPeriod.queues[trackIndex];
            final boolean loadingFinished = mediaPeriod.loadingFinished;
            // Bit 2 of readFlags forces the format to be reported even when it matches the one
            // already sent downstream.
            final boolean formatRequired = (readFlags & 2) != 0;
            final SampleExtras extras = queue.extras;
            done: {
                synchronized (queue) {
                    // Cleared on every call so a true left from an earlier read does not carry
                    // over.
                    buffer.waitingForKeys = false;
                    final boolean hasNext = queue.hasNextSample();
                    // -5 stays only on paths that fall through to onFormatResult, that is, when a
                    // format is reported.
                    result = -5;
                    TrackFormat format;
                    if (!hasNext) {
                        // With no next sample and no more to come, this is the end-of-stream case
                        // of -4: flags become 4 and no data is read.
                        if (loadingFinished || queue.lastSampleQueued) {
                            buffer.flags = 4;
                            result = -4;
                            break done;
                        }
                        format = queue.upstreamFormat;
                        // With no sample waiting, the format is reported only if one is known and
                        // it is new or bit 2 asks for it; otherwise nothing is read.
                        if (format == null || !formatRequired && format == queue.downstreamFormat) {
                            result = -3;
                            break done;
                        }
                    } else {
                        format = ((FormatSpan) queue.formatSpans.get(queue.firstIndex + queue.readPosition)).format;
                        // The sample's own format is reported first when it is new or required;
                        // only when it matches what was already sent is the sample itself read.
                        if (!formatRequired && format == queue.downstreamFormat) {
                            final int relativeIndex = queue.relativeIndex(queue.readPosition);
                            // A sample that cannot be read yet sets waitingForKeys and returns -3
                            // without moving the position.
                            if (!queue.canRead(relativeIndex)) {
                                buffer.waitingForKeys = true;
                                result = -3;
                                break done;
                            }
                            final int flags = buffer.flags = queue.flags[relativeIndex];
                            // A sample timed before the queue's start time gets the top flag bit
                            // added to its flags.
                            if ((buffer.timeUs = queue.timesUs[relativeIndex]) < queue.startTime) {
                                buffer.flags = flags | 0x80000000;
                            }
                            extras.size = queue.sizes[relativeIndex];
                            extras.offset = queue.offsets[relativeIndex];
                            extras.cryptoData = queue.cryptoData[relativeIndex];
                            result = -4;
                            break done;
                        }
                    }
                    queue.onFormatResult(format, formatCarrier);
                }
            }
            // Only metadata was filled under the lock; the bytes are copied here unless the buffer
            // takes flags only. With bit 1 (peek) the data is copied without saving the advanced
            // allocation or moving the position, so the next read returns the same sample. Bit 4
            // skips the copy and still advances unless peeking: flags 0 copy and advance, 1 copy
            // only, 4 advance only, 5 do neither.
            if (result == -4) {
                if (!buffer.isFlagsOnly()) {
                    final int peek = readFlags & 1;
                    if ((readFlags & 4) == 0) {
                        if (peek != 0) {
                            final SampleDataQueue dataQueue = queue.dataQueue;
                            SampleDataQueue.readSampleData(dataQueue.readAllocation, buffer, queue.extras, dataQueue.scratch);
                        } else {
                            final SampleDataQueue dataQueue = queue.dataQueue;
                            dataQueue.readAllocation = SampleDataQueue.readSampleData(dataQueue.readAllocation, buffer, queue.extras, dataQueue.scratch);
                            queue.readPosition++;
                        }
                    } else if (peek == 0) {
                        queue.readPosition++;
                    }
                }
                result = -4;
            }
            if (result == -3) {
                mediaPeriod.onNothingRead(trackIndex);
            }
        }
        return result;
    }

    @Override
    public final void maybeThrowError() throws StreamReadException {
        final StreamPeriod mediaPeriod = this.mediaPeriod;
        final int trackIndex = this.trackIndex;
        // An error held by the queue's session is rethrown first; otherwise the period's load
        // error check runs.
        SessionState session = mediaPeriod.queues[trackIndex].session;
        if (session != null && session.error != null) {
            throw (StreamReadException) session.error;
        }
        mediaPeriod.throwLoadError();
    }
}
