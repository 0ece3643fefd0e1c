/*
 * Wraps a child MediaPeriod and hides everything at or past endUs. An endUs of Long.MIN_VALUE
 * means there is no end clip. Most calls go straight to the child, but buffered and next-load
 * positions become Long.MIN_VALUE once they reach endUs, and seek tolerances are bounded so a seek
 * cannot land past the end. Sample streams are wrapped in ClippingSampleStream on the way out and
 * unwrapped on the way in. The child is prepared with this object as its callback, so its events
 * come back here and are passed upward with the wrapper as the period.
 */
package unnamed;

import java.util.Objects;

public final class ClippingMediaPeriod implements MediaPeriod, MediaPeriodCallback {
    /**
     * Set by prepare. Both callback methods require it to be non-null, so prepare must run before
     * the child reports anything.
     */
    public MediaPeriodCallback callback;
    /**
     * End of the clip in microseconds. Long.MIN_VALUE means no end, and every bound check skips
     * the end then.
     */
    public long endUs;
    public final MediaPeriod mediaPeriod;
    /**
     * Position that readDiscontinuity reports once. The value -9223372036854775807 (Long.MIN_VALUE
     * + 1) means none is pending. It starts at 0, and seekToUs and selectTracks clear it.
     */
    public long pendingInitialDiscontinuityPositionUs;
    public ClippingSampleStream[] sampleStreams;

    public ClippingMediaPeriod(MediaPeriod mediaPeriod, long j) {
        this.mediaPeriod = mediaPeriod;
        this.sampleStreams = new ClippingSampleStream[0];
        this.pendingInitialDiscontinuityPositionUs = 0L;
        this.endUs = j;
    }

    @Override // unnamed.MediaPeriod
    public final long getBufferedPositionUs() {
        long bufferedPositionUs = this.mediaPeriod.getBufferedPositionUs();
        // Long.MIN_VALUE from the child passes through unchanged, and any position at or past
        // endUs also becomes Long.MIN_VALUE. With endUs 5000000, a child value of 5000000 gives
        // Long.MIN_VALUE, while 4000000 is returned as is.
        if (bufferedPositionUs == Long.MIN_VALUE) {
            return Long.MIN_VALUE;
        }
        long j = this.endUs;
        if (j == Long.MIN_VALUE || bufferedPositionUs < j) {
            return bufferedPositionUs;
        }
        return Long.MIN_VALUE;
    }

    @Override // unnamed.MediaPeriodCallback
    public final void onContinueLoadingRequested(SequenceableLoader sequenceableLoader) {
        MediaPeriodCallback mediaPeriodCallback = this.callback;
        Objects.requireNonNull(mediaPeriodCallback);
        // Forwards this wrapper rather than the child loader, so the listener above only sees the
        // clipped period.
        mediaPeriodCallback.onContinueLoadingRequested(this);
    }

    @Override // unnamed.MediaPeriodCallback
    public final void onPrepared(MediaPeriod mediaPeriod) {
        MediaPeriodCallback mediaPeriodCallback = this.callback;
        Objects.requireNonNull(mediaPeriodCallback);
        mediaPeriodCallback.onPrepared(this);
    }

    public final boolean hasPendingDiscontinuity() {
        return this.pendingInitialDiscontinuityPositionUs != -9223372036854775807L;
    }

    @Override // unnamed.MediaPeriod
    public final void prepare(MediaPeriodCallback mediaPeriodCallback, long j) {
        // Stored before the child is prepared, because the child reports back through onPrepared,
        // which needs the callback set.
        this.callback = mediaPeriodCallback;
        this.mediaPeriod.prepare(this, j);
    }

    @Override // unnamed.MediaPeriod
    public final void maybeThrowPrepareError() {
        this.mediaPeriod.maybeThrowPrepareError();
    }

    @Override // unnamed.MediaPeriod
    public final TrackGroupArray getTrackGroups() {
        return this.mediaPeriod.getTrackGroups();
    }

    @Override // unnamed.MediaPeriod
    public final long getAdjustedSeekPositionUs(long j, SeekParameters seekParameters) {
        if (j == 0) {
            return 0L;
        }
        // The before-tolerance is bounded by 0 and j. The after-tolerance is bounded by 0 and the
        // room left before endUs, or Long.MAX_VALUE with no end. Example: j 3000000 and endUs
        // 5000000 give after-bounds 0..2000000.
        long jConstrainValue = AndroidVersion.constrainValue(seekParameters.toleranceBeforeUs, 0L, j);
        long j2 = seekParameters.toleranceAfterUs;
        long j3 = this.endUs;
        long jConstrainValue2 = AndroidVersion.constrainValue(j2, 0L, j3 == Long.MIN_VALUE ? Long.MAX_VALUE : j3 - j);
        // New SeekParameters are built only when a bounded value differs from the original.
        if (jConstrainValue != seekParameters.toleranceBeforeUs || jConstrainValue2 != seekParameters.toleranceAfterUs) {
            seekParameters = new SeekParameters(jConstrainValue, jConstrainValue2);
        }
        return this.mediaPeriod.getAdjustedSeekPositionUs(j, seekParameters);
    }

    @Override // unnamed.MediaPeriod
    public final boolean continueLoading(long j) {
        return this.mediaPeriod.continueLoading(j);
    }

    @Override // unnamed.MediaPeriod
    public final boolean isLoading() {
        return this.mediaPeriod.isLoading();
    }

