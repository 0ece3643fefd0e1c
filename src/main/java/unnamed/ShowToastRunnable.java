package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** Shows a toast near the top of the screen, at a given y offset; posted to the UI thread. */
public class ShowToastRunnable implements Runnable {
    public final Context context;
    public final String text;
    public final int duration;
    public final int yOffset;

    public ShowToastRunnable(Context context, String text, int duration, int yOffset) {
        this.context = context;
        this.text = text;
        this.duration = duration;
        this.yOffset = yOffset;
    }

    @Override
    public void run() {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        toast.show();
    }
}
