/*
 * Subclass of yc5 that only passes both arguments to its superclass constructor.
 */
package unnamed;

public final class DefaultLoadTask extends yc5 {
    public DefaultLoadTask(mc5 component, wd6 clock) {
        super(component, clock);
    }
}
