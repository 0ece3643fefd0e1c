/*
 * A callback taking two strings, both non-null by the package-level default annotation.
 */
package unnamed;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface StringPairListener {
   void onPair(String first, String second);
}
