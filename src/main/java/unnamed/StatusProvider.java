package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Provides a status value.
 */
public interface StatusProvider {

  /** Returns the status. */
  Status getStatus();
}
