package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import photogridmaker.photocollage.photogrid.R;
import unnamed.BillingState;
import unnamed.CloudStoreManager;

import com.android.billingclient.api.Purchase;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ProCelebrateFragment;


import java.time.Duration;
import java.util.Collections;

import unnamed.AdPolicy;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ProPageTest {

    private MainActivity home;

    private SubscribeProFragment openProPage() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.gp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.oc);
        assertTrue(shown instanceof SubscribeProFragment);
        assertTrue(shown.isVisible());
        return (SubscribeProFragment) shown;
    }

    /** The pro page opens over home with the billing price; the app stays unpaid; close shuts it. */
    @Test
    public void proPageShowsPriceAndCloses() {
        SubscribeProFragment pro = openProPage();
        // No Play service here: no product details arrive, so the page shows the default prices.
        TextView permanent = pro.getView().findViewById(R.id.ab7);
        assertEquals(home.getString(R.string.nr, "$15.99"), permanent.getText().toString());
        TextView title = pro.getView().findViewById(R.id.a_o);
        assertEquals(home.getString(R.string.rg, "$7.99"), title.getText().toString());
        assertTrue(permanent.getText().toString().contains("$15.99") && title.getText().toString().contains("$7.99"));

        // Buying finds no product details: the app says so and stays unpaid.
        pro.getView().findViewById(R.id.i1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String said = ShadowToast.getTextOfLatestToast();
        assertTrue(home.getString(R.string.ny).equals(said) || home.getString(R.string.lo).equals(said));
        assertFalse(BillingState.isPro(home));

        pro.getView().findViewById(R.id.f0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pro.isAdded());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.oc)).getChildCount());
    }

    /** Back closes the pro page, and home stays open. */
    @Test
    public void backClosesProPage() {
        SubscribeProFragment pro = openProPage();
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pro.isAdded());
        assertFalse(home.isFinishing());
    }

    /** A pro purchase, reported by this test in Play's place, makes the user pro and shows the celebration; a tap closes it. */
    @Test
    public void purchaseShowsTheCelebration() throws Exception {
        SubscribeProFragment pro = openProPage();
        Purchase bought = new Purchase("{\"productId\":\"" + BillingState.SKU_PRO
                + "\",\"purchaseState\":1,\"purchaseToken\":\"test\",\"acknowledged\":true}", "");
        CloudStoreManager.getInstance().billingClient.purchaseListener.onPurchasesUpdated(0, Collections.singletonList(bought));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(BillingState.isPro(home));
        assertFalse(pro.isAdded());
        Fragment shown = home.getSupportFragmentManager().findFragmentByTag(ProCelebrateFragment.class.getName());
        assertTrue(shown instanceof ProCelebrateFragment);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
        shown.getView().findViewById(R.id.gl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isAdded());
    }

    /** An unpaid user gets ads, but none fills: home shows no banner and works on. */
    @Test
    public void homeRunsOnWithoutAnAd() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(AdPolicy.shouldShowAds(home));
        assertEquals(1, home.mBannerAdLayout.getChildCount()); // only the layout's own spacer
        assertEquals(R.id.bp, home.mBannerAdLayout.getChildAt(0).getId());
        home.findViewById(R.id.gp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.oc) instanceof SubscribeProFragment);
    }
}
