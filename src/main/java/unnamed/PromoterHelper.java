/*
 * Startup helper that records promoter settings in preferences, starts PromoterService when due,
 * requests ad consent status and may show an app update dialog, plus cached lookups of the consent
 * and mute preferences. initPromoter throws when the ad id or build time resource is missing, but
 * only after the service step has already run. The consent and mute answers are read from
 * preferences once and then held in static fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.json.JSONObject;

import photogridmaker.photocollage.photogrid.R;

public class PromoterHelper {
  public static AdConfig adConfig;
  public static boolean initialized;
  public static int versionCode;
  public static boolean serverUpdated;
  /**
   * -1 means not yet computed; isNonPersonalized and isMuted then store 1 or 0 and reuse it.
   */
  public static int personalizedStatus = -1;
  public static int mutedStatus = -1;

  public static void initPromoter(Activity context, PromoterParams promoterParams) {
    Context appContext = context.getApplicationContext();
    initialized = false;

    AdConfig config = adConfig;

    versionCode = promoterParams.updateVersion;
    String serverUrl = promoterParams.serverUrl;
    // An empty server URL leaves any stored one untouched.
    if (!serverUrl.equals("")) {
      PromoterPrefs.getPrefs(appContext).edit().putString("server_url",
          serverUrl).apply();
    }

    PromoterPrefs.getPrefs(appContext).edit().putInt("request_version",
        2).apply();
    PromoterPrefs.getPrefs(appContext).edit().putString("extends_request_data", null).apply();

    serverUpdated = false;

    // versionChanged forces the service start below even when the interval has not elapsed.
    boolean versionChanged = false;
    try {
      int oldVersion = PromoterPrefs.getPrefs(appContext).getInt("app_version_code", 0);
      if (oldVersion != versionCode) {
        PromoterPrefs.getPrefs(appContext).edit().putInt("app_version_code",
            versionCode).apply();
        versionChanged = true;
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }

    try {
      long curTime = System.currentTimeMillis();
      long lastTime = PromoterPrefs.getPrefs(appContext).getLong("last_post_time", 0);
      int interval = PromoterPrefs.getPrefs(appContext).getInt("update_interval", 5);
      // interval is stored in days
      long nextTime = lastTime + interval * 86400000L;
      // Example: a stored lastTime of 0 with the default interval 5 gives nextTime 432,000,000 ms,
      // so a first run starts the service; otherwise it waits until lastTime plus five days.
      if (curTime - nextTime > 0 || versionChanged) {
        appContext.startService(new Intent(appContext, PromoterService.class));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (TextUtils.isEmpty(promoterParams.adMobPubId)) {
      throw new IllegalArgumentException(
          "Please set main admob_pub_id in PromoterParams.");
    }

    int buildTime = appContext.getResources().getInteger(R.integer.e);
    if (buildTime == 0) {
      throw new IllegalArgumentException("Please set build_time in app build.gradle.");
    }

    String adUnitId = promoterParams.adMobPubId;
    try {
      // Consent is requested only while the stored status code is -1; any failure is logged, not
      // thrown.
      if (PromoterPrefs.getConsentStatusCode(appContext) == -1) {
        Tracker.getInstance().log(appContext, "Consent:request");
        ConsentInformation.getInstance(appContext)
            .requestConsentInfoUpdate(new String[]{adUnitId},
                new ConsentUpdateListener(appContext));
      }
    } catch (Throwable thr) {
      Tracker.getInstance().logException(appContext, thr);
    }

    UpdateDialogHelper dialogHelper = new UpdateDialogHelper();
    boolean forceUpdate = serverUpdated;

    // The update check runs only when the later-count is 0 or 6. Counts 1 to 5 are bumped by one
    // and return, e.g. 3 becomes 4; 7 or more returns unchanged.
    int updatecount = PromoterPrefs.getPrefs(context).getInt("update_later_count", 0);
    if (updatecount != 0 && updatecount != 6) {
      if (updatecount < 7) {
        PromoterPrefs.setUpdateLaterCount(context, updatecount + 1);
      }
      return;
    }

    // Stored update info is JSON; a missing or empty value skips the dialog.
    String updateInfoCode = PromoterPrefs.getPrefs(context).getString("updateinfoCode", "");
    if (updateInfoCode == null || updateInfoCode.equals("")) {
      return;
    }

    try {
      JSONObject inputJson = new JSONObject(updateInfoCode);
      int updateType;
      // Below SDK 30 the update is skipped when the package named in the JSON is installed; from
      // SDK 30 on this check does not run.
      if (Build.VERSION.SDK_INT < 30) {
        String packageName = inputJson.getString("package");
        PackageInfo packageInfo = null;
        try {
          packageInfo = context.getPackageManager().getPackageInfo(
              packageName, 8192);
        } catch (Throwable ignored) {
        }

        boolean isPackageInstalled = packageInfo != null;
        if (!isPackageInstalled) {
          Log.e("AppUtils", "" + packageName);
        }

        if (isPackageInstalled) {
          return;
        }
      }

      updateType = inputJson.getInt("type");
      // Only types 1 and 3 show a dialog, and only for an update_ver above the stored
      // update_version.
      if (updateType == 1 || updateType == 3) {
        int updateVersion = inputJson.getInt("update_ver");
        if (updateVersion > PromoterPrefs.getPrefs(context).getInt("update_version", 0)) {
          String url = inputJson.optString("url_market");
          String title = inputJson.optString("title");
          String info = inputJson.optString("info");
          dialogHelper.showUpdateDialog(context, url, title, info,
              updateVersion, forceUpdate);
        }
      }
    } catch (Throwable t) {
      // JSON and dialog errors are logged rather than thrown.
      Tracker.getInstance().logException(context, t);
    }
  }

  public static boolean isNonPersonalized(Context context) {
    // Reads the stored consent status once; NON_PERSONALIZED caches 1, anything else 0.
    if (personalizedStatus == -1) {
      ConsentStatus consentStatus = PromoterPrefs.getConsentStatus(context);
      personalizedStatus = consentStatus == ConsentStatus.NON_PERSONALIZED ? 1 : 0;
    }

    return personalizedStatus == 1;
  }

  public static boolean isMuted(Context context) {
    if (mutedStatus == -1) {
      // Muted if the boolean mute_voice is set, else if the int isMuted equals 1.
      boolean isMuted =
          PromoterPrefs.getPrefs(context).getBoolean("mute_voice", false);
      if (!isMuted) {
        isMuted = PromoterPrefs.getInt(context,
            "isMuted", 0) == 1;
      }

      mutedStatus = isMuted ? 1 : 0;
    }
    return mutedStatus == 1;
  }

  /**
   * Caller-supplied settings: serverUrl must be non-null since it is compared with equals, and
   * adMobPubId must be non-empty.
   */
  public static class PromoterParams {
    public String serverUrl;
    public int updateVersion;
    public String adMobPubId;
  }
}
