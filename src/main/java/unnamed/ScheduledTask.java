/*
 * Delayed task that runs a wrapped runnable and then calls afterTask on its owning context, even
 * if the runnable throws.
 */
package unnamed;

public final class ScheduledTask extends ScheduledFutureBase {

    public final Runnable runnable;

    public ScheduledTask(Runnable r, long delay, TaskContext owner) {
        super(delay, owner);
        this.runnable = r;
    }


    @Override
    public void run() {
        try {
            runnable.run();
        } finally {
            taskContext.afterTask();
        }
    }

    @Override
    public String toString() {
        // Builds a string of the form Task[name@address, submissionTime, context] from the
        // runnable and its owner.
        return TextUtil.builder("Task[").append(FragmentStackUtils.simpleName(runnable)).append('@')
                .append(FragmentStackUtils.hexAddress(runnable)).append(", ").append(submissionTime).append(", ")
                .append(taskContext).append(']').toString();
    }
}
