/*
 * Cursor callback that turns each row of an event query into a stored event, tags it with the
 * cache key given at construction, and appends it to the supplied list. Payload bytes come either
 * from the row itself or, for non-inline rows, from a second query on event_payloads.
 */
package unnamed;

import android.database.Cursor;

import java.util.List;
import java.util.Objects;

public final class EventCursorReader implements EventStore.CursorCallback {
    public final EventStore database;
    public final List events;
    public final CacheKey owner;

    public EventCursorReader(EventStore store, List list, CacheKey cacheKey) {
        this.database = store;
        this.events = list;
        this.owner = cacheKey;
    }

    @Override
    public final Object apply(Object obj) {
        EventStore store = this.database;
        List<StoredEvent> list = this.events;
        CacheKey cacheKey = this.owner;
        Cursor cursor = (Cursor) obj;
        Objects.requireNonNull(store);
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            // A nonzero column 7 means the payload bytes are in column 5 of this row; zero means
            // they are fetched by event id.
            boolean inline = cursor.getInt(7) != 0;
            CacheConfig.Builder builder = CacheConfig.builder();
            builder.setName(cursor.getString(1));
            builder.setTimestamp(cursor.getLong(2));
            builder.setElapsedTime(cursor.getLong(3));
            if (inline) {
                String string = cursor.getString(4);
                // A null encoding column falls back to the store's default encoding.
                builder.setPayload(new Payload(string == null ? EventStore.DEFAULT_ENCODING : new Encoding(string), cursor.getBlob(5)));
            } else {
                String string2 = cursor.getString(4);
                // This event's payload rows are read in sequence_num order, and BlobReader's
                // result is used as the byte array.
                builder.setPayload(new Payload(string2 == null ? EventStore.DEFAULT_ENCODING : new Encoding(string2), (byte[]) EventStore.withCursor(store.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(id)}, null, null, "sequence_num"), BlobReader.INSTANCE)));
            }
            // Column 6 is optional; a null leaves the builder's code unset.
            if (!cursor.isNull(6)) {
                ((CacheConfigImpl.Builder) builder).code = Integer.valueOf(cursor.getInt(6));
            }
            list.add(new StoredEvent(id, cacheKey, builder.build()));
        }
        // Results go out through the list; the return value is always null.
        return null;
    }
}
