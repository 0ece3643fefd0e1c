/*
 * A serializable box with a public value field; toString prints the value, or "null" when unset.
 */
package unnamed;

import java.io.Serializable;

public final class MutableValue<T> implements Serializable{

  public T value;

  public MutableValue() {
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
