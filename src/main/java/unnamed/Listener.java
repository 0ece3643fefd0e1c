/*
 * Declares callbacks for header bytes, flushing, cancelling, pushes and window-size increments.
 */
package unnamed;

public interface Listener {

    void handleHeader(ByteBuf buffer) throws FlaggedIOException;

    void flush();

    void cancel();

    void onPush(RenderSurface surface, TrackIdGenerator generator);

    void onWindowUpdate(long increment, int id);
}
