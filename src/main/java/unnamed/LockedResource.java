/*
 * Pooled wrapper that holds off recycling a resource while it is locked. obtain takes an instance
 * from the shared pool, locked and not recycled. recycle only marks it while it is locked. unlock
 * then performs the deferred recycle, which recycles the wrapped resource, clears it and returns
 * the wrapper to the pool.
 */
package unnamed;

import java.util.Objects;

public final class LockedResource<Z> implements Resource<Z>, FactoryPools.Poolable {
    /**
     * Shared by all instances; FactoryPools.createPool builds it with 20 and a factory of empty
     * wrappers.
     */
    public static final TestableSupplier<LockedResource<?>> POOL = FactoryPools.createPool(20,
            new FactoryPools.Factory() {
                @Override
                public Object create() {
                    return new LockedResource<>();
                }
            });
    public final StateVerifier stateVerifier = new StateVerifier.Default();
    public boolean isLocked;
    public boolean isRecycled;
    public Resource<Z> wrapped;

    public static <Z> LockedResource<Z> obtain(Resource<Z> resource) {
        LockedResource lockedResource = (LockedResource) ((FactoryPools.Pool) POOL).acquire();
        Objects.requireNonNull(lockedResource, "Argument must not be null");
        lockedResource.isRecycled = false;
        lockedResource.isLocked = true;
        lockedResource.wrapped = resource;
        return lockedResource;
    }

    @Override
    public int getSize() {
        return this.wrapped.getSize();
    }

    @Override
    public Class<Z> getResourceClass() {
        return this.wrapped.getResourceClass();
    }

    @Override
    public synchronized void recycle() {
        this.stateVerifier.verify();
        this.isRecycled = true;
        // While locked, recycling waits for unlock. Once released, obtain may hand the instance
        // out again, so it must not be used after this.
        if (!this.isLocked) {
            this.wrapped.recycle();
            this.wrapped = null;
            ((FactoryPools.Pool) POOL).release(this);
        }
    }

    public synchronized void unlock() {
        this.stateVerifier.verify();
        if (this.isLocked) {
            this.isLocked = false;
            if (this.isRecycled) {
                recycle();
            }
        } else {
            // A second unlock is an error rather than being ignored.
            throw new IllegalStateException("Already unlocked");
        }
    }

    @Override
    public StateVerifier getVerifier() {
        return this.stateVerifier;
    }

    @Override
    public Z get() {
        return this.wrapped.get();
    }
}
