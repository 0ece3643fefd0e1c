/*
 * Looks up Callback2 instances in a caller-supplied map keyed by the string param; the command
 * number plays no part in the lookup.
 */
package unnamed;

import java.util.Map;

public final class MapCallbackFactory implements CallbackFactory {

    public final Map factories;

    public MapCallbackFactory(Map factories) {
        this.factories = factories;
    }

    @Override
    public final Callback2 get(int command, String param) {
        return (Callback2) this.factories.get(param);
    }
}
