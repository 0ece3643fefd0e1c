/*
 * One base class serves three unrelated roles, chosen by the constructor that fills target. These
 * are a pool of reusable items capped at 20, a weak reference to a view, or an Unsafe instance for
 * raw field and array access. Each concrete method casts target to the type its role needs.
 * Callers must therefore use only the methods that match the constructor, as the others throw
 * ClassCastException. Subclasses supply item creation and the typed get, put and support checks.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Queue;

import sun.misc.Unsafe;

public abstract class MemoryAccessor {

    public final Object target;

    public MemoryAccessor() {
        char[] table = CharTables.TABLE;
        // The deque starts with room for 20, the same bound that recycle keeps.
        this.target = new ArrayDeque<>(20);
    }

    public MemoryAccessor(View view) {
        // Holding the view weakly lets it be collected, after which getViewTreeObserver returns
        // null.
        this.target = new WeakReference<>(view);
    }

    public MemoryAccessor(Object object) {
        // The raw access methods cast this object to Unsafe.
        this.target = object;
    }

    public abstract PooledItem createInstance();

    public abstract double getDouble(Object object, long offset);

    public abstract boolean getBoolean(Object object, long offset);

    public abstract boolean isSupportedBuffer(SectionBuffer buffer) throws StreamFormatException;

    public abstract float getFloat(Object object, long offset);

    public abstract boolean isSupportedAt(SectionBuffer buffer, long position) throws FlaggedIOException;

    public abstract void putBoolean(Object object, long offset, boolean value);

    public abstract void putByte(Object object, long offset, byte value);

    public abstract void putDouble(Object object, long offset, double value);

    public abstract void putFloat(Object object, long offset, float value);

    public boolean isFullySupported(SectionBuffer buffer, long paramPosition) throws FlaggedIOException {
        // isSupportedAt runs only when the buffer check passes, so its exception can arise only
        // then.
        boolean cond1 = isSupportedBuffer(buffer);
        return cond1
                && isSupportedAt(buffer, paramPosition);
    }

    // Reuses a pooled item when one is available.
    public PooledItem obtain() {
        Object pooled = ((Queue) target).poll();
        // An empty pool falls back to createInstance, so obtain returns null only if
        // createInstance does.
        if (pooled == null)
            pooled = createInstance();
        return (PooledItem) pooled;
    }

    public void recycle(PooledItem item) {
        // With 20 items pooled, a further recycled item is not kept.
        if (((Queue) target).size() < 20)
            ((Queue) target).offer(item);
    }

    public ViewTreeObserver getViewTreeObserver() {
        View view = ((WeakReference<View>)this.target).get();
        if (view == null)
            return null;
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        // An observer that is no longer alive is reported as null, the same as a collected view.
        if (viewTreeObserver != null) {
            boolean isAlive = viewTreeObserver.isAlive();
            if (isAlive)
                return viewTreeObserver;
        }
        return null;
    }

    public int getArrayBaseOffset(Class<?> type) {
        return ((Unsafe) target).arrayBaseOffset(type);
    }

    public int getArrayIndexScale(Class<?> type) {
        return ((Unsafe) target).arrayIndexScale(type);
    }

    public int getInt2(Object object, long offset) {
        return ((Unsafe) target).getInt(object, offset);
    }

    public long getLong2(Object object, long offset) {
        return ((Unsafe) target).getLong(object, offset);
    }

    public long objectFieldOffset2(Field field) {
        return ((Unsafe) target).objectFieldOffset(field);
    }

    public Object getObject2(Object object, long offset) {
        return ((Unsafe) target).getObject(object, offset);
    }

    public void putInt2(Object object, long offset, int value) {
        ((Unsafe) target).putInt(object, offset, value);
    }

    public void putLong2(Object object, long offset, long value) {
        ((Unsafe) target).putLong(object, offset, value);
    }

    public void putObject2(Object object, long offset, Object value) {
        ((Unsafe) target).putObject(object, offset, value);
    }
}
