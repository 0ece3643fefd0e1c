/*
 * Holds a target and a request as plain objects and, when executed, forwards the request as an
 * event payload to the target holder's listener.
 */
package unnamed;

public final class CallbackAdapter implements ResultListener, DeferredAction, Consumer {
    public final Object request;
    public final Object target;

    @Override
    public void onSuccess(final Object o) {
        final ResultValue value = (ResultValue)o;
    }

    public CallbackAdapter(final Object target, final Object request) {
        this.target = target;
        this.request = request;
    }

    @Override
    public void execute() {
        // Both casts throw ClassCastException unless target is a ListenerHolder and request is an
        // EventPayload.
        final ListenerHolder holder = (ListenerHolder)this.target;
        final EventPayload payload = (EventPayload)this.request;
        holder.listener.onEvent(payload);
    }
}
