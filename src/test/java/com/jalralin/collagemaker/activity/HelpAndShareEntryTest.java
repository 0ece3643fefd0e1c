package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalralin.collagemaker.activity.fragment.commonfragment.ImageEditHelpActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import photogridmaker.photocollage.photogrid.R;

@RunWith(RobolectricTestRunner.class)
public class HelpAndShareEntryTest {

    /** The grid editor's help button opens the help page; its back button closes it. */
    @Test
    public void helpOpensFromTheGridEditor() throws Exception {
        TestPhotos.make(2);
        ImageSelectorActivity picker = AppFlow.openPicker(R.id.pf);
        ImageEditActivity editor = AppFlow.openEditor(ImageEditActivity.class, AppFlow.pickAndGoOn(picker, 1, 2));
        while (shadowOf(editor).getNextStartedActivity() != null) {
            // a new user's first grid opens the help page by itself: skip it
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        editor.findViewById(R.id.sv).performClick();
        Intent help = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageEditHelpActivity.class.getName(), help.getComponent().getClassName());
        ImageEditHelpActivity page = Robolectric.buildActivity(ImageEditHelpActivity.class, help).setup().get();
        page.findViewById(R.id.s_).performClick();
        assertTrue(page.isFinishing());
    }

    /** A single shared photo (SEND, not SEND_MULTIPLE) is not taken: the share entry just closes. */
    @Test
    public void singleShareIsIgnored() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse("file:///sdcard/one.jpg"));
        ShareEntryGridActivity share = Robolectric.buildActivity(ShareEntryGridActivity.class, send).setup().get();
        assertEquals(null, shadowOf(share).getNextStartedActivity());
        assertTrue(share.isFinishing());
    }
}
