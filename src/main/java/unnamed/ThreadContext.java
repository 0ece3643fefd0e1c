/*
 * EventLoop that reports the thread given at construction as its thread.
 */
package unnamed;

public final class ThreadContext extends EventLoop {
    public final Thread thread;

    public ThreadContext(Thread thread) {
        this.thread = thread;
    }

    @Override
    public final Thread getThread() {
        return this.thread;
    }
}