    @Override // unnamed.MediaPeriod
    public final long readDiscontinuity() {
        // The stored position is cleared before the recursive call, so that call takes the child
        // branch. The child's own discontinuity wins when it has one; otherwise the stored
        // position is returned.
        if (hasPendingDiscontinuity()) {
            long j = this.pendingInitialDiscontinuityPositionUs;
            this.pendingInitialDiscontinuityPositionUs = -9223372036854775807L;
            long discontinuity = readDiscontinuity();
            return discontinuity != -9223372036854775807L ? discontinuity : j;
        }
        long discontinuity2 = this.mediaPeriod.readDiscontinuity();
        if (discontinuity2 == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        // A child discontinuity must be non-negative and, when endUs is set, not beyond it.
        Tracker.checkArgument(discontinuity2 >= 0);
        long j2 = this.endUs;
        Tracker.checkArgument(j2 == Long.MIN_VALUE || discontinuity2 <= j2);
        return discontinuity2;
    }

    @Override // unnamed.MediaPeriod
    public final long getNextLoadPositionUs() {
        long nextLoadPositionUs = this.mediaPeriod.getNextLoadPositionUs();
        if (nextLoadPositionUs == Long.MIN_VALUE) {
            return Long.MIN_VALUE;
        }
        long j = this.endUs;
        if (j == Long.MIN_VALUE || nextLoadPositionUs < j) {
            return nextLoadPositionUs;
        }
        return Long.MIN_VALUE;
    }

    @Override // unnamed.MediaPeriod
    public final void discardBuffer(long j, boolean z) {
        this.mediaPeriod.discardBuffer(j, false);
    }

    @Override // unnamed.MediaPeriod
    public final long seekToUs(long j) {
        // A seek cancels any pending initial discontinuity and resets sentEos on each wrapper, so
        // the streams can deliver again.
        this.pendingInitialDiscontinuityPositionUs = -9223372036854775807L;
        for (ClippingSampleStream clippingSampleStream : this.sampleStreams) {
            if (clippingSampleStream != null) {
                clippingSampleStream.sentEos = false;
            }
        }
        long jSeekTo = this.mediaPeriod.seekToUs(j);
        boolean z = false;
        // The child's result is accepted when it equals j, or when it lies between 0 and endUs
        // (any non-negative value if there is no end).
        if (jSeekTo != j) {
            if (jSeekTo >= 0) {
                long j2 = this.endUs;
                if (j2 == Long.MIN_VALUE || jSeekTo <= j2) {
                    z = true;
                }
            }
        } else {
            z = true;
        }
        Tracker.checkArgument(z);
        return jSeekTo;
    }

    @Override // unnamed.MediaPeriod
    public final void reevaluateBuffer(long j) {
        this.mediaPeriod.reevaluateBuffer(j);
    }

    @Override // unnamed.MediaPeriod
    public final long selectTracks(ExoTrackSelection[] exoTrackSelectionArr, boolean[] zArr, SampleStream[] sampleStreamArr, boolean[] zArr2, long j) {
        // Each non-null caller stream is cast to ClippingSampleStream, and its childStream is what
        // the child receives.
        this.sampleStreams = new ClippingSampleStream[sampleStreamArr.length];
        SampleStream[] sampleStreamArr2 = new SampleStream[sampleStreamArr.length];
        for (int i = 0; i < sampleStreamArr.length; i++) {
            ClippingSampleStream[] clippingSampleStreamArr = this.sampleStreams;
            ClippingSampleStream clippingSampleStream = (ClippingSampleStream) sampleStreamArr[i];
            clippingSampleStreamArr[i] = clippingSampleStream;
            sampleStreamArr2[i] = clippingSampleStream != null ? clippingSampleStream.childStream : null;
        }
        long jSelectTracks = this.mediaPeriod.selectTracks(exoTrackSelectionArr, zArr, sampleStreamArr2, zArr2, j);
        if (hasPendingDiscontinuity() && j == 0) {
            j = 0;
        }
        this.pendingInitialDiscontinuityPositionUs = -9223372036854775807L;
        boolean z = true;
        if (jSelectTracks != j) {
            if (jSelectTracks >= 0) {
                long j2 = this.endUs;
                if (j2 != Long.MIN_VALUE && jSelectTracks > j2) {
                    z = false;
                }
            } else {
                z = false;
            }
        }
        Tracker.checkArgument(z);
        // Streams are rewrapped after selection. A null child stream clears the slot, and an
        // existing wrapper is kept if it still wraps the same child stream; otherwise a new
        // wrapper is made. Each result is written back into the caller's array.
        for (int i2 = 0; i2 < sampleStreamArr.length; i2++) {
            SampleStream sampleStream = sampleStreamArr2[i2];
            if (sampleStream == null) {
                this.sampleStreams[i2] = null;
            } else {
                ClippingSampleStream[] clippingSampleStreamArr2 = this.sampleStreams;
                ClippingSampleStream clippingSampleStream2 = clippingSampleStreamArr2[i2];
                if (clippingSampleStream2 == null || clippingSampleStream2.childStream != sampleStream) {
                    clippingSampleStreamArr2[i2] = new ClippingSampleStream(this, sampleStream);
                }
            }
            sampleStreamArr[i2] = this.sampleStreams[i2];
        }
        return jSelectTracks;
    }
}
