/*
 * Maps one DataRepository to an immutable one-item list of its converted item; INSTANCE is a
 * shared stateless instance.
 */
package unnamed;

import java.util.Collections;

public final class SingletonListFunction implements Task {

    public static final SingletonListFunction INSTANCE = new SingletonListFunction();

    @Override
    public final Object apply(Object obj) {
        return Collections.singletonList(FragmentStackUtils.toItem((DataRepository) obj));
    }
}
