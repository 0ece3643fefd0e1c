/*
 * Runs one of four jobs on a target object, chosen by taskId. Id 0 slides the image editor's
 * custom sticker menu into view when it overflows the screen, 1 clicks the fragment's mBtn2D_M1
 * button, 2 performs a free-style save, and any other id starts a billing purchase query. The save
 * logs feature-usage analytics read from the shared item managers, picks JPEG or PNG, writes the
 * bitmap and notifies the result activity on its UI thread. On an OutOfMemoryError it lowers the
 * output size instead.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jalralin.collagemaker.activity.FreeResultActivity;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.fragment.imagefragment.Mirror2DFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

/**
 * Neither field changes after construction, so one instance always runs the same job on the same
 * object each time run() is called.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Cast in run() to ImageEditActivity, Mirror2DFragment, FreeSaveManager or BillingManager
     * according to taskId; an object of the wrong type throws ClassCastException at the cast.
     */
    public final Object target;
    public final int taskId;

    public ActionRunnable(Object obj, int i) {
        this.taskId = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Dispatch order matters: ids 0 and 1 are tested first, then anything other than 2 falls
        // to billing, so only exactly 2 reaches the save branch and negative or large ids go to
        // billing.
        int i = this.taskId;
        if (i == 0) {
            ImageEditActivity imageEditActivity = (ImageEditActivity) this.target;
            int width = imageEditActivity.mLayoutCustomStickerMenu.getWidth();
            // Overflow in pixels is menu width plus a 77dp margin minus screen width. With a
            // 1000px menu, density 2 (77dp is 154px) and a 1080px screen this is 74, so the menu
            // starts shifted 74px.
            int i2 = (width + DensityUtils.dpToPx(imageEditActivity, 77.0f)) - DensityUtils.getDisplayMetrics(imageEditActivity.getApplicationContext()).widthPixels;
            if (i2 > 0) {
                int layoutDirection = imageEditActivity.getResources().getConfiguration().getLayoutDirection();
                ViewGroup view = imageEditActivity.mLayoutCustomStickerMenu;
                // Layout direction 1 is right-to-left. In left-to-right layouts the offset is
                // negated so the menu starts shifted left; in RTL it starts shifted right. Either
                // way it then animates back to 0 over 200ms.
                if (layoutDirection != 1) {
                    i2 = -i2;
                }
                view.setTranslationX(i2);
                imageEditActivity.mLayoutCustomStickerMenu.animate().translationX(0.0f).setDuration(200L).start();
                // Set only when the menu actually overflowed; a menu that fits neither animates
                // nor sets this static flag.
                ImageEditActivity.sStickerMenuGuided = true;
            }
        } else if (i == 1) {
            Mirror2DFragment mirror2DFragment = (Mirror2DFragment) this.target;
            // Calls the same click handler a tap would, passing the mBtn2D_M1 view itself.
            mirror2DFragment.onClickView(mirror2DFragment.mBtn2D_M1);
        } else if (i != 2) {
            BillingManager billingManager = (BillingManager) this.target;
            // Fails at once with NullPointerException when the task was built with a null target,
            // before any billing work starts.
            Objects.requireNonNull(billingManager);
            ArrayList arrayList = new ArrayList();
            // The new list and the manager are given to the wrapper, which is the callback passed
            // to the query below.
            PurchaseCallbackWrapper purchaseCallbackWrapper = new PurchaseCallbackWrapper(billingManager, arrayList);
            // Queries the subscriptions first; the wrapper then queries the in-app purchases. A
            // client that is not ready reports its failure to the wrapper with no purchases.
            billingManager.billingClient.queryPurchasesAsync(com.android.billingclient.api.BillingClient.SkuType.SUBS,
                    purchaseCallbackWrapper);
        } else {
            FreeSaveManager saveManager = (FreeSaveManager) this.target;
            Objects.requireNonNull(saveManager);
            FreeDataManager.getInstance();
            // JPEG is the default. It becomes PNG only when a background item exists whose custom
            // blur URI ends with .png, for example a path ending in bg.png.
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            Analytics.logEvent(saveManager.activity, "Save_Mode", "FreeStyle");
            Activity shareActivity = saveManager.activity;
            // Extra event only when the static FeatureFlags.fromShare flag is set at save time.
            if (FeatureFlags.fromShare) {
                Analytics.logEvent(shareActivity, "ScrapbookSaveFeature", "SaveFromShare");
            }
            Analytics.logEvent(saveManager.activity, "SaveFeature_ScrapRatio", AppPreferences.getFreeRatioXY());
            // Walks every item; a text item logs its font key only when one is found, and a null
            // key logs nothing.
            for (BaseItem baseItem : ItemUtils.getAllItems()) {
                if (baseItem instanceof EmojiItem) {
                    CategoryKeyUtil.getKey(((EmojiItem) baseItem).uri.toString());
                } else if (baseItem instanceof TextItem) {
                    String fontKey = CategoryKeyUtil.getKey(((TextItem) baseItem).fontName);
                    if (fontKey != null) {
                        Analytics.logEvent(saveManager.activity, "SaveFeature_Font", fontKey);
                    }
                }
            }
            BackgroundItem2 backgroundItem = FreeDataManager.getInstance().backgroundItem;
            if (backgroundItem != null) {
                // The logged background id comes from preferences, not from the item; a null id
                // skips only this event, not the format check below.
                String emptyKeyString = AppPreferences.getFreeBgId();
                if (emptyKeyString != null) {
                    Analytics.logEvent(saveManager.activity, "SaveFeature_BG", emptyKeyString);
                }
                Uri uri = backgroundItem.customBlurUri;
                if (uri != null && uri.toString().endsWith(".png")) {
                    compressFormat = Bitmap.CompressFormat.PNG;
                }
            }
            // Logs Add when more images exist now than at the start, e.g. initial 3 and current 4;
            // equal or fewer log nothing.
            if (FreeDataManager.getInstance().initialCount < FreeDataManager.getInstance().imageCount) {
                Activity activity = saveManager.activity;
                Analytics.logEvent(activity, "ScrapbookSaveFeature", "Add");
            }
            // The Text and Sticker events depend only on whether the manager's lists are
            // non-empty, not on what they hold.
            if (GraphicItemManager.getInstance().textItems.size() != 0) {
                Activity activity2 = saveManager.activity;
                Analytics.logEvent(activity2, "ScrapbookSaveFeature", "Text");
            }
            if (GraphicItemManager.getInstance().stickerItems.size() != 0) {
                Analytics.logEvent(saveManager.activity, "ScrapbookSaveFeature", "Sticker");
            }
            // Each check from here is independent and logs its own event at most once per save, so
            // one save can log many SaveFeature_Text events.
            if (ItemUtils.hasSnapText()) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_Text", "Snap");
            }
            if (ItemUtils.getCurrentBackground() != null) {
                Analytics.logEvent(saveManager.activity, "ScrapbookSaveFeature", "Background");
            }
            // Only the first item decides whether a border is reported
            boolean hasBorder = false;
            // A null list, an empty list or a null first item all leave hasBorder false.
            if (ItemUtils.getFreeBorderItems() != null) {
                Iterator<FreeBorderItem> it = ItemUtils.getFreeBorderItems().iterator();
                if (it.hasNext()) {
                    FreeBorderItem next = it.next();
                    if (next != null) {
                        hasBorder = next.hasBorder;
                    }
                }
            }
            if (hasBorder) {
                Activity activity3 = saveManager.activity;
                Analytics.logEvent(activity3, "ScrapbookSaveFeature", "Border");
            }
            if (ItemUtils.hasTransparentText()) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_Text", "Alpha");
            }
            if (ItemUtils.hasTextBackground()) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_Text", "BG");
            }
            if (ItemUtils.hasOutlinedText()) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_Text", "OutLine");
            }
            if (ItemUtils.hasTextShadow()) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_Text", "Shadow");
            }
            if (ItemUtils.hasBoldText()) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_Text", "Bold");
            }
            if (ItemUtils.hasItalicText()) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_Text", "Italic");
            }
            if (ItemUtils.hasUnderlinedText()) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_Text", "Underline");
            }
            if (ItemUtils.hasLeftAlignedText()) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_Text", "Left");
            }
            if (ItemUtils.hasCenterAlignedText()) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_Text", "Middle");
            }
            if (ItemUtils.hasRightAlignedText()) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_Text", "Right");
            }
            if (ItemUtils.hasTextCase1()) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_Text", "A");
            }
            if (ItemUtils.hasTextCase2()) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_Text", "AA");
            }
            if (ItemUtils.hasTextCase3()) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_Text", "Aa");
            }
            if (ItemUtils.hasTextCase4()) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_Text", "aa");
            }
            if (ItemUtils.hasRotatedText()) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_Text", "Degree");
            }
            if (ItemUtils.hasTextSpacing()) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_Text", "Character");
            }
            if (ItemUtils.hasLineSpacing()) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_Text", "Line");
            }
            if (ItemUtils.hasCurvedText()) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_Text", "Curve");
            }
            // The next five scans read GraphicItemManager.freeItems rather than
            // ItemUtils.getFreeBorderItems(). Each skips null items and stops at its first match,
            // so each event fires at most once however many items match.
            Iterator<FreeBorderItem> it2 = GraphicItemManager.getInstance().freeItems.iterator();
            boolean hasNoBorderColor = false;
            while (true) {
                if (!it2.hasNext()) {
                    break;
                }
                FreeBorderItem next2 = it2.next();
                // 0 is a fully transparent packed ARGB colour and is reported as no border.
                if (next2 != null && next2.borderColor == 0) {
                    hasNoBorderColor = true;
                    break;
                }
            }
            if (hasNoBorderColor) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_ScrapBorder", "None");
            }
            Iterator<FreeBorderItem> it3 = GraphicItemManager.getInstance().freeItems.iterator();
            boolean hasColoredBorder = false;
            while (true) {
                if (!it3.hasNext()) {
                    break;
                }
                FreeBorderItem next3 = it3.next();
                if (next3 != null) {
                    // -1 is opaque white as a packed ARGB int, so any colour other than
                    // transparent or white counts as coloured.
                    if (next3.borderColor != -1 && next3.borderColor != 0) {
                        hasColoredBorder = true;
                        break;
                    }
                }
            }
            if (hasColoredBorder) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_ScrapBorder", "Color");
            }
            Iterator<FreeBorderItem> it4 = GraphicItemManager.getInstance().freeItems.iterator();
            boolean hasWhiteBorder = false;
            while (true) {
                if (!it4.hasNext()) {
                    break;
                }
                FreeBorderItem next4 = it4.next();
                if (next4 != null && next4.borderColor == -1) {
                    hasWhiteBorder = true;
                    break;
                }
            }
            if (hasWhiteBorder) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_ScrapBorder", "White");
            }
            Iterator<FreeBorderItem> it5 = GraphicItemManager.getInstance().freeItems.iterator();
            boolean hasRoundCorner = false;
            while (true) {
                if (!it5.hasNext()) {
                    break;
                }
                FreeBorderItem next5 = it5.next();
                // Only a positive corner radius counts; zero or negative does not.
                if (next5 != null && next5.cornerRadius > 0) {
                    hasRoundCorner = true;
                    break;
                }
            }
            if (hasRoundCorner) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_ScrapBorder", "Round");
            }
            Iterator<FreeBorderItem> it6 = GraphicItemManager.getInstance().freeItems.iterator();
            boolean hasChangedDegree = false;
            while (true) {
                if (!it6.hasNext()) {
                    break;
                }
                FreeBorderItem next6 = it6.next();
                // Exact double comparison: any borderProgress other than exactly 0.2 logs Degree.
                if (next6 != null && next6.borderProgress != 0.2d) {
                    hasChangedDegree = true;
                    break;
                }
            }
            if (hasChangedDegree) {
                Analytics.logEvent(saveManager.activity, "SaveFeature_ScrapBorder", "Degree");
            }
            // Logs the list size as the event value, e.g. 4 for a collage of four items.
            Analytics.logEvent(saveManager.activity, "Save_Feature_FreeCount", ItemUtils.getFreeBorderItems().size());
            // Stops at the first item whose filterType is non-zero, so Filter is logged once or
            // not at all.
            Iterator<FreeBorderItem> it7 = ItemUtils.getFreeBorderItems().iterator();
            while (true) {
                if (it7.hasNext()) {
                    if (it7.next().itemModel.filter.filterType != 0) {
                        Activity activity4 = saveManager.activity;
                        Analytics.logEvent(activity4, "ScrapbookSaveFeature", "Filter");
                        break;
                    }
                } else {
                    break;
                }
            }
            // First non-default filter among the items, if any
            FilterProperty property = null;
            // Any exception while reading the filters is printed and swallowed. property is then
            // still null, so the save goes ahead without the filter events.
            try {
                List<FreeBorderItem> list = ItemUtils.getFreeBorderItems();
                if (list != null) {
                    for (FreeBorderItem item : list) {
                        GpuFilter filterInfo = item.itemModel.filter;
                        if (filterInfo != null) {
                            FilterProperty candidate = filterInfo.filterProperty;
                            if (candidate != null && !candidate.isDefault()) {
                                property = candidate;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // At most one filter's name and adjustments are reported, those of the first
            // non-default property found, so settings on later items are not logged.
            if (property != null) {
                if (property.getName() != null) {
                    Analytics.logEvent(saveManager.activity, "SaveFeature_Filter", property.getName());
                }
                if (property.useBrightness()) {
                    Analytics.logEvent(saveManager.activity, "Save_Feature_Adjust", "Brightness");
                }
                if (property.useAlpha()) {
                    Analytics.logEvent(saveManager.activity, "Save_Feature_Adjust", "Alpha");
                }
                if (property.useContrast()) {
                    Analytics.logEvent(saveManager.activity, "Save_Feature_Adjust", "Contrast");
                }
                if (property.useFade()) {
                    Analytics.logEvent(saveManager.activity, "Save_Feature_Adjust", "Fade");
                }
                if (property.useGrain()) {
                    Analytics.logEvent(saveManager.activity, "Save_Feature_Adjust", "Grain");
                }
                if (property.useHighlights()) {
                    Analytics.logEvent(saveManager.activity, "Save_Feature_Adjust", "Highlights");
                }
                if (property.useHighlightsTint()) {
                    Analytics.logEvent(saveManager.activity, "Save_Feature_Adjust", "HighlightsTint");
                }
                if (property.useHue()) {
                    Analytics.logEvent(saveManager.activity, "Save_Feature_Adjust", "Hue");
                }
                if (property.useSaturation()) {
                    Analytics.logEvent(saveManager.activity, "Save_Feature_Adjust", "Saturation");
                }
                if (property.useShadows()) {
                    Analytics.logEvent(saveManager.activity, "Save_Feature_Adjust", "Shadows");
                }
                if (property.useShadowsTint()) {
                    Analytics.logEvent(saveManager.activity, "Save_Feature_Adjust", "ShadowsTint");
                }
                if (property.useSharpen()) {
                    Analytics.logEvent(saveManager.activity, "Save_Feature_Adjust", "Sharpen");
                }
                if (property.useVignette()) {
                    Analytics.logEvent(saveManager.activity, "Save_Feature_Adjust", "Vignette");
                }
                if (property.useWarmth()) {
                    Analytics.logEvent(saveManager.activity, "Save_Feature_Adjust", "Warmth");
                }
            }
            // Progress goes to 10, the thread pauses one second, then progress goes to 15 before
            // the bitmap is written; an interrupt only cuts the pause short.
            saveManager.updateProgress(10);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            try {
                saveManager.updateProgress(15);
                // resultCode is stored whatever the status, but savedPath is set only for code
                // "0". Success is logged only when the code is "0" and result[1] is a non-empty
                // path.
                String[] result = saveManager.saveBitmap(saveManager.saveSize, compressFormat);
                saveManager.resultCode = result[0];
                if (result[0] != null && result[0].equals("0")) {
                    String str = result[1];
                    saveManager.savedPath = str;
                    if (str != null && !str.equals("")) {
                        Analytics.logEvent(saveManager.activity, "Save_Result_Free", "Success");
                    } else {
                        Analytics.logEvent(saveManager.activity, "Save_Result_Free", "Failed");
                    }
                } else {
                    Analytics.logEvent(saveManager.activity, "Save_Result_Free", "Failed");
                }
                FreeSaveManager.SaveListener listener = saveManager.saveListener;
                if (listener != null) {
                    // The listener is cast to FreeResultActivity, marked complete, and
                    // ResultUiRunnable task 0 is posted with runOnUiThread. The failure paths
                    // below repeat the same step.
                    FreeResultActivity resultActivity = (FreeResultActivity) listener;
                    resultActivity.saveCompleted = true;
                    resultActivity.runOnUiThread(new ResultUiRunnable(resultActivity, 0));
                }
            } catch (OutOfMemoryError e3) {
                Logger2.log("FreeSaveManager", "oom when doSave");
                // Requests garbage collection so memory held by the failed attempt can be
                // reclaimed before a smaller size is tried.
                System.gc();
                System.gc();
                // Retry with the next smaller output size, or give up at the smallest one
                boolean retry = true;
                // Lowers saveSize one step: 2048 to 1920 to 1660 to 1080 to 1024 to 720 to 540 to
                // 480 to 320, and any size above 2048 drops to 2048. For example, 1080 becomes
                // 1024 and message 1 is sent to the handler. A size off this ladder at or below
                // 2048, such as 320 or 600, sends no message and only notifies the listener.
                int i2 = saveManager.saveSize;
                if (i2 == 480) {
                    saveManager.saveSize = 320;
                } else if (i2 == 540) {
                    saveManager.saveSize = 480;
                } else if (i2 == 720) {
                    saveManager.saveSize = 540;
                } else if (i2 == 1024) {
                    saveManager.saveSize = 720;
                } else if (i2 == 1080) {
                    saveManager.saveSize = 1024;
                } else if (i2 == 1660) {
                    saveManager.saveSize = 1080;
                } else if (i2 == 1920) {
                    saveManager.saveSize = 1660;
                } else if (i2 == 2048) {
                    saveManager.saveSize = 1920;
                } else if (i2 > 2048) {
                    saveManager.saveSize = 2048;
                } else {
                    retry = false;
                    FreeSaveManager.SaveListener listener2 = saveManager.saveListener;
                    if (listener2 != null) {
                        FreeResultActivity resultActivity2 = (FreeResultActivity) listener2;
                        resultActivity2.saveCompleted = true;
                        resultActivity2.runOnUiThread(new ResultUiRunnable(resultActivity2, 0));
                    }
                }
                if (retry) {
                    saveManager.handler.sendEmptyMessage(1);
                }
                e3.printStackTrace();
            } catch (Exception e4) {
                e4.printStackTrace();
                FreeSaveManager.SaveListener listener3 = saveManager.saveListener;
                if (listener3 != null) {
                    FreeResultActivity resultActivity3 = (FreeResultActivity) listener3;
                    resultActivity3.saveCompleted = true;
                    resultActivity3.runOnUiThread(new ResultUiRunnable(resultActivity3, 0));
                }
            }
        }
    }
}
