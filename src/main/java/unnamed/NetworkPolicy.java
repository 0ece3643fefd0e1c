/*
 * Lists network policies, each declared with an integer code from 0 to 4, or -1 for UNRECOGNIZED;
 * the static block maps those codes to the constants in a SparseArray.
 */
package unnamed;

import android.util.SparseArray;

public enum NetworkPolicy {
  DEFAULT(0),
  UNMETERED_ONLY(1),
  UNMETERED_OR_DAILY(2),
  FAST_IF_RADIO_AWAKE(3),
  NEVER(4),
  UNRECOGNIZED(-1);

  private NetworkPolicy(int value) {
  }

  static {
    SparseArray<NetworkPolicy> sparseArray = new SparseArray<>();
    sparseArray.put(0, DEFAULT);
    sparseArray.put(1, UNMETERED_ONLY);
    sparseArray.put(2, UNMETERED_OR_DAILY);
    sparseArray.put(3, FAST_IF_RADIO_AWAKE);
    sparseArray.put(4, NEVER);
    sparseArray.put(-1, UNRECOGNIZED);
  }
}
