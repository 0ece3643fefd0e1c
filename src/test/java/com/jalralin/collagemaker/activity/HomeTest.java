/*
 * Robolectric tests of the home screen: the first-launch animation and consent dialog, the list
 * below the header, double Back to exit, and the storage permission path that leads to the photo
 * picker. Every test builds MainActivity through home(), so queued start-up work has run before
 * any check. A permission request is answered by hand in answerPermission. That helper takes the
 * started REQUEST_PERMISSIONS intent off the queue and feeds a reply back, so the test must
 * trigger the request first. Results are read straight from the app's static stores, such as
 * AppPreferences, RemoteConfigUtils and FeatureFlags.globalMode.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppPreferences;
import unnamed.FeatureFlags;
import unnamed.RemoteConfigUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * setup() takes the activity through create, start and resume, but work it posts stays queued.
     * Idling the main looper afterwards runs all of it before the test looks at views or dialogs.
     */
    private static MainActivity home(Intent intent) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** First launch: the launch animation ends, PlayLottieAnimation is stored and the consent dialog asks. */
    @Test
    public void firstLaunchAnimationEndsAndAsksConsent() {
        // The fromDummyActivity extra is the one the launcher passes on to home (see
        // LauncherTest), so this start looks like a launch from the launcher.
        MainActivity home = home(new Intent().putExtra("fromDummyActivity", true));
        // Ten seconds of looper time lets the launch animation run out and the consent dialog be
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertTrue(AppPreferences.getKv().getBoolean("PlayLottieAnimation", false));
        assertFalse(home.mLottieLayout.isShown());
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        android.widget.TextView text = consent.getWindow().getDecorView().findViewById(R.id.bm);
        // The message argument is the dialog's text, so a failure shows what was written instead
        // of the policy link.
        assertTrue(text.getText().toString(), text.getText().toString().contains(unnamed.AppConfig.privacyPolicyUrl));
        // Clicking this button in the dialog's decor view closes it; the checks after it read the
        // consent status and the isFirstEnter flag it left behind.
        consent.getWindow().getDecorView().findViewById(R.id.bl).performClick();
        assertFalse(consent.isShowing());
        assertEquals("PERSONALIZED", RemoteConfigUtils.getConsentStatus(home).name());
        assertFalse(AppPreferences.getKv().getBoolean("isFirstEnter", true));
    }

    /** Below the header the home list shows the store's rows: with no store list yet, the retry row. */
    @Test
    public void storeRowFollowsTheHeader() {
        MainActivity home = home(new Intent());
        RecyclerView list = home.mRecyclerView;
        // An exact 1080 by 10000 px measure and a layout pass give the list room to create the row
        // at position 1, the one right after the header. Without them the layout manager holds no
        // child views and findViewByPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        assertNotNull(list.getLayoutManager().findViewByPosition(1));
    }

    /** Back once shows the exit hint and stays; Back again within three seconds ends the app. */
    @Test
    public void backTwiceExits() {
        MainActivity home = home(new Intent());
        // The first Back only shows the exit hint as a toast.
        home.onBackPressed();
        assertEquals(home.getString(R.string.eg), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // One second later is inside the three-second window, so the second Back finishes the
        // activity and kills the process. ShadowProcess records the kill instead of ending the
        // test run.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Storage refused: nothing opens; asked again the tip shows, OK asks again, and a grant opens the mode's picker. */
    @Test
    public void storagePermissionRefusedThenGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // With READ_MEDIA_IMAGES denied, the click below starts a permission request instead of
        // the picker.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity home = home(new Intent());

        home.findViewById(R.id.pg).performClick();
        // The first answer is a denial. Nothing starts, and AppPreferences remembers the refusal,
        // which is why the second click shows the tip fragment.
        answerPermission(home, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(AppPreferences.hasDeniedStorageAccess());

        home.findViewById(R.id.pg).performClick();
        // The tip is added through the fragment manager, so the looper has to run before the
        // fragment can be found.
        shadowOf(Looper.getMainLooper()).idle();
        AllowStorageAccessFragment tip = null;
        // Keeps the last AllowStorageAccessFragment in the list. If none is shown, tip stays null
        // and the click below throws.
        for (Fragment shown : home.getSupportFragmentManager().getFragments()) {
            tip = shown instanceof AllowStorageAccessFragment ? (AllowStorageAccessFragment) shown : tip;
        }
        tip.getView().findViewById(R.id.ex).performClick();
        // The permission is granted in the shadow as well as answered as GRANTED, so the package
        // manager agrees with the reply.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        answerPermission(home, PackageManager.PERMISSION_GRANTED);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), next.getComponent().getClassName());
        // After this grant, the mode recorded for the opened picker is 1.
        assertEquals(1, FeatureFlags.globalMode);
    }

    /** The system's permission screen answers the app's storage request. */
    private static void answerPermission(MainActivity home, int result) {
        // Robolectric records the permission request as a started activity with the platform's
        // REQUEST_PERMISSIONS action. Taking it off the queue here keeps later
        // getNextStartedActivity checks clean.
        Intent request = shadowOf(home).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        // The reply carries the names and results arrays of a platform permission answer: one
        // permission with the given result. It is delivered as RESULT_OK against the request
        // intent.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {Manifest.permission.READ_MEDIA_IMAGES})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result});
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, answer);
    }
}
