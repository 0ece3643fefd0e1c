/*
 * Callback contract that reports a mediation failure as an AdError, with parameters non-null by
 * default.
 */
package unnamed;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface MediationCallback<MediationAdT, MediationAdCallbackT> {
  void onMediationFailure(AdError error);
}
