/*
 * An abstract lifecycle callback that also listens for dialog cancellation. It keeps a cancel flag
 * that is visible across threads, the pending resolution request in an atomic reference, a handler
 * and a dialog state holder.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.util.concurrent.atomic.AtomicReference;

public abstract class PermissionCallbackBase extends LifecycleCallback implements DialogInterface.OnCancelListener {

  public volatile boolean isCanceled;

  public AtomicReference<ResolutionRequest> pendingRequest;

  public Handler handler;
  public DialogStateHolder dialogHolder;

  public final void onRequestResult(ParcelableValue result, int j) {
    throw null;
  }

  public final void dismiss() {
    throw null;
  }
}
