/*
 * Runs the owner's dispatcher.dispatchAll over a fixed Iterable when execute is called, and always
 * returns null.
 */
package unnamed;

public final class DispatchCallable implements Guard.Callable2 {
    public final Iterable items;
    public final ListDispatcher owner;

    public DispatchCallable(ListDispatcher listDispatcher, Iterable iterable) {
        this.owner = listDispatcher;
        this.items = iterable;
    }

    @Override // unnamed.Guard.Callable2
    public final Object execute() {
        ListDispatcher listDispatcher = this.owner;
        Iterable iterable = this.items;
        listDispatcher.dispatcher.dispatchAll(iterable);
        return null;
    }
}
