/*
 * Runs the settings screen: a ListView backed by SettingsListAdapter, whose item clicks, checked
 * changes and header click are routed to listener objects that are given this activity. In
 * onActivityResult, request 1 returns a chosen save folder, which is stored under "savePath"
 * before the adapter is rebuilt. Request 18 sets a feedback flag that onResume consumes by showing
 * FeedbackResultFragment. Request 2 handles the storage permission and opens the folder picker
 * when access is granted. Purchase changes arrive either as a SharedPreferences change, which
 * drops menu item 22, or as a ProPurchaseEvent on the EventBus, which is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.jalralin.collagemaker.activity;

import unnamed.Logger2;
import android.content.Intent;
import android.graphics.Color;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;

import java.util.Iterator;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppUtils;
import unnamed.Analytics;
import unnamed.AppPreferences;
import unnamed.BillingState;
import unnamed.FeedbackResultFragment;
import unnamed.FragmentUtils;
import unnamed.LocaleUtils;
import unnamed.Logger;
import unnamed.PermissionUtils;
import unnamed.ProPurchaseEvent;
import unnamed.RateDialog;
import unnamed.SdCardUtils;
import unnamed.SettingCheckedListener;
import unnamed.MenuItem2;
import unnamed.SettingItemClickListener;
import unnamed.SettingViewClickListener;
import unnamed.SettingsListAdapter;
import unnamed.StoragePaths;
import unnamed.CloudStoreManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends BaseActivity
        implements SettingsListAdapter.ActionListener {
    /**
     * Zero serves as the toast duration argument and, compared with != 0, as the false default for
     * boolean extras.
     */
    public static final int DEFAULT_VALUE =
            0;

    public ListView mListView;
    public SettingsListAdapter mAdapter;
    public boolean isSendFeedback;
    public boolean mHasShownStorageDialog;
    public Vibrator vibrator;
    public boolean mShowStorageRationale;

    /**
     * If storage is not mounted, the picker is not opened and a toast is shown instead. Request
     * code 1 ties the picker's result to onActivityResult.
     */
    public void openFolderSelector() {
        if (SdCardUtils.isMounted()) {
            Intent intent = new Intent(this, FolderSelectorActivity.class);
            startActivityForResult(intent, 1);
            return;
        }
        AppUtils.showToast(getString(R.string.pp), DEFAULT_VALUE);
    }

    /**
     * webType is passed through unchanged, and PolicyActivity decides which page it selects.
     */
    public final void openPolicyPage(int webType) {
        Intent intent = new Intent(this, PolicyActivity.class);
        intent.putExtra("webType", webType);
        intent.putExtra("color", Color.BLACK);
        intent.putExtra("email", "support@mail.example");
        intent.putExtra("title", getString(R.string.qf));
        startActivity(intent);
    }

    @Override
    public String getTAG() {
        return "SettingActivity";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    StoragePaths.ensureStorageRoot(this);
                    String storageRoot = StoragePaths.storageRoot;
                    // Picking the folder that is already the current root changes nothing and only
                    // logs. ensureStorageRoot is called first, so the comparison uses its result.
                    if (storageRoot.equals(extras.getString("file"))) {
                        Logger2.logValue("用户没有选取新的保存路径，当前使用的保存路径：", storageRoot, "TesterLog-Setting");
                        return;
                    }
                    Logger.log("TesterLog-Setting", "用户选取新的保存路径：" +
                            extras.getString("file"));
                    String savePath = extras.getString("file");
                    AppPreferences.getKv().edit().putString("savePath", savePath);
                    // After the new path is stored, the list is rebuilt by creating and setting a
                    // new adapter.
                    mAdapter = new SettingsListAdapter(this, this);
                    mListView.setAdapter(mAdapter);
                }
            }
        } else if (requestCode == 18 && resultCode == RESULT_OK && intent != null) {
            // Only a successful result that carries data updates the flag. onResume then shows the
            // result and resets the flag.
            isSendFeedback = intent.getBooleanExtra("isSendFeedback", DEFAULT_VALUE != 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes first to a visible SubscribeProFragment. Otherwise the default handler pops
        // any fragment that is present, and with no fragment the screen returns to MainActivity.
        SubscribeProFragment subscribeProFragment = (SubscribeProFragment) FragmentUtils.findFragment(this, SubscribeProFragment.class);
        if (subscribeProFragment == null || !subscribeProFragment.isVisible()) {
            int fragmentCount = FragmentUtils.getFragmentCount(this);
            if (fragmentCount != 0) {
                super.onBackPressed();
                return;
            }
            return2MainActivity();
            return;
        }
        subscribeProFragment.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the layout fails to inflate, the exception is caught, a RateDialog is shown and
        // onCreate returns. The view lookups below are skipped because they would fail without the
        // layout.
        boolean fail = true;
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Analytics.trackEvent(this, "PV", "SettingPage");
        try {
            setContentView(R.layout.ad);
            fail = false;
        } catch (Exception e) {
            e.printStackTrace();
            new RateDialog(this).show();
            fail = true;
        }
        if(fail) {
            return;
        }

        findViewById(R.id.pq).setOnClickListener(new SettingViewClickListener(this));

        this.mListView = (ListView) findViewById(R.id.a3h);
        this.mAdapter = new SettingsListAdapter(this, this);
        this.mListView.setAdapter(this.mAdapter);
        this.mListView.setOnItemClickListener(new SettingItemClickListener(this));
        this.mAdapter.checkedListener = new SettingCheckedListener(this);
        Intent intent = getIntent();
        // With "change_language" set, the selected language is applied and saved. The activity
        // then starts a new instance of itself, carries over "return2mainactivity" and finishes
        // this instance.
        if (intent != null && intent.getBooleanExtra("change_language", DEFAULT_VALUE != 0)) {
            int appLanguageChecked = LocaleUtils.getSelectedLanguage(this);
            LocaleUtils.applyLanguage(this, appLanguageChecked);
            LocaleUtils.saveLanguage(this, appLanguageChecked);
            Intent restartIntent = new Intent(this, getClass());
            restartIntent.putExtra("return2mainactivity", intent.getBooleanExtra("return2mainactivity", DEFAULT_VALUE != 0));
            startActivity(restartIntent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            Logger.i("SettingActivity", "Received response for storage permissions request.");
            // On a grant, the cloud store reloads and the picker opens. Any denial falls through
            // to the rationale logic below.
            if (PermissionUtils.allGranted(grantResults)) {
                CloudStoreManager.getInstance().reloadAllAsync();
                openFolderSelector();
                return;
            }
            // The rationale is shown only when access was denied before, the system reports that a
            // rationale is due, and mShowStorageRationale is set. The denial is recorded
            // afterwards in every case where access was not granted.
            if (AppPreferences.hasDeniedStorageAccess() && PermissionUtils.shouldShowRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE") && mShowStorageRationale) {
                AllowStorageAccessFragment allowStorageAccessFragment = null;
                // mHasShownStorageDialog limits AllowStorageAccessFragment to once per activity
                // instance. Later denials go straight to showDialogFragment.
                if (!this.mHasShownStorageDialog) {
                    this.mHasShownStorageDialog = true;
                    allowStorageAccessFragment = FragmentUtils.showAllowStorageAccessFragment(this);
                }
                if (allowStorageAccessFragment != null) {
                    allowStorageAccessFragment.listener = new AllowStorageAccessFragment.Listener() {
                        @Override
                        public void onConfirm() {
                            FragmentUtils.showDialogFragment(SettingActivity.this);
                        }

                        @Override
                        public void onDismiss() {
                        }
                    };
                } else {
                    FragmentUtils.showDialogFragment(this);
                }
            }
            AppPreferences.setHasDeniedStorageAccess(true);
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset before the fragment is shown, so the feedback result appears once per
        // returned result.
        if (this.isSendFeedback) {
            this.isSendFeedback = false;
            FeedbackResultFragment.show(this, R.id.oc);
        }
        if (!BillingState.isPurchased(this)) {
            vibrator = (Vibrator) getSystemService("vibrator");
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String preferencesName) {
        super.onSharedPreferenceChanged(sharedPreferences, preferencesName);
        // Items are removed only when the changed key is "SubscribePro", the adapter exists and
        // the purchase is active.
        if (TextUtils.equals(preferencesName, "SubscribePro") && mAdapter != null && BillingState.isPurchased(this)) {
            SettingsListAdapter adapter = mAdapter;
            // Remove the first item of type 22 once the purchase is active
            Iterator<MenuItem2> iterator = adapter.items.iterator();
            while (iterator.hasNext()) {
                MenuItem2 item = iterator.next();
                if (item.id == 22) {
                    // Returning right after remove means next is never called on an iterator whose
                    // list has changed, which would throw ConcurrentModificationException. Only
                    // the first item with id 22 is removed.
                    adapter.items.remove(item);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.trackPage(this, "Setting页面显示");
    }

    @Subscribe
    public void updateSwitch(ProPurchaseEvent proPurchaseEvent) {
        // Only status 1 refreshes the list. A null adapter, as when the layout failed to inflate,
        // is skipped.
        if (proPurchaseEvent.status == 1) {
            BaseAdapter baseAdapter = mAdapter;
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            }
        }
    }
}
