/*
 * Presenter for the image result screen: it navigates to the image selector or the template store,
 * handles the share and save buttons, and decides which full-screen prompt to show.
 * handleShareAction dispatches on the tapped holder's shareId. The generic and email cases build
 * their own send intent, and the app-specific cases delegate to AppUtils.shareToApp with a fixed
 * package; every call then asks the view to show its home button. showResultFullScreen tries a Pro
 * subscription page first, then a rate or feedback prompt, then an interstitial ad. Once a call
 * gets past the Pro check it sets fullScreenShown, so the ad step runs only on the first such
 * call.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.BaseActivity;
import com.jalralin.collagemaker.activity.ImageSelectorActivity;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.appdata.FileProvider;
import com.jalralin.collagemaker.store.StoreTemplateFragment;

import java.io.File;

import photogridmaker.photocollage.photogrid.R;

public class ImageResultPresenter extends BasePresenter<ImageResultView> {
    /**
     * Set at the end of every showResultFullScreen call that gets past the Pro check; once true,
     * later calls skip the ad step.
     */
    public boolean fullScreenShown = false;

    /**
     * Leaves the result screen for the image selector, or for mode 64 opens the template store
     * fragment in place. The selector intent carries the current intent's store autoshow name and
     * type (type defaults to -1), the mode, SHOW_LAYOUT true and FROM_EDIT (default false), and
     * the activity then finishes itself. Any exception while building or starting the intent is
     * logged and swallowed.
     */
    public void showImageSelector(BaseActivity baseAcitivity, int mode) {
        Intent intent;
        // Without a launch intent nothing happens, even for mode 64, because the extras below are
        // read from that intent.
        if (baseAcitivity.getIntent() == null) {
            Logger2.info("ImageResultPresenter", "showImageSelectorActivity failed: activity = null || activity.getIntent() = null");
            return;
        }
        if (mode == 64) {
            // Mode 64 never reaches the selector launch; the template store fragment is added into
            // the shared container instead.
            FragmentUtils.addFragment(baseAcitivity, StoreTemplateFragment.class, (Bundle) null, R.id.o_, true);
            return;
        }
        try {
            intent = new Intent();
            intent.setClass(baseAcitivity, ImageSelectorActivity.class);
            // CLEAR_TOP closes any activities above an existing selector in the task instead of
            // starting a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            String storeName = baseAcitivity.getIntent().getStringExtra("STORE_AUTOSHOW_NAME");
            int intExtra = baseAcitivity.getIntent().getIntExtra("STORE_AUTOSHOW_TYPE", -1);
            intent.putExtra("STORE_AUTOSHOW_NAME", storeName);
            intent.putExtra("STORE_AUTOSHOW_TYPE", intExtra);
            intent.putExtra("EXTRA_KEY_MODE", mode);
            intent.putExtra("SHOW_LAYOUT", true);
            intent.putExtra("FROM_EDIT", baseAcitivity.getIntent().getBooleanExtra("FROM_EDIT", false));
            // The mode is stored globally before launch, so any code reading
            // FeatureFlags.globalMode sees the mode just chosen.
            FeatureFlags.globalMode = mode;
            Analytics.markEntry(baseAcitivity, 2);
            baseAcitivity.startActivity(intent);
            // Finishing after startActivity removes the result screen from the back stack.
            baseAcitivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("ImageResultPresenter", "showImageSelectorActivity occur exception", e);
        }
    }

    @Override
    public String getPresenterName() {
        return "ImageResultPresenter";
    }

    /**
     * Casts the holder to ShareViewHolder, so only holders from ShareAdapter may be passed. Ids 2
     * to 6 hand the path to AppUtils.shareToApp with a fixed target package. Ids 0 and 7 build
     * their own ACTION_SEND chooser, id 1 shows a toast naming the save folder, and unknown ids
     * only reach the home-button call at the end.
     */
    public void handleShareAction(Activity activity, RecyclerView.ViewHolder holder, String path) {
        ShareAdapter.ShareViewHolder shareViewHolder = (ShareAdapter.ShareViewHolder) holder;
        switch (shareViewHolder.shareId) {
            // Generic share: with an empty path no intent is built, but the analytics event below
            // is still logged.
            case 0: {
                Logger2.info("TesterLog-Result Page", "点击分享Other按钮");
                boolean debug = AppUtils.sEnabled;
                if (!TextUtils.isEmpty(path)) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    File file = new File(path);
                    // Above API 23 the image is sent as a content Uri with read permission
                    // granted. The Uri is the path itself if it already is a content Uri,
                    // otherwise FileProvider builds it with the package name plus .fileprovider as
                    // authority. Older versions send a plain file Uri.
                    if (Build.VERSION.SDK_INT > 23) {
                        try {
                            Uri uri;
                            if (FilterNameUtils.isContentUri(path)) {
                                uri = Uri.parse(path);
                            } else {
                                uri = FileProvider.getUriForFile(activity, AppUtils.getAppPackageName() + ".fileprovider", file);
                            }
                            StringBuilder sb = new StringBuilder();
                            sb.append("The selected file shared: ");
                            sb.append(uri);
                            Logger2.info("File Selector", sb.toString());
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("android.intent.extra.STREAM", uri);
                            // Below Android 11 the intent also carries the self-share flag and the
                            // raw path.
                            if (!AppUtils.isAndroid11OrAbove()) {
                                intent.putExtra("EXTRA_KEY_SHARE_SELF", true);
                                intent.putExtra("EXTRA_KEY_IMAGE_FILE_PATH", path);
                            }
                        } catch (IllegalArgumentException e) {
                            Logger2.error("File Selector", StringBuilderUtils.of("The selected file can't be shared: ").append(file.toString()).toString(), e);
                        }
                    } else {
                        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                        intent.setType("image/*");
                        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    }
                    try {
                        // Started for a result with request code 4; hasShared is set only when an
                        // activity was found for the chooser.
                        activity.startActivityForResult(Intent.createChooser(intent, ""), 4);
                        FeatureFlags.hasShared = true;
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                Analytics.logEvent(activity, "Share_To", "Other");
                break;
            }
            // Save: no file is written here. The toast text is the string resource, a space and
            // the storage root, which ensureStorageRoot must fill before it is read.
            case 1:
                Logger2.info("TesterLog-Result Page", "点击Save按钮");
                StringBuilder message = new StringBuilder();
                message.append(context.getString(R.string.pm));
                message.append(" ");
                StoragePaths.ensureStorageRoot(activity);
                message.append(StoragePaths.storageRoot);
                String toastText = message.toString();
                // The toast is placed from the label's on-screen position; with no label the
                // location stays 0, so top becomes minus half the offset. Example: label at y =
                // 800 with 25dp = 50px gives top = 800 - 25 = 775.
                int[] location = new int[2];
                View labelView = shareViewHolder.label;
                if (labelView != null) {
                    labelView.getLocationOnScreen(location);
                }
                int offset = DensityUtils.dp2px(context, 25.0f);
                int top = location[1] - (offset / 2);
                try {
                    // A failure while posting the toast to the UI thread is only printed; the
                    // analytics event is still logged.
                    activity.runOnUiThread(new ShowToastRunnable(activity, toastText, 0, top));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Analytics.logEvent(activity, "Share_To", "Save");
                break;
            case 2:
                Logger2.info("TesterLog-Result Page", "点击分享Instagram按钮");
                Analytics.logEvent(activity, "Share_To", "Instagram");
                AppUtils.shareToApp(activity, "com.instagram.android", path, "image/*");
                break;
            case 3:
                Logger2.info("TesterLog-Result Page", "点击分析WhatsApp按钮");
                Analytics.logEvent(activity, "Share_To", "WhatsApp");
                AppUtils.shareToApp(activity, "com.whatsapp", path, "image/*");
                break;
            case 4:
                Logger2.info("TesterLog-Result Page", "点击分享Facebook按钮");
                Analytics.logEvent(activity, "Share_To", "Facebook");
                AppUtils.shareToApp(activity, "com.facebook.katana", path, "image/*");
                break;
            case 5:
                Logger2.info("TesterLog-Result Page", "点击分享Messenger按钮");
                Analytics.logEvent(activity, "Share_To", "Messenger");
                AppUtils.shareToApp(activity, "com.facebook.orca", path, "image/*");
                break;
            case 6:
                Logger2.info("TesterLog-Result Page", "点击分享Twitter按钮");
                Analytics.logEvent(activity, "Share_To", "Twitter");
                AppUtils.shareToApp(activity, "com.twitter.android", path, "image/*");
                break;
            // Email share builds its Uri the same way as the generic case. Unlike that case, it
            // does not check the path for emptiness, adds the self-share extras on every version,
            // and starts the chooser without requesting a result.
            case 7: {
                Logger2.info("TesterLog-Result Page", "点击分享Email按钮");
                Analytics.logEvent(activity, "Share_To", "Email");
                boolean debug = AppUtils.sEnabled;
                Intent intent = new Intent("android.intent.action.SEND");
                File file = new File(path);
                Logger2.info("File Selector", StringBuilderUtils.of("包名").append(activity.getApplicationContext().getPackageName()).toString());
                if (Build.VERSION.SDK_INT > 23) {
                    try {
                        Uri uri;
                        if (FilterNameUtils.isContentUri(path)) {
                            uri = Uri.parse(path);
                        } else {
                            uri = FileProvider.getUriForFile(activity, AppUtils.getAppPackageName() + ".fileprovider", file);
                        }
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                    } catch (IllegalArgumentException e) {
                        Logger2.error("File Selector", StringBuilderUtils.of("The selected file can't be shared: ").append(file.toString()).toString(), e);
                    }
                } else {
                    intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                    intent.setType("image/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                }
                intent.putExtra("EXTRA_KEY_SHARE_SELF", true);
                intent.putExtra("EXTRA_KEY_IMAGE_FILE_PATH", path);
                try {
                    activity.startActivity(Intent.createChooser(intent, ""));
                    FeatureFlags.hasShared = true;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
        // Runs after every case, including unknown ids, so the home button appears after any share
        // tap.
        mView.showHomeButton();
    }

    /**
     * Shows at most one of a Pro page, a rate or feedback prompt, or an interstitial ad, in that
     * priority. handled comes in saying whether the caller already showed something. It is
     * returned unchanged after the Pro page, and set to true once a rate prompt is due.
     */
    public boolean showResultFullScreen(boolean handled, AppCompatActivity activity) {
        Analytics.logDebug(this.context, "结果页尝试展示全屏");
        boolean rateShown = false;
        // The Pro page wins and returns early, before fullScreenShown is set, so a later call can
        // still reach the ad step.
        if (PurchaseChecker.shouldShowPro(activity, false)) {
            Bundle bundle = FileEntryTypeAdapter.createBundle("PRO_FROM", "ResultGuide");
            boolean debug = AppUtils.sEnabled;
            FragmentUtils.addFragmentAnimated(activity, SubscribeProFragment.class, bundle, R.id.o_, true, true);
            Analytics.logDebug(this.context, "结果页尝试展示全屏失败：展示Pro");
            return handled;
        }
        // The rate check runs only if the caller has not already handled the screen.
        if (!handled) {
            boolean showRate = PurchaseChecker.shouldShowRate(this.context, false);
            if (showRate) {
                Analytics.logDebug(this.context, "结果页尝试展示全屏失败：展示评分");
                String country = CountryUtils.getCountryCode(activity);
                String enabledCountries = RemoteConfigUtils.getString(activity, "EnableShowFeedbackOrRateDialogCountry", "");
                // Fallback rule, used only when the remote list is empty: the cached country must
                // equal the current one ignoring case, and the current one must not be none.
                boolean countryMatches = TextUtils.isEmpty(enabledCountries)
                        && RemoteConfigUtils.getCachedString("country", "").equalsIgnoreCase(country)
                        && !country.equalsIgnoreCase("none");
                boolean showFeedback = false;
                // With a non-empty list and a known country, feedback is chosen when the list
                // contains the country code as a substring, unless the list is exactly none.
                // Example: list US,GB with country GB gives feedback; list none gives the rate
                // dialog.
                if (!TextUtils.isEmpty(enabledCountries) && !TextUtils.isEmpty(country)) {
                    boolean contains = enabledCountries.contains(country);
                    if (!TextUtils.equals(enabledCountries, "none")) {
                        showFeedback = contains;
                    }
                } else {
                    showFeedback = countryMatches;
                }
                if (showFeedback) {
                    // An anonymous listener with no overrides, so this presenter reacts to none of
                    // the fragment's callbacks.
                    RateFeedbackListener listener = new RateFeedbackListener() {
                    };
                    RateFeedbackFragment fragment = new RateFeedbackFragment();
                    fragment.listener = listener;
                    String name = RateFeedbackFragment.class.getName();
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.add(R.id.o_, fragment, name);
                    transaction.addToBackStack(null);
                    try {
                        // commit throws IllegalStateException once the activity state is saved;
                        // catching it lets the method still mark the screen handled.
                        transaction.commit();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                } else {
                    mView.showRateDialog(PurchaseChecker.getRateDialogType(this.context));
                }
                // handled becomes true whenever a rate prompt was due, whichever form was chosen
                // and even if the commit failed.
                handled = true;
            }
            // rateShown stays false when handled came in true, so the ad step can still run after
            // a screen the caller already handled.
            rateShown = showRate;
        }
        // Ads are tried in the order ResultPage, Unlock, Picker, stopping at the first that shows;
        // only a shown Picker ad is then resumed.
        if (!rateShown && !this.fullScreenShown && BillingState.isAdEnabled(CollageMakerApplication.getContext())) {
            FullAdManager instance = FullAdManager.instance;
            if (instance.show(activity, AdType.ResultPage)) {
                Analytics.logInfo(this.context, "结果页展示全屏成功: ResultPage");
            } else if (instance.show(activity, AdType.Unlock)) {
                Analytics.logInfo(this.context, "结果页展示全屏成功: Unlock");
            } else {
                AdType adPlacement = AdType.Picker;
                if (instance.show(activity, adPlacement)) {
                    Analytics.logInfo(this.context, "结果页展示全屏成功: Picker");
                    instance.resume(adPlacement);
                }
            }
        }
        // Reached on every path except the Pro return.
        this.fullScreenShown = true;
        return handled;
    }
}
