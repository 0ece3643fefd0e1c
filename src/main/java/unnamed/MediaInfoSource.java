/*
 * Supplies a media item's duration in microseconds and its MediaInfo.
 */
package unnamed;

public interface MediaInfoSource {
    long getDurationUs();

    MediaInfo prepareMediaInfo(MediaInfo mediaInfo);

    MediaInfo getMediaInfo();
}
