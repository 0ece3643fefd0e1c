/*
 * Describes one playback period that can be prepared, have tracks and sample streams selected,
 * seek, load ahead, discard buffer and report buffered and discontinuity positions, all in
 * microseconds.
 */
package unnamed;

public interface PlaybackPeriod extends LoadingSource {
    TrackGroupList getTrackGroups();

    long selectTracks(long positionUs, SeekOptions seekOptions);

    @Override
    boolean continueLoading(long positionUs);

    @Override
    boolean isLoading();

    @Override
    long getNextLoadPositionUs();

    long seekTo(long positionUs);

    @Override
    long getBufferedPositionUs();

    void maybeThrowPrepareError();

    long selectTracksAndStreams(TrackSelectionItem[] selections, boolean[] mayRetainStreamFlags, StreamSource[] stream,
            boolean[] streamResetFlags, long positionUs);

    long readDiscontinuity();

    void discardBuffer(long time, boolean toKeyframe);

    void prepare(PeriodCallback callback, long positionUs);

    @Override
    void seekToUs(long positionUs);
}
