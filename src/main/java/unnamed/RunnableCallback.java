/*
 * Runnable that passes its two stored ints to owner's B listener, cast to vb4, and does nothing
 * when B is null.
 */
package unnamed;

public final class RunnableCallback implements Runnable {
    public final vc4 owner;
    public final int first;
    public final int second;

    public RunnableCallback(vc4 owner, int first, int second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        vc4 owner = this.owner;
        int first = this.first;
        int second = this.second;
        // B is read when run() executes rather than at construction, so a listener set later is
        // used.
        ob4 listener = owner.B;
        if (listener != null) {
            ((vb4) listener).j(first, second);
        }
    }
}
