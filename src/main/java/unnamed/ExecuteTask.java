/*
 * Runnable that, when run, submits a new TaskRunnable for its index and count to the dispatcher's
 * executor, so that work runs on the executor and not on the thread calling run.
 */
package unnamed;

public final class ExecuteTask implements Runnable {

    public final TaskDispatcher dispatcher;

    public final int index;
    public final int count;

    public ExecuteTask(TaskDispatcher dispatcher, int index, int count) {
        this.dispatcher = dispatcher;
        this.index = index;
        this.count = count;
    }

    @Override
    public final void run() {
        TaskDispatcher dispatcher = this.dispatcher;
        int index = this.index;
        int count = this.count;
        dispatcher.executor.execute(new TaskRunnable(dispatcher, index, count));
    }
}
