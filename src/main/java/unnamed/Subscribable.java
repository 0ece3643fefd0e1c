/*
 * Declares subscribe and unsubscribe for continuations on a Lifecycle.Owner, with Creator.INSTANCE
 * as its lifecycle key.
 */
package unnamed;

public interface Subscribable extends Lifecycle.Owner {
  int INITIAL = initialValue();

  static int initialValue() {
    return 0;
  }

  <T> Continuation<T> subscribe(Continuation<? super T> continuation);

  void unsubscribe(Continuation<?> continuation);

  /** Key for {@link Subscribable}. */
  final class Creator implements Lifecycle.Key<Subscribable> {
    public static final Subscribable.Creator INSTANCE = new Subscribable.Creator();
  }
}
