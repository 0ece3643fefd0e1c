package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalralin.collagemaker.activity.fragment.commonfragment.ImageEditHelpActivity;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.UnLockFragment;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import photogridmaker.photocollage.photogrid.R;
import unnamed.BillingState;
import unnamed.PermissionUtils;
import unnamed.StickerGroupItem;

@RunWith(RobolectricTestRunner.class)
public class UnlockHelpTest {

    private MainActivity home;
    private StickerGroupItem sticker;

    /** Home, then the unlock action of a locked sticker pack (the home list's button, id a5k). */
    private UnLockFragment openUnlockPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.storagePermissions());
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        sticker = new StickerGroupItem(new JSONObject());
        sticker.packageKey = "test_stickers";
        sticker.activeType = 1;
        View unlockButton = new TextView(home);
        unlockButton.setId(R.id.a5k);
        unlockButton.setTag(sticker);
        home.onClick(unlockButton);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = home.getSupportFragmentManager().findFragmentByTag(UnLockFragment.class.getName());
        assertTrue(shown instanceof UnLockFragment);
        return (UnLockFragment) shown;
    }

    /** No rewarded ad fills: each watch fails and the button comes back; the third failure unlocks the pack. */
    @Test
    public void failedAdsUnlockAfterTheLimit() throws Exception {
        UnLockFragment unlock = openUnlockPage();
        assertTrue(BillingState.isLocked(home, sticker.packageKey));
        for (int attempt = 1; attempt <= 3; attempt++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
            unlock.getView().findViewById(R.id.ht).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
            if (attempt < 3) {
                assertTrue(BillingState.isLocked(home, sticker.packageKey));
                assertEquals(home.getString(R.string.oz), unlock.mTvWatch.getText().toString());
                assertTrue(unlock.mTvWatch.isShown());
            }
        }
        assertFalse(BillingState.isLocked(home, sticker.packageKey));
        assertFalse(unlock.isAdded());
    }

    /** "Join pro" on the unlock page opens the pro page for this kind of item. */
    @Test
    public void joinProOpensTheProPage() throws Exception {
        UnLockFragment unlock = openUnlockPage();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        unlock.getView().findViewById(R.id.gp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SubscribeProFragment pro = (SubscribeProFragment) home.getSupportFragmentManager()
                .findFragmentByTag(SubscribeProFragment.class.getName());
        assertNotNull(pro);
        assertEquals("ProSticker", pro.mFrom);
        assertTrue(BillingState.isLocked(home, sticker.packageKey));
    }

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
