/*
 * Callback set for player events: loading, play state, repeat and shuffle modes, tracks, errors,
 * playback parameters, volume, media items, timeline, metadata, cues and position jumps. None of
 * the methods has a default body, so an implementer must define every one.
 */
package unnamed;

public interface PlayerEventListener {
    void onLoadingChanged(boolean isLoading);

    void onRepeatModeChanged(int repeatMode);

    void onTracksChanged(IntPair tracks);

    void onPlayerError(PlaybackException error);

    /**
     * Deprecated but still abstract, so implementations must still define it.
     */
    @Deprecated
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onShuffleModeChanged(boolean shuffleModeEnabled);

    void onPlaybackParametersChanged(PlaybackParameters parameters);

    void onIsPlayingChanged(boolean isPlaying);

    void onVolumeChanged(float volume);

    void onMediaItemTransition(MediaItem mediaItem);

    void onPlaybackSpeedChanged(PlaybackParameters parameters);

    void onTimelineChanged(OldTimeline timeline, int reason);

    void onMediaMetadataChanged(MediaMetadata metadata, int reason);

    /**
     * Receives the position before and after the jump, with an integer reason code.
     */
    void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason);

    void onSeekProcessed(TrackFormatSet formats);

    void onPlayWhenReadyChanged(boolean playWhenReady, int reason);

    void onDeviceVolumeChanged(int volume, boolean muted);

    void onRepeatModeUpdated(int repeatMode);

    void onPlayerErrorChanged(KeyWrapper key);

    void onCuesChanged(CueGroup cues);

    void onSeekBackIncrement(int first, int second);

    @Deprecated
    void onRenderedFirstFrame();

}
