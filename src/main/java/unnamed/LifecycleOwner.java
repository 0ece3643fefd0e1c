package unnamed;

/**
 * Implementers expose the single Lifecycle tied to them through getLifecycle.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public interface LifecycleOwner {

    /**
     * 返回与此对象关联的 Lifecycle。
     *
     * @return 关联的 Lifecycle
     */
    androidx.lifecycle.Lifecycle getLifecycle();
}
