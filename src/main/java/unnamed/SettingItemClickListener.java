/*
 * Handles taps on the settings list. It turns the tapped row into an item id through the adapter,
 * then branches on that id to open dialogs, start activities, push a fragment or flip stored
 * flags. Most branches set an event name that is logged once at the end under "Click_Setting". The
 * branches for ids 8 and 19 return early, and the remaining ones leave the event null, so those
 * taps log nothing there.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.jalralin.collagemaker.activity.FeedbackActivity;
import com.jalralin.collagemaker.activity.SettingActivity;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ConsumePurchasesFragment;

import photogridmaker.photocollage.photogrid.R;

public final class SettingItemClickListener implements AdapterView.OnItemClickListener {
    public final SettingActivity activity;

    public SettingItemClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        SettingActivity activity = this.activity;
        // The list's adapter must be a SettingsListAdapter, or this cast throws.
        SettingsListAdapter listAdapter = (SettingsListAdapter) activity.mListView.getAdapter();
        // Item type of the clicked row, or -1 when the row is out of range
        int position;
        // An out-of-range index gives -1, which matches no branch below, so the tap does nothing
        // and logs nothing.
        if (i >= 0 && i < listAdapter.items.size()) {
            position = listAdapter.items.get(i).id;
        } else {
            position = -1;
        }
        String event = null;
        // Id 1 shows a single-choice language list preselected with the current language and
        // stretches it to 90% of the screen; a 1080-pixel-wide screen gives a width of 972.
        if (position == 1) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle(R.string.c1)
                    .setSingleChoiceItems(LocaleUtils.getLanguages(), LocaleUtils.getSelectedLanguage(activity), new LanguageSelectListener(activity)).create();
            alertDialog.show();
            // The window is sized only after show() and only when getWindow() returns a window.
            if (alertDialog.getWindow() != null) {
                alertDialog.getWindow().setLayout((int) (ScreenUtils.getScreenWidth(activity) * 0.9d), (int) (ScreenUtils.getScreenHeight(activity) * 0.9d));
            }
            event = "Language";
        } else if (position != 11) {
            if (position != 20) {
                switch (position) {
                    case 3:
                        // Id 3 opens the folder selector when storage permission is already
                        // granted. Otherwise it records whether a rationale should be shown, then
                        // either requests the permission or, if access was denied before, shows
                        // the storage-access fragment.
                        if (PermissionUtils.hasStoragePermission(activity)) {
                            activity.openFolderSelector();
                        } else {
                            activity.mHasShownStorageDialog = false;
                            activity.mShowStorageRationale = PermissionUtils.shouldShowRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
                            if (!AppPreferences.hasDeniedStorageAccess()) {
                                PermissionUtils.requestStoragePermission(activity);
                            } else {
                                AllowStorageAccessFragment showAllowStorageAccessFragment = null;
                                if (!activity.mHasShownStorageDialog) {
                                    activity.mHasShownStorageDialog = true;
                                    showAllowStorageAccessFragment = FragmentUtils.showAllowStorageAccessFragment(activity);
                                }
                                // The helper can return null, so the listener is attached only to
                                // a fragment that was actually shown.
                                if (showAllowStorageAccessFragment != null) {
                                    showAllowStorageAccessFragment.listener = new StorageAccessListener(activity);
                                }
                            }
                        }
                        event = "SavePath";
                        break;
                    case 4:
                        // Id 4 shows a cancelable progress dialog and hands it to the restore
                        // listener. The listener is installed before queryPurchases runs, so the
                        // query's result can reach this dialog.
                        ProgressDialog progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.i3));
                        progressDialog.setCancelable(true);
                        CloudStoreManager.getInstance().purchaseListener = new RestorePurchaseListener(activity, progressDialog);
                        CloudStoreManager instance = CloudStoreManager.getInstance();
                        Logger2.log("CloudStoreManager", "start restorePurchaseState");
                        instance.billingClient.queryPurchases();
                        event = "Restore";
                        break;
                    // Id 5 does nothing, and because event stays null it is not logged either.
                    case 5:
                        break;
                    case 6:
                        Intent intent = new Intent();
                        intent.setClass(activity, FeedbackActivity.class);
                        // Feedback is started for a result with request code 18, which the
                        // activity receives back in its result callback.
                        activity.startActivityForResult(intent, 18);
                        event = "Feedback";
                        break;
                    case 7:
                        // The share intent carries an HTML subject and body. When the package
                        // named below is installed, the intent is tied to that app and given
                        // FLAG_ACTIVITY_NEW_TASK; otherwise the chooser lists every handler.
                        Intent shareIntent = MathUtils.createIntent("android.intent.action.SEND", "text/html");
                        shareIntent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.qz));
                        shareIntent.putExtra("android.intent.extra.TEXT", Html.fromHtml(activity.getString(R.string.qt)));
                        if (DensityUtils.isAppInstalled(activity, "com.google.android.gm")) {
                            shareIntent.setPackage("com.google.android.gm");
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.qz)));
                        event = "Share";
                        break;
                    case 8:
                        // Id 8 logs its own "Rate" event and returns in both branches, skipping
                        // the shared log at the end. It shows the rating flow when PurchaseChecker
                        // allows it and opens the market page otherwise.
                        Analytics.logEvent(activity, "Click_Setting", "Rate");
                        if (PurchaseChecker.canShowRating(activity)) {
                            PurchaseChecker.showRating(activity);
                            return;
                        } else {
                            DensityUtils.openMarketPage(activity, activity.getPackageName());
                            return;
                        }
                    default:
                        // Ids not handled above fall through to this second switch, and ids it
                        // does not handle fall through again to a third.
                        switch (position) {
                            case 19:
                                try {
                                    // Id 19 pushes the consume-purchases fragment with enter and
                                    // exit animations, using the class name as both tag and
                                    // back-stack name. commitAllowingStateLoss lets the commit go
                                    // through even after the activity state is saved. Both this
                                    // path and its failure path return without logging.
                                    androidx.fragment.app.FragmentTransaction aVar = TransitionUtils.beginTransaction(
                                            activity.getSupportFragmentManager(), R.anim.q, R.anim.r, R.anim.q, R.anim.r);
                                    aVar.add(R.id.oc, androidx.fragment.app.Fragment.instantiate(activity, ConsumePurchasesFragment.class.getName()), ConsumePurchasesFragment.class.getName());
                                    aVar.addToBackStack(ConsumePurchasesFragment.class.getName());
                                    aVar.commitAllowingStateLoss();
                                    return;
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    return;
                                }
                            case 21:
                                // Id 21 builds a resolution dialog whose two radio buttons are
                                // preselected from the stored high-resolution setting.
                                View dialogView = LayoutInflater.from(activity).inflate(R.layout.bs, null);
                                View highOption = dialogView.findViewById(R.id.g4);
                                CheckableButton highRadio = (CheckableButton) dialogView.findViewById(R.id.a0l);
                                View lowOption = dialogView.findViewById(R.id.gs);
                                CheckableButton lowRadio = (CheckableButton) dialogView.findViewById(R.id.a0m);
                                if (AppPreferences.isEnableHighResolution()) {
                                    highRadio.setChecked(true);
                                } else {
                                    lowRadio.setChecked(true);
                                }
                                AlertDialog resolutionDialog = new AlertDialog.Builder(activity).setTitle(R.string.oj).setView(dialogView).show();
                                // The row listeners are attached after show() because they need
                                // the dialog instance, which they receive together with both radio
                                // buttons.
                                highOption.setOnClickListener(new HighResolutionOnListener(activity, highRadio, lowRadio, resolutionDialog));
                                lowOption.setOnClickListener(new HighResolutionOffListener(activity, highRadio, lowRadio, resolutionDialog));
                                break;
                            case 23:
                                String[] abTestNames = {"\u5173\u95ed", "true", "false"};
                                // Ids 23 and 24 each show a three-choice dialog preselected from
                                // their own stored index, defaulting to 0, the first entry; the
                                // choice listener handles the new selection.
                                int abTestIndex = AppPreferences.getKv().getInt("ABTestFlag", 0);
                                new AlertDialog.Builder(activity).setSingleChoiceItems(abTestNames, abTestIndex, new AbTestFlagChoiceListener(activity))
                                        .setPositiveButton(" 确 定 ", DialogDismissListener.INSTANCE).show();
                                break;
                            case 24:
                                String[] abTest2Names = {"\u5173\u95ed", "true", "false"};
                                int abTest2Index = AppPreferences.getKv().getInt("ABTest2Flag", 0);
                                new AlertDialog.Builder(activity).setSingleChoiceItems(abTest2Names, abTest2Index, new AbTest2FlagChoiceListener(activity))
                                        .setPositiveButton(" 确 定 ", DialogDismissListener.INSTANCE).show();
                                break;
                            case 25:
                                String[] stateNames = new String[]{"true", "false"};
                                // Index 0 selects "true" when billing state is enabled and 1
                                // selects "false" when it is not.
                                int stateIndex = !BillingState.isEnabled(activity) ? 1 : 0;
                                new AlertDialog.Builder(activity).setSingleChoiceItems(stateNames, stateIndex, new BillingStateChoiceListener(activity))
                                        .setPositiveButton(" 确 定 ", DialogDismissListener.INSTANCE).show();
                                break;
                            default:
                                switch (position) {
                                    case 32:
                                        // Id 32 reads ProNewLayout with default false, writes the
                                        // opposite value through an editor and shows a toast for
                                        // the new mode.
                                        if (AppPreferences.getKv().getBoolean("ProNewLayout", false)) {
                                            AppPreferences.getKv().edit().putBoolean("ProNewLayout", false);
                                            ToastCompat.makeText(activity, "pro页面切换为abTest模式", 0).show();
                                        } else {
                                            AppPreferences.getKv().edit().putBoolean("ProNewLayout", true);
                                            ToastCompat.makeText(activity, "pro页面切换为新版", 0).show();
                                        }
                                        break;
                                    case 33:
                                        Logger2.log("TesterLog-Setting", "点击使用手册");
                                        // Id 33 opens policy page 1, while the privacy branch
                                        // further down opens page 0.
                                        activity.openPolicyPage(1);
                                        event = "TermsOfUse";
                                        break;
                                    case 34:
                                        // Id 34 flips CloseStartAnimation the same way as id 32.
                                        if (AppPreferences.isCloseStartAnimation()) {
                                            AppPreferences.getKv().edit().putBoolean("CloseStartAnimation", false);
                                            ToastCompat.makeText(activity, "打开启动动画成功", 0).show();
                                        } else {
                                            AppPreferences.getKv().edit().putBoolean("CloseStartAnimation", true);
                                            ToastCompat.makeText(activity, "关闭启动动画成功", 0).show();
                                        }
                                        // The adapter is refreshed so that rows can redraw with
                                        // the new setting.
                                        activity.mAdapter.notifyDataSetChanged();
                                        break;
                                }
                        }
                }
            } else {
                // Id 20 shows a one-entry multi-choice dialog. The checked state comes from the
                // "collage_ad" preferences under "EnableAdType" followed by the entry name,
                // defaulting to true. This branch logs no event.
                String[] adNameArr = {"Admob"};
                boolean[] enabledArr = new boolean[1];
                String adType = adNameArr[0];
                SharedPreferences sharedPreferences = activity.getSharedPreferences("collage_ad", 0);
                enabledArr[0] = sharedPreferences.getBoolean("EnableAdType" + adType, true);
                new AlertDialog.Builder(activity).setMultiChoiceItems(adNameArr, enabledArr, new AdTypeChoiceListener(activity, adNameArr))
                        .setPositiveButton(" 确 定 ", DialogDismissListener.INSTANCE).show();
            }
        } else {
            // Id 11 logs a tester line and opens policy page 0.
            Logger2.log("TesterLog-Setting", "点击隐私政策");
            activity.openPolicyPage(0);
            event = "PrivacyPolicy";
        }
        // Only branches that assigned an event reach this shared log.
        if (event != null) {
            Analytics.logEvent(activity, "Click_Setting", event);
        }
    }
}
