package unnamed;

/**
 * Dismiss the dialog if it is still showing.
 */
public class DismissRunnable2 implements Runnable {

    public final PopupDialog dialog;

    public DismissRunnable2(PopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Skips dismiss when the dialog is already closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
