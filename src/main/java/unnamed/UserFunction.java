/*
 * Runs a user-defined function in a small script interpreter: it keeps parameter names, a copied
 * list of body statements and the scope it closes over. Each call evaluates arguments in the
 * caller's scope, binds them in a fresh child of the closure scope, and runs the body statement by
 * statement until one yields a ReturnValue.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class UserFunction extends JsFunction {

    public final List paramNames;
    public final List body;
    public JsScope closureScope;

    public UserFunction(String name, List parameters, List body, JsScope scope) {
        super(name);
        this.paramNames = new ArrayList();
        this.closureScope = scope;
        // Each parameter value is converted to its string form, which becomes the binding name.
        if (!parameters.isEmpty()) {
            for (JsValue parameter : (List<JsValue>) parameters) {
                this.paramNames.add(parameter.asString());
            }
        }
        this.body = new ArrayList(body);
    }

    public UserFunction(UserFunction original) {
        super(original.name);
        // Both lists are copied into new ArrayLists, but the list elements and the closure scope
        // are shared with the original.
        this.paramNames = new ArrayList(original.paramNames.size());
        this.paramNames.addAll(original.paramNames);
        this.body = new ArrayList(original.body.size());
        this.body.addAll(original.body);
        this.closureScope = original.closureScope;
    }

    @Override
    public final JsValue call(JsScope callerScope, List arguments) {
        // Bindings go into a new child of the closure scope, not the caller's scope, so a call
        // cannot change the caller's variables by defining parameters.
        JsScope executionScope = this.closureScope.createChild();
        for (int index = 0; index < this.paramNames.size(); index++) {
            // Example: parameters (a, b) called with one argument x bind a to x evaluated in
            // callerScope and b to UNDEFINED; arguments past the parameter count are never
            // evaluated.
            if (index < arguments.size()) {
                executionScope.define(((String) this.paramNames.get(index)),
                        callerScope.evaluate((JsValue) arguments.get(index)));
            } else {
                executionScope.define(((String) this.paramNames.get(index)), JsValue.UNDEFINED);
            }
        }
        for (JsValue statement : (List<JsValue>) this.body) {
            JsValue result = executionScope.evaluate(statement);
            // A PendingValue result gets one more evaluation of the same statement before the
            // ReturnValue check.
            if (result instanceof PendingValue) {
                result = executionScope.evaluate(statement);
            }
            if (result instanceof ReturnValue) {
                return ((ReturnValue) result).value;
            }
        }
        // Running off the end of the body yields UNDEFINED.
        return JsValue.UNDEFINED;
    }

    @Override
    public final JsValue copy() {
        return new UserFunction(this);
    }
}
