/*
 * Click listener that dismisses the owning dialog fragment through dismissSafely, whichever view
 * was clicked.
 */
package unnamed;

import android.view.View;

public final class DelegatingClickListener implements View.OnClickListener {
   public final ActionDialogFragment owner;

   public DelegatingClickListener(ActionDialogFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      BaseDialogFragment dialog = this.owner;
      // The ID value is read but plays no part in the dismissal.
      int id = ActionDialogFragment.ID;
      dialog.dismissSafely();
   }
}
