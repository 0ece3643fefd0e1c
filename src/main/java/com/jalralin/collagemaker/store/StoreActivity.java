/*
 * Store screen: a tabbed ViewPager filled by TabPagerAdapter opens on the tab given in the intent
 * extras. It has a close button and a button that queries existing purchases behind a progress
 * dialog. Back is routed to a visible SubscribeProFragment first. finishWithAutoShow returns a
 * name and type to the caller with RESULT_OK.
 */
package com.jalralin.collagemaker.store;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.jalralin.collagemaker.activity.BaseActivity;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.widget.CustomTabLayout;

import photogridmaker.photocollage.photogrid.R;

import unnamed.CloudStoreManager;
import unnamed.FragmentUtils;
import unnamed.Logger2;
import unnamed.StoreAdCallback;
import unnamed.TabPagerAdapter;

public class StoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used when the intent has no extras or no EXTRA_KEY_STORE_TAB entry.
     */
    public static final int DEFAULT_TAB = 0;

    @Override
    public String getTAG() {
        return "StoreActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac);

        int currentTab = DEFAULT_TAB;
        // The intent's extras go to the adapter with STORE_SHOW_TOPBAR forced to false; without
        // extras, a fresh bundle carries only that flag.
        Bundle bundle = new Bundle();
        if (getIntent() != null && getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
            currentTab = getIntent().getIntExtra("EXTRA_KEY_STORE_TAB", DEFAULT_TAB);
        }

        bundle.putBoolean("STORE_SHOW_TOPBAR", false);

        CustomTabLayout tabLayout = findViewById(R.id.a5v);
        ViewPager viewPager = findViewById(R.id.a5y);
        viewPager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager(), bundle));
        tabLayout.setupWithViewPager(viewPager, true, false);
        // The starting tab is selected after the tabs are linked to the pager.
        viewPager.setCurrentItem(currentTab);

        findViewById(R.id.pq).setOnClickListener(this);
        findViewById(R.id.gv).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        SubscribeProFragment subscribeProFragment = (SubscribeProFragment) FragmentUtils.findFragment(this,
                SubscribeProFragment.class);
        // A visible subscription fragment handles back itself; otherwise the activity's default
        // back behaviour runs.
        if (subscribeProFragment != null && subscribeProFragment.isVisible()) {
            subscribeProFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gv:
                // The dialog is cancelable, so the user can dismiss it while the purchase query is
                // still running.
                final ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string
                        .i3));
                dialog.setCancelable(true);
                // The callback, which holds the dialog, is installed as the purchase listener
                // before queryPurchases starts.
                CloudStoreManager.getInstance().purchaseListener = new StoreAdCallback(this, dialog);
                CloudStoreManager storeManager = CloudStoreManager.getInstance();
                Logger2.log("CloudStoreManager", "start restorePurchaseState");
                storeManager.billingClient.queryPurchases();
                break;
            case R.id.pq:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the result before finish so the caller receives both extras.
     */
    public void finishWithAutoShow(String name, int storeType) {
        Intent intent = new Intent();
        intent.putExtra("STORE_AUTOSHOW_TYPE", storeType);
        intent.putExtra("STORE_AUTOSHOW_NAME", name);
        setResult(RESULT_OK, intent);
        finish();
    }
}
