/*
 * reset does nothing while stateHolder is null; otherwise the target must be a ResettableState,
 * which gets state 1 and a change notification, both under the target's lock.
 */
package unnamed;

public final class StateResetter {
    public StateHolder stateHolder = null;

    public final void reset() {
        StateHolder holder = this.stateHolder;
        if (holder != null) {
            ResettableState state = (ResettableState) holder.target;
            synchronized (state) {
                state.state = 1;
                state.notifyChanged();
            }
        }
    }
}
