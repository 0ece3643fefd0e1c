/*
 * Contract for interpreted script values. It provides shared instances for undefined, null, the
 * two booleans, the empty string, and the continue, break and return control values.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Base interface for interpreted script values, with shared singleton instances.
 */
public interface JsValue {

  public static final JsValue UNDEFINED = new UndefinedValue();
  public static final JsValue NULL = new NullValue();
  public static final JsValue CONTINUE = new ControlValue("continue");
  public static final JsValue BREAK = new ControlValue("break");
  public static final JsValue RETURN = new ControlValue("return");

  public static final JsValue TRUE_VALUE = new BooleanValue(Boolean.TRUE);
  public static final JsValue FALSE_VALUE = new BooleanValue(Boolean.FALSE);
  public static final JsValue EMPTY_STRING = new StringValue("");

  Double asNumber();

  JsValue resolve();

  String asString();

  Boolean asBoolean();

  Iterator iterator();

  JsValue callFunction(String methodName, ScriptFunction function, List arguments);
}
