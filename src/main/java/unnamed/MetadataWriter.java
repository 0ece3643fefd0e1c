/*
 * Forwards each write to the delegate with its fixed key in place of the incoming object; that
 * object must still be a VideoScreen, or the cast throws ClassCastException.
 */
package unnamed;

import java.util.Map;

public final class MetadataWriter implements MessageHandler {
    public final ListenerTarget key;
    public final MessageHandler delegate;

    public MetadataWriter(ListenerTarget key, MessageHandler delegate) {
        this.key = key;
        this.delegate = delegate;
    }

    @Override
    public final void write(Object obj, Map map) {
        VideoScreen videoScreen = (VideoScreen) obj;
        this.delegate.write(this.key, map);
    }
}
