/*
 * Abstract base for elements registered under Subscribable.Creator.INSTANCE: subclasses supply
 * dispatch, while get and minusKey answer both for that key and for keys of type s whose own
 * object, or whose x field, is this element's key. subscribe wraps a Continuation in an l30 bound
 * to this object, and unsubscribe casts its argument back to l30, so it must only receive
 * continuations returned by subscribe.
 */
package unnamed;

public abstract class Dispatcher extends r implements Subscribable
{
    public static final DispatcherKey KEY;

    public Dispatcher() {
        super(Subscribable.Creator.INSTANCE);
    }
    
    @Override
    public xu minusKey(final xu.c<?> key) {
        Intrinsics.m(key, "key");
        if (key instanceof s) {
            final s baseKey = (s)key;
            final xu.c ownKey = this.getKey();
            Intrinsics.m(ownKey, "key");
            // A match also needs baseKey.a(this) to be non-null; only then is m60.w returned in
            // place of this element.
            if ((ownKey == baseKey || baseKey.x == ownKey) && baseKey.a(this) != null) {
                return m60.w;
            }
        }
        else if (Subscribable.Creator.INSTANCE == key) {
            return m60.w;
        }
        return this;
    }
    
    @Override
    public final <T> Continuation<T> subscribe(final Continuation<? super T> continuation) {
        return new l30<>(this, continuation);
    }
    
    public abstract void dispatch(final xu p0, final Runnable p1);
    
    @Override
    public <E extends xu.b> E get(final xu.c<E> key) {
        Intrinsics.m(key, "key");
        if (key instanceof s) {
            final s baseKey = (s)key;
            final xu.c ownKey = this.getKey();
            Intrinsics.m(ownKey, "key");
            if (ownKey == baseKey || baseKey.x == ownKey) {
                // The element comes from baseKey.w.g(this) and is returned only when it is an
                // xu.b, otherwise null.
                final xu.b element = (xu.b)baseKey.w.g(this);
                return (E)(element instanceof xu.b ? element : null);
            }
        }
        else if (Subscribable.Creator.INSTANCE == key) {
            return (E)this;
        }
        return null;
    }
    
    public boolean isDispatchNeeded(final xu xu) {
        // True for every subclass except le2 instances.
        return !(this instanceof le2);
    }
    
    @Override
    public final void unsubscribe(final Continuation<?> continuation) {
        ((l30)continuation).l();
    }
    
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + '@' + FragmentStackUtils.e(this);
    }
    
    static {
        KEY = new DispatcherKey(null);
    }
    
    public static final class DispatcherKey extends s<Subscribable, Dispatcher>
    {
        /**
         * The argument is ignored; KEY is built with null.
         */
        public DispatcherKey(final BubbleShape bubbleShape) {
            super(Subscribable.Creator.INSTANCE, cv.x);
        }
    }
}
