/*
 * Seek map for media that cannot seek: it reports the duration it was given and maps every
 * requested time to position 0.
 */
package unnamed;

public final class UnseekableSeekMap implements SeekMap {

    public final long durationUs;

    public UnseekableSeekMap(long durationUs) {
        this.durationUs = durationUs;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public long getPositionUs(long timeUs) {
        return 0;
    }
}
