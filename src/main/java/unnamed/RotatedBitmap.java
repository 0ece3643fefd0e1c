/*
 * Pairs an object with an int and uses them in one of two ways, set by the constructor. With a
 * Bitmap the int is a rotation in degrees and the getters give the rotated size; with an
 * EventBuilder it is an event code, and call sends the built event through the EventLogger that a
 * successful task returned.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;

import java.util.Objects;

public class RotatedBitmap extends Object implements TaskContinuation {
    public int rotation;
    public Object bitmap;

    public RotatedBitmap(Bitmap bitmap) {
        super();
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public RotatedBitmap(EventBuilder builder, int eventCode) {
        this.bitmap = builder;
        this.rotation = eventCode;
    }

    public int getRotatedHeight() {
        int height;
        // Only quarter turns count: 90 or 270 swap the sides, 0 or 180 keep them, and 45 truncates
        // to zero turns.
        int sideways = (this.rotation / 90) % 2 != 0 ? 1 : 0;
        if (sideways != 0) {
            height = ((Bitmap) this.bitmap).getWidth();
        } else {
            height = ((Bitmap) this.bitmap).getHeight();
        }
        return height;
    }

    public int getRotatedWidth() {
        int width;
        int sideways = (this.rotation / 90) % 2 != 0 ? 1 : 0;
        if (sideways != 0) {
            width = ((Bitmap) this.bitmap).getHeight();
        } else {
            width = ((Bitmap) this.bitmap).getWidth();
        }
        return width;
    }

    @Override
    public Object call(AsyncResult request) {
        EventBuilder builder = (EventBuilder) this.bitmap;
        int eventCode = this.rotation;
        // A failed task gives false without logging; a successful one gives true even if logging
        // is off or the send throws RemoteException.
        boolean succeeded = request.isSuccessful();
        boolean result = true;
        if (succeeded) {
            EventLogger logger = (EventLogger) request.getResult();
            byte[] payload = ((EventMessage) builder.build()).toByteArray();
            Objects.requireNonNull(logger);
            try {
                if (logger.enabled) {
                    logger.client.setPayload(payload);
                    logger.client.setFlags(0);
                    logger.client.setEventCode(eventCode);
                    logger.client.setLabel(null);
                    logger.client.send();
                }
            } catch (RemoteException e) {
                Log.d("GASS", "Clearcut log failed", e);
            }
        } else {
            result = false;
        }

        return Boolean.valueOf(result);
    }
}
