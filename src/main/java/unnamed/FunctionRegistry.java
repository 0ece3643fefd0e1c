/*
 * Runs registered script functions against one shared function state, each map in ascending key
 * order because both are TreeMaps. A primary function can have its own changes undone by its
 * result, while fallback functions run afterwards with their results ignored.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public final class FunctionRegistry {
  public final TreeMap functionsByKey = new TreeMap();
  public final TreeMap fallbackFunctions =
      new TreeMap();

  /**
   * Calls the function with the wrapped state as its only argument and converts a numeric result
   * to int; any non-number result becomes -1, which applyFunctions treats as a rollback.
   */
  public static final int evaluateFunction(ScriptContext context,
                                    UserFunction userFunction,
                                    JsValue functionBuilder) {
    List<JsValue> args = Collections.singletonList(functionBuilder);

    JsValue result = userFunction.call(context, args);

    return result instanceof JsNumber
        ? NumberUtils.toInt(result.asNumber())
        : -1;
  }

  public final void applyFunctions(
      ScriptContext context, FunctionState functionBuilder) {
    FunctionStateValue wrapper =
        new FunctionStateValue(functionBuilder);

    for (Integer functionId : (Set<Integer>) functionsByKey.keySet()) {
      // A new copy is taken before each call, so a rollback undoes only that one function's
      // changes; the wrapper holds functionBuilder itself, so later functions see the restored
      // data.
      StateData cloned = ((StateData) functionBuilder.data).clone();
      UserFunction function = (UserFunction) functionsByKey.get(functionId);
      int result = evaluateFunction(context,
          function, wrapper);
      // results 2 and -1 roll the state back to the copy taken before the call
      if (result == 2 || result == -1) {
        functionBuilder.data = cloned;
      }
    }

    // Fallback functions get no snapshot, so whatever they change stays.
    for (Integer functionId : (Set<Integer>) this.fallbackFunctions.keySet()) {
      UserFunction function = (UserFunction) this.fallbackFunctions.get(functionId);
      evaluateFunction(context, function, wrapper);
    }

  }
}
