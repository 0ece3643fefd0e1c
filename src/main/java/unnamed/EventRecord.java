/*
 * Immutable snapshot of an event, made of name, origin, params bundle and timestamp, that converts
 * to and from EventData; EventData's constructor takes origin after the params wrapper.
 */
package unnamed;

import android.os.Bundle;

public final class EventRecord {

    public final String name;
    public final String origin;
    public final Bundle params;
    public final long timestamp;

    public EventRecord(String name, String origin, Bundle params, long timestamp) {
        this.name = name;
        this.origin = origin;
        this.params = params;
        this.timestamp = timestamp;
    }

    public static EventRecord fromEvent(EventData event) {
        return new EventRecord(event.name, event.origin, event.params.toBundle(), event.timestamp);
    }

    public final EventData toEvent() {
        // Wraps a new Bundle copied from params, so adding or removing keys in the returned event
        // doesn't change this record's bundle.
        return new EventData(this.name, new BundleWrapper(new Bundle(this.params)), this.origin, this.timestamp);
    }

    /**
     * The timestamp is left out of this text.
     */
    @Override
    public final String toString() {
        String origin = this.origin;
        String name = this.name;
        String bundle = this.params.toString();
        StringBuilder builder = new StringBuilder();
        builder.append("origin=");
        builder.append(origin);
        builder.append(",name=");
        builder.append(name);
        builder.append(",params=");
        builder.append(bundle);
        return builder.toString();
    }
}
