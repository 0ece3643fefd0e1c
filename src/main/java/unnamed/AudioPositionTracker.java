/*
 * Keeps a polling state for an AudioTrack, wrapped in a TrackPoller, and chooses how long to wait
 * between polls in each state; a new tracker starts in state 0.
 */
package unnamed;

import android.media.AudioTrack;

public final class AudioPositionTracker {

    public final TrackPoller poller;

    public int state;

    public long sleepIntervalUs;

    public long lastUpdateTimeUs;
    public long previousTimestamp;
    public long previousPosition;

    public AudioPositionTracker(AudioTrack audioTrack) {
        int sdkInt = Constants.SDK_INT;
        poller = new TrackPoller(audioTrack);

        setState(0);
    }

    public final void setState(int state) {
        this.state = state;
        // Intervals are in microseconds. State 0 resets the stored position, sets the timestamp to
        // -1 as unset, stamps the update time and polls every 10 ms. State 1 keeps the values and
        // polls every 10 ms. States 2 and 3 wait 10 s, and any other state waits 500 ms.
        switch (state) {
            case 0:
                previousPosition = 0;
                previousTimestamp = -1;
                lastUpdateTimeUs = System.nanoTime() / 1000;
                sleepIntervalUs = 10000;
                break;
            case 1:
                sleepIntervalUs = 10000;
                break;
            case 2:
            case 3:
                sleepIntervalUs = 10_000_000;
                break;
            default:
                sleepIntervalUs = 500_000;
                break;
        }
    }
}
