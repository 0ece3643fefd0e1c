/*
 * Drives the settings screen under Robolectric, from the home screen's start intent through each
 * row's effect on preferences, started activities, dialogs and fragments. Every test calls
 * openSettings first. It builds MainActivity, clicks a view on it, and builds SettingActivity from
 * the intent that click started. Rows are found by their item id in the adapter's items, not by
 * position, and tapRow lays the list out so that each row has a child view. Preference-changing
 * tests read the stored value first and expect its opposite, so they hold whichever value the
 * shared preferences begin with.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Shadows;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.Switch;
import android.view.ViewGroup;

import com.jalralin.collagemaker.activity.fragment.commonfragment.ConsumePurchasesFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import unnamed.AppConfig;
import unnamed.BillingState;
import unnamed.FeedbackResultFragment;
import unnamed.LocaleUtils;

import photogridmaker.photocollage.photogrid.R;
import unnamed.AppPreferences;
import unnamed.SettingsListAdapter;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static {
        // The static block runs once when the class is first initialised, so this call is made
        // before any test in the class.
        AppFlow.startStoreServer();
    }

    /**
     * Kept so a test can pause and resume the same SettingActivity instance that openSettings
     * built, as the feedback test does around receiveResult.
     */
    private ActivityController<SettingActivity> controller;

    private SettingActivity openSettings() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs work posted during setup before the click, so the click sees
        // a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.h2).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent gives SettingActivity the same extras a real start
        // would.
        controller = Robolectric.buildActivity(SettingActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Taps the row that shows the item with this id. */
    private static View tapRow(SettingActivity settings, int itemId) {
        ListView list = settings.findViewById(R.id.a3h);
        // A 6000 px tall exact height lets the ListView make a child for every row, so child index
        // equals adapter row. This holds because the first visible position stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        int row = rowOf(settings.mAdapter, itemId);
        View view = list.getChildAt(row);
        // The row is passed as both position and id. If the row were not laid out, view would be
        // null.
        list.performItemClick(view, row, row);
        // Runs handlers the click posted, such as dialogs or fragment commits, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static int rowOf(SettingsListAdapter adapter, int itemId) {
        // Linear search that returns the first item with a matching id.
        for (int i = 0; i < adapter.items.size(); i++) {
            if (adapter.items.get(i).id == itemId) {
                return i;
            }
        }
        // A missing id fails the test with that id in the message, instead of returning an index
        // that would click the wrong row.
        throw new AssertionError("no row " + itemId);
    }

    /** Settings shows its rows; choosing the low save quality stores it and the row's subtitle follows. */
    @Test
    public void saveQualityRowStoresTheChoice() {
        SettingActivity settings = openSettings();
        ListView list = settings.findViewById(R.id.a3h);
        // Laying out at 4000 px gives the list enough height to create more than three row
        // children for the next assertion.
        list.layout(0, 0, 480, 4000);
        assertTrue(list.getChildCount() > 3);
        assertEquals(settings.getString(R.string.qp) + " 1.0", settings.mAdapter.items.get(rowOf(settings.mAdapter, 13)).subtitle);

        // Reading the current value first lets the test toggle it, so the expected value
        // afterwards is !before whatever the starting state.
        boolean before = AppPreferences.isEnableHighResolution();
        int row = rowOf(settings.mAdapter, 21);
        list.performItemClick(list.getChildAt(row), row, row);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The button clicked depends on the starting value. With before true it is gs, otherwise
        // g4.
        dialog.findViewById(before ? R.id.gs : R.id.g4).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(!before, AppPreferences.isEnableHighResolution());
        assertFalse(dialog.isShowing());
        String subtitle = settings.mAdapter.items.get(rowOf(settings.mAdapter, 21)).subtitle;
        // The expected subtitle follows the same choice: o9 when the value started true, h0 when
        // it started false.
        assertEquals(settings.getString(before ? R.string.o9 : R.string.h0), subtitle);
    }

    /** Tapping the group header does nothing: it is not an enabled row. */
    @Test
    public void headerRowIsInert() {
        SettingActivity settings = openSettings();
        ListView list = settings.findViewById(R.id.a3h);
        assertFalse(settings.mAdapter.isEnabled(0));
        // A null view is enough here because the header row has no click effect to observe.
        list.performItemClick(null, 0, 0);
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        assertFalse(settings.isFinishing());
    }

    /** Choosing a language stores it and restarts settings with the change_language flag. */
    @Test
    public void languageRowStoresTheChoiceAndRestarts() {
        SettingActivity settings = openSettings();
        tapRow(settings, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the third entry, index 2, which the next line expects as the stored language
        // index.
        shadowOf(dialog).clickOnItem(2);
        assertEquals(2, LocaleUtils.getSelectedLanguage(settings));
        // Settings restarts itself through a fresh intent and finishes. Both are checked so a
        // recreate() path would fail this test.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("change_language", false));
        assertTrue(settings.isFinishing());
    }

    /** The privacy and terms rows open the policy page, which loads the matching page: the server answers it with a web page. */
    @Test
    public void privacyAndTermsRowsOpenThePolicyPage() throws Exception {
        SettingActivity settings = openSettings();
        // Each pair is {row item id, expected "webType" extra}: 11 maps to type 0 and 33 to type
        // 1.
        int[][] rows = {{11, 0}, {33, 1}};
        for (int[] row : rows) {
            tapRow(settings, row[0]);
            Intent open = shadowOf(settings).getNextStartedActivity();
            assertEquals(PolicyActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(row[1], open.getIntExtra("webType", -1));
            PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, open).setup().get();
            ViewGroup root = policy.findViewById(android.R.id.content);
            // The WebView is found by position: the second child of the content view's first
            // child. It breaks if the policy layout's order changes.
            WebView web = (WebView) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
            assertEquals(row[1] == 0 ? AppConfig.privacyPolicyUrl : AppConfig.termsUrl, shadowOf(web).getLastLoadedUrl());
            // Opens a real HTTP connection to the loaded URL. The test therefore needs that URL to
            // answer from the test JVM with status 200 and an HTML content type.
            HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
            assertEquals(200, page.getResponseCode());
            assertTrue(page.getContentType().startsWith("text/html"));
        }
    }

    /** "Share the app" opens a chooser for an HTML text with the app's subject. */
    @Test
    public void shareRowOpensTheChooser() {
        SettingActivity settings = openSettings();
        tapRow(settings, 7);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in the chooser's EXTRA_INTENT, so it is unpacked before
        // checking action, type and subject.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/html", share.getType());
        assertEquals(settings.getString(R.string.qz), share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** The feedback row opens the feedback page; once sent, settings thanks the user. */
    @Test
    public void feedbackRowOpensFeedbackAndThanks() {
        SettingActivity settings = openSettings();
        tapRow(settings, 6);
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(FeedbackActivity.class.getName(), open.intent.getComponent().getClassName());
        // Request code 18 must match what SettingActivity checks in onActivityResult, or the
        // result would be ignored.
        assertEquals(18, open.requestCode);
        // Pausing before delivering the result and resuming after mirrors returning from another
        // activity.
        controller.pause();
        shadowOf(settings).receiveResult(open.intent, Activity.RESULT_OK, new Intent().putExtra("isSendFeedback", true));
        controller.resume();
        // Idling lets the fragment transaction started by the result commit, so findFragmentById
        // can see it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.oc) instanceof FeedbackResultFragment);
    }

    /** Restore asks Play billing, which is absent here: the wait ends with the failure and no pro. */
    @Test
    public void restoreRowAnswersUnpaid() {
        SettingActivity settings = openSettings();
        tapRow(settings, 4);
        // A second idle gives callbacks posted by the billing attempt a chance to run before the
        // dialog and toast are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Passing the toast text as the message shows the actual text when the prefix check fails.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Restore failed"));
        assertFalse(BillingState.isPro(settings));
    }

    /** The pro switch opens the pro page and stays off; the back button closes the page. */
    @Test
    public void proSwitchOpensTheProPage() {
        SettingActivity settings = openSettings();
        ListView list = settings.findViewById(R.id.a3h);
        list.layout(0, 0, 480, 6000);
        Switch toggle = list.getChildAt(rowOf(settings.mAdapter, 35)).findViewById(R.id.qq);
        // Checking the switch fires its listener. The next assertion requires the listener to turn
        // it back off.
        toggle.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(toggle.isChecked());
        androidx.fragment.app.Fragment pro = settings.getSupportFragmentManager().findFragmentById(R.id.oc);
        assertTrue(pro instanceof SubscribeProFragment);
        // With the pro fragment showing, this click only removes it. backButtonReturnsHome shows
        // that the same click with no page open finishes the activity.
        settings.findViewById(R.id.pq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pro.isAdded());
        assertFalse(settings.isFinishing());
    }

    /** The debug rows store their flags as the code says; the item-purchase switch leaves the user unpaid. */
    @Test
    public void debugRowsStoreTheirFlags() {
        SettingActivity settings = openSettings();
        tapRow(settings, 32);
        // Tapping row 32 must write ProNewLayout as true. The default of false means the assertion
        // passes only if the value was written.
        assertTrue(AppPreferences.getKv().getBoolean("ProNewLayout", false));
        boolean closed = AppPreferences.isCloseStartAnimation();
        tapRow(settings, 34);
        // Read before the tap so the toggle is checked from either starting value.
        assertEquals(!closed, AppPreferences.isCloseStartAnimation());
        tapRow(settings, 23);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(2, AppPreferences.getKv().getInt("ABTestFlag", 0));
        tapRow(settings, 25);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertFalse(BillingState.isEnabled(settings));
        assertFalse(BillingState.isPro(settings));
        tapRow(settings, 20);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The default of true means this passes only if the choice wrote EnableAdTypeAdmob as
        // false.
        assertFalse(settings.getSharedPreferences("collage_ad", 0).getBoolean("EnableAdTypeAdmob", true));
        tapRow(settings, 19);
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.oc) instanceof ConsumePurchasesFragment);
    }

    /** The back button with no page open returns to home. */
    @Test
    public void backButtonReturnsHome() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.pq).performClick();
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
