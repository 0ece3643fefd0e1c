/*
 * Exposes a Callable to scripts under the name internal.appMetadata; invoke ignores its arguments
 * and wraps whatever the call returns.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.Callable;

public final class AppMetadataFunction extends NamedFunction {
    public final Callable callable;

    public AppMetadataFunction(Callable callable) {
        super("internal.appMetadata");
        this.callable = callable;
    }

    @Override
    public final JsValue invoke(ScriptState state, List list) {
        try {
            // Any exception from the Callable yields UNDEFINED instead of reaching the script.
            return JsValues.wrap(this.callable.call());
        } catch (Exception e) {
            return JsValue.UNDEFINED;
        }
    }
}
