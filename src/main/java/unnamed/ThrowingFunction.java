package unnamed;

/**
 * Error step that marks its owner finished and then rethrows the incoming exception, so the chain
 * stays failed.
 */
public final class ThrowingFunction implements ExceptionMapper {
    public final TaskResultHolder owner;

    public ThrowingFunction(TaskResultHolder owner, TaskConfig taskConfig) {
        this.owner = owner;
    }

    @Override
    public final tc6 apply( Object obj) throws Exception {
        Exception exc = (Exception) obj;
        // The flag is set while holding the owner's lock. The lock is released as the exception
        // leaves the block.
        synchronized (owner) {
            owner.finished = true;
            throw exc;
        }
    }
}
