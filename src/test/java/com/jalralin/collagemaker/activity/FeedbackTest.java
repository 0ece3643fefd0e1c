/*
 * Drives the feedback screen under Robolectric. Each test builds the activity and fills the form,
 * finding its controls by their position among the children of the R.id.a8k container. It then
 * clicks send and checks the intents the activity started. Storage permissions are granted before
 * every test, and both helpers depend on the order of that container's children.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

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
        // Runs before each test builds the activity, so any code that checks these permissions
        // finds them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.storagePermissions());
    }

    private static View child(FeedbackActivity feedback, Class<?> type, int nth) {
        ViewGroup form = feedback.findViewById(R.id.a8k);
        for (int i = 0; i < form.getChildCount(); i++) {
            // The post-decrement counts only children of the wanted type. For example, with nth 1
            // the first CheckBox compares 1 with 0 and leaves nth at 0, so the second CheckBox is
            // returned.
            if (type.isInstance(form.getChildAt(i)) && nth-- == 0) {
                return form.getChildAt(i);
            }
        }
        // Fewer matching children than nth + 1 fails the test with the type's name.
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

        // Takes the earliest started intent not yet read from the shadow.
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The chosen reason follows a '#' and two spaces, then a blank line, then the typed
        // message.
        assertTrue(body, body.startsWith("#Crash  \n\nIt closes on save"));
        assertTrue(body, body.contains("Model:") && body.contains(",OS:v") && body.contains("Photo Collage Maker v1.0_1"));
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
        // A send finishes the feedback screen.
        assertTrue(feedback.isFinishing());
    }

    /** A picked photo goes with the mail, beside the app's log file, each attached once. */
    @Test
    public void pickedPhotoAndLogAreAttached() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ViewGroup form = feedback.findViewById(R.id.a8k);
        // The child just before the last one, the send button.
        form.getChildAt(form.getChildCount() - 2).performClick(); // "+ Photo"
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(feedback.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers the file Uri to the activity as the answer to its pick request, as a gallery
        // would.
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ((EditText) child(feedback, EditText.class, 0)).setText("See the picture");
        send(feedback).performClick();
        Intent mail = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Parcelable> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        int logs = 0;
        int photos = 0;
        for (Parcelable file : files) {
            // Counting matches by file suffix rather than checking the list's size means a
            // duplicated attachment gives 2 and fails the asserts below.
            logs += file.toString().endsWith("photocollagemaker0.log") ? 1 : 0;
            photos += file.toString().endsWith(".jpg") ? 1 : 0;
        }
        assertEquals(files.toString(), 1, logs);
        assertEquals(files.toString(), 1, photos);
    }
}
