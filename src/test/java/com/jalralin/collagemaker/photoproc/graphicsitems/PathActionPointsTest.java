/*
 * Builds a parcel by hand as a typed list of two points followed by a parcelable control point,
 * lets PathActionPoints read it and write itself back, and checks that both byte arrays match.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.PointF;
import android.os.Parcel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PathActionPointsTest {

    /** Reading and writing keep one order: the points, then the control point (null included). */
    @Test
    public void parcelRoundTripKeepsPointsAndControlPoint() {
        for (PointF control : new PointF[] {new PointF(5f, 6f), null}) {
            Parcel in = Parcel.obtain();
            in.writeTypedList(Arrays.asList(new PointF(1f, 2f), new PointF(3f, 4f)));
            in.writeParcelable(control, 0);
            byte[] written = in.marshall();
            // Rewinds to the start so createFromParcel reads the bytes just written rather than
            // beginning past their end.
            in.setDataPosition(0);

            PathActionPoints points = PathActionPoints.CREATOR.createFromParcel(in);
            Parcel out = Parcel.obtain();
            points.writeToParcel(out, 0);

            // Byte equality holds only when writeToParcel writes the same fields in the order
            // CREATOR read them.
            assertArrayEquals(written, out.marshall());
            in.recycle();
            out.recycle();
        }
    }
}
