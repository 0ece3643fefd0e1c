/*
 * Carries a sequence number and timestamp from its owner into a timeline update. When run, it gets
 * the controller through the owner's state session and creates an update. It records the update as
 * pending under key 1018, queues an action wrapping it under the same key, and then flushes the
 * dispatcher.
 */
package unnamed;

public final class SignalDispatchTask implements Runnable {
    public final SignalOwner owner;
    public final int sequence;
    public final long timestamp;

    public SignalDispatchTask(SignalOwner owner, int sequence, long timestamp) {
        this.owner = owner;
        this.sequence = sequence;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        final SignalOwner owner = this.owner;
        final int sequence = this.sequence;
        final long timestamp = this.timestamp;

        SignalState state = owner.state;
        int sdkInt = AndroidVersion.SDK_INT;
        // The casts require the state to be a StateWrapper and its session controller to be a
        // SignalController.
        SignalController controller = (SignalController) ((StateWrapper) state).session.controller;
        final TimelineUpdate update = controller.createUpdate();
        DispatchAction action = new DispatchAction(update, sequence, timestamp);
        // The update is recorded as pending before the action is queued and flushed.
        controller.pendingUpdates.put(1018, update);
        EventDispatcher dispatcher = controller.dispatcher;
        dispatcher.queue(1018, action);
        dispatcher.flush();
    }
}
