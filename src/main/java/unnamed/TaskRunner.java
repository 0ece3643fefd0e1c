/*
 * submit hands the listening executor a TaskAction bound to this runner with argument 0 and
 * returns whatever submitListenable returns; getVersion reports the fixed value 23.
 */
package unnamed;

public final class TaskRunner implements TaskProvider {
    public final ListeningExecutor executor;
    public final TaskCallback dispatcher;

    public TaskRunner(ListeningExecutor listeningExecutor, TaskCallback taskCallback) {
        this.executor = listeningExecutor;
        this.dispatcher = taskCallback;
    }

    @Override
    public final tc6 submit() {
        return this.executor.submitListenable(new TaskAction(this, 0));
    }

    @Override
    public final int getVersion() {
        return 23;
    }
}
