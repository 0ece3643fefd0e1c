/*
 * Base for a store item parsed from one JSON object: the constructor copies scalar settings,
 * builds URLs for the icon, package, unlock icon and sale page images, and reads localized sale
 * texts and country allow and deny lists. Relative paths get baseURL in front, and then
 * AppConfig.storeBaseUrl when they still do not start with "http". Parsing has a side effect:
 * items with activeType 0 or -1 get their lock state set to false in BillingState under a key
 * derived from packageID. isAvailableForCountry combines the two country lists, and the last three
 * methods classify activeType.
 */
package unnamed;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RemoteResource {

    public int type;            //资源服务类型
    public int activeType;      //解锁类型
    public int startVersion;
    public int order;

    public boolean showInTab;
    public int orderInTab;
    public int count;

    public boolean noSuffix;        //无后缀名
    public String baseUrl;          //资源文件请求基础地址
    public String iconUrl;
    public String unlockIconUrl;
    public String packageUrl;
    public String packageId;

    public List<String> disableCountries;
    public List<String> enableCountries;

    public String jsonText;
    public long lastModified;

    public String packageKey;
    public String downName;

    public int kind;
    public String title;
    public SalePage salePage;


    public RemoteResource(JSONObject jsonObject) {
        // A null or empty object leaves every field at its Java default (0, false or null).
        if (jsonObject == null) {
            return;
        }
        jsonText = jsonObject.toString();
        // An empty object still records jsonText as "{}" before returning.
        if (jsonText.isEmpty() || jsonObject.length() == 0) {
            return;
        }
        // Missing ints read as 0 and missing booleans as false.
        type = jsonObject.optInt("type");
        activeType = jsonObject.optInt("activeType");
        startVersion = jsonObject.optInt("startVersion");
        order = jsonObject.optInt("order");
        showInTab = jsonObject.optBoolean("showInTab");
        orderInTab = jsonObject.optInt("orderInTab");
        noSuffix = jsonObject.optBoolean("noSuffix");

        // optString gives "" for a missing key, so baseUrl is never null and concatenation never
        // yields "null".
        baseUrl = jsonObject.optString("baseURL");
        downName = jsonObject.optString("downName");
        // With baseURL "packs/a/" and no iconURL this builds "packs/a/icon.png", which resolveUrl
        // then prefixes with storeBaseUrl.
        iconUrl = resolveUrl(baseUrl + jsonObject.optString("iconURL", "icon.png"));
        packageUrl = resolveUrl(baseUrl + jsonObject.optString("packageURL", "package.zip"));
        String unlockIcon = jsonObject.optString("unlockIconUrl");
        // unlockIconUrl stays null when the key is absent or empty.
        if (!TextUtils.isEmpty(unlockIcon)) {
            unlockIconUrl = resolveUrl(baseUrl + unlockIcon);
        }
        // count defaults to 1, not 0, when the key is missing.
        count = jsonObject.optInt("count", 1);

        JSONObject salePageObject = jsonObject.optJSONObject("salePage");
        SalePage page;
        // salePage stays null when the JSON has no "salePage" object. When the object is present,
        // localizedTexts is always non-null.
        if (salePageObject == null) {
            page = null;
        } else {
            page = new SalePage();
            page.coverUrl = resolveUrl(baseUrl + salePageObject.optString("headImageURL", "banner.webp"));
            // Without a "headImageSize" the size is parsed from "{668,306}".
            page.coverSize = SalePage.parseSize(salePageObject.optString("headImageSize", "{668,306}"));
            JSONArray sampleImageArray = salePageObject.optJSONArray("sampleImages");
            JSONArray sampleSizeArray = salePageObject.optJSONArray("sampleImageSizes");
            // When either array is missing, this code leaves previews unset.
            if (sampleImageArray != null && sampleSizeArray != null) {
                // pair images with sizes, up to the shorter list
                int min = Math.min(sampleImageArray.length(), sampleSizeArray.length());
                page.previews = new ArrayList<>(min);
                for (int i = 0; i < min; i++) {
                    page.previews.add(new Pair<>(resolveUrl(baseUrl + sampleImageArray.optString(i)),
                            SalePage.parseSize(sampleSizeArray.optString(i))));
                }
            }
            page.titleColor = salePageObject.optString("titleColor");
            page.packageSize = salePageObject.optString("packageSize");
            salePageObject.optString("description");
            page.localizedTexts = new HashMap<>();
            JSONObject textMapObject = salePageObject.optJSONObject("textMap");
            if (textMapObject != null) {
                Iterator<String> keys = textMapObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each textMap value is parsed by LocalizedText and stored under its JSON key,
                    // usually a language code.
                    LocalizedText text = LocalizedText.parse(textMapObject.opt(key));
                    page.localizedTexts.put(key, text);
                }
            }
        }
        salePage = page;
        packageId = jsonObject.optString("packageID");
        // A missing packageID gives "", which is still passed to CategoryKeyUtil.
        packageKey = CategoryKeyUtil.getKey(packageId);

        // activeType 0 or -1 marks the item free, so its lock state is cleared on every parse.
        if (activeType == 0 || activeType == -1) {
            BillingState.setLockState(CollageMakerApplication.getAppContext(), packageKey, false);
        }

        JSONArray enableCountryArray = jsonObject.optJSONArray("enableCountry");
        // Both lists stay null when their arrays are absent; isAvailableForCountry treats null and
        // empty alike.
        if (enableCountryArray != null) {
            enableCountries = new ArrayList<>();
            for (int i = 0; i < enableCountryArray.length(); i++) {
                enableCountries.add(enableCountryArray.optString(i));
            }
        }

        JSONArray disableCountryArray = jsonObject.optJSONArray("disableCountry");
        if (disableCountryArray != null) {
            disableCountries = new ArrayList<>();
            for (int i = 0; i < disableCountryArray.length(); i++) {
                disableCountries.add(disableCountryArray.optString(i));
            }
        }
    }

    public static String resolveUrl(String url) {
        // Values starting with "http" (including "https") and empty or null values come back
        // unchanged; "a/b.png" becomes storeBaseUrl + "a/b.png".
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            StringBuilder builder = new StringBuilder();
            builder.append(AppConfig.storeBaseUrl);
            builder.append(url);
            url = builder.toString();
        }
        return url;
    }

    public boolean isAvailableForCountry(String countryCode) {
        // An unknown country never hides an item.
        if (TextUtils.isEmpty(countryCode)) {
            return true;
        }

        // The code is upper-cased, so the lists match only upper-case entries.
        countryCode = countryCode.toUpperCase();
        boolean available = true;
        // With disable ["US"] and enable ["US", "DE"]: "de" gives true, and "us" gives false from
        // the disable list. A non-empty enable list also rejects any code missing from it.
        if (disableCountries != null && disableCountries.size() > 0) {
            available = !disableCountries.contains(countryCode);
        }
        if (enableCountries != null && enableCountries.size() > 0) {
            available &= enableCountries.contains(countryCode);
        }

        return available;
    }

    public boolean isVipOnly() {
        return activeType == 2;
    }

    /**
     * activeType 1 is a reward unlock and 2 is VIP only; both count as unlockable, while 0 and -1
     * are free.
     */
    public boolean isUnlockable() {
        return activeType == 1 || activeType == 2;
    }

    public boolean isRewardUnlock() {
        return activeType == 1;
    }
}
