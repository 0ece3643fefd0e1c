/*
 * A cursor factory that tells a listener about each query, by passing it a QueryEvent, before
 * building a standard SQLiteCursor.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class QueryCursorFactory implements SQLiteDatabase.CursorFactory {
    public final QueryListener listener;

    public QueryCursorFactory(DatabaseHelper databaseHelper, QueryListener queryListener) {
        this.listener = queryListener;
    }

    @Override // android.database.sqlite.SQLiteDatabase.CursorFactory
    public Cursor newCursor(SQLiteDatabase sQLiteDatabase, SQLiteCursorDriver sQLiteCursorDriver, String str, SQLiteQuery sQLiteQuery) {
        // The listener runs first, so an exception it throws means no cursor is created.
        this.listener.onQuery(new QueryEvent(sQLiteQuery));
        return new SQLiteCursor(sQLiteCursorDriver, str, sQLiteQuery);
    }
}
