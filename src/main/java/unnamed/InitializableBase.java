/*
 * Base for components initialized once: construction bumps the host's createdCount, initialize
 * runs onInitialize, then bumps initializedCount and sets the flag, and checkInitialized throws
 * until then.
 */
package unnamed;

public abstract class InitializableBase extends ComponentBase {

    public boolean initialized;

    public InitializableBase(ComponentHost componentHost) {
        super(componentHost);
        host.createdCount++;
    }

    public final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        onInitialize();
        host.initializedCount++;
        initialized = true;
    }

    public abstract boolean onInitialize();
}
