package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photogridmaker.photocollage.photogrid.R;
import unnamed.PermissionUtils;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void storageGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.storagePermissions());
    }

    private static View child(FeedbackActivity feedback, Class<?> type, int nth) {
        ViewGroup form = feedback.findViewById(R.id.a8k);
        for (int i = 0; i < form.getChildCount(); i++) {
            if (type.isInstance(form.getChildAt(i)) && nth-- == 0) {
                return form.getChildAt(i);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View send(FeedbackActivity feedback) {
        ViewGroup form = feedback.findViewById(R.id.a8k);
        return form.getChildAt(form.getChildCount() - 1); // the send button closes the form
    }

    /** A reason and a message sent open the mail chooser with reason, text and the device info. */
    @Test
    public void sendOpensTheMailWithDeviceInfo() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((CheckBox) child(feedback, CheckBox.class, 1)).performClick(); // "Crash"
        ((EditText) child(feedback, EditText.class, 0)).setText("It closes on save");
        send(feedback).performClick();

        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("#Crash  \n\nIt closes on save"));
        assertTrue(body, body.contains("Model:") && body.contains(",OS:v"));
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
        assertTrue(feedback.isFinishing());
    }
}
