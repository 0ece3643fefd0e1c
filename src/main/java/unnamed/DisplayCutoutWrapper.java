/*
 * Value wrapper whose equality, hash and string form all come from the wrapped object. Two
 * wrappers are equal when both hold null or equal values, and a null value hashes to 0.
 */
package unnamed;

import java.util.Objects;

public final class DisplayCutoutWrapper {

  public final Object value;

  public DisplayCutoutWrapper(Object value) {
    this.value = value;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    DisplayCutoutWrapper other = (DisplayCutoutWrapper) obj;
    return Objects.equals(value, other.value);
  }

  @Override
  public int hashCode() {
    return value == null ? 0 : value.hashCode();
  }

  @Override
  public String toString() {
    return "DisplayCutoutCompat{" + value + "}";
  }
}
