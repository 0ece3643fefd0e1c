/*
 * Checks that the launcher activity starts the home screen, marking the start with the
 * fromDummyActivity extra, and that home then shows each of its entry buttons.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photogridmaker.photocollage.photogrid.R;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** The launcher hands on to the home screen, which shows the four creation modes. */
    @Test
    public void launcherOpensHomeWithTheModes() {
        // Setting up DummyActivity is enough for it to start MainActivity; the started intent is
        // read back from its shadow.
        DummyActivity launcher = Robolectric.buildActivity(DummyActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromDummyActivity", false));

        // Home is built from that same intent, so it gets the extra. Idling the looper lets posted
        // work settle before the views are checked.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each of the seven ids must exist and be shown, which also needs every parent to be
        // visible.
        for (int id : new int[] {R.id.pf, R.id.pg, R.id.ph, R.id.pi, R.id.pk, R.id.h5, R.id.h2}) {
            View mode = home.findViewById(id);
            assertNotNull(mode);
            assertTrue(mode.isShown());
        }
    }
}
