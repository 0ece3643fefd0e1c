/*
 * Immutable pair of a required primary item and an optional result value that may be null.
 */
package unnamed;

import javax.annotation.Nullable;

public final class PairHolder {
  
  public final PrimaryItem primary;
  
  @Nullable
  public final ResultValue secondary;
  
  public PairHolder(PrimaryItem primary, @Nullable ResultValue tuple) {
    this.primary = primary;
    this.secondary = tuple;
  }
  
}
