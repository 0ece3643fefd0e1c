/*
 * Loads, caches and shows full-screen ads per AdType through one singleton and static state that
 * every caller shares. loadAd passes a chain of gates (ad policy, free storage,
 * Tracker.dummyActivity, an existing entry, remote-config flags), then stores a CacheEntry in
 * adEntries, builds an AdRequestList of tiered requests, reorders it by a remote JSON order and
 * starts an AdRequestLoader. resume decides through the main-looper handler whether a load is
 * needed, evicting entries whose load timed out or whose show time has aged out. show applies an
 * interval counter kept in shared preferences, shows an available ad and drops its entry so a
 * later resume reloads it. pause and destroy cancel pending loads, and destroy also tears down
 * every loader.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FullAdManager {

  /**
   * The only instance, since the constructor is private; the handler calls loadAd on it.
   */
  public static final FullAdManager instance = new FullAdManager();
  /**
   * Cleared by destroy.
   */
  public static FullAdListener listener;
  /**
   * Holds at most one entry per AdType. A present key means loaded or loading, so loadAd refuses a
   * second load until resume, show or destroy removes the entry.
   */
  public static HashMap<AdType, CacheEntry> adEntries = new HashMap<>();
  /**
   * Set true by pause and destroy and false by resume.
   */
  public static boolean paused = false;

  /**
   * Per-type load record: resume compares loadTime with timeout, and compares showTime with
   * availableTime only when showTime is positive. adKey prefixes unlockKey for Unlock entries.
   */
  public static final class CacheEntry {
    public AdType type;
    public AdRequestLoader adLoader;
    public long loadTime;
    public long showTime;
    public String unlockKey;
    
    public CacheEntry(AdType type) {
      this.type = type;
    }
  }

  public interface FullAdListener {
    void onAdLoaded(AdType type);
    void onAdFailed(AdType type);
    void onAdClosed(AdType type);
  }
  
  /**
   * These config values are read once, when the class initializes, using whatever Tracker.context
   * holds at that moment; the default here is 10000.
   */
  public static final int failRefreshInterval = RemoteConfigUtils.getConfigInt(Tracker.context, "my_ad_config", "AD_interstitialFailRefreshInterval", 10000);
  public static final int failRefreshIntervalOnlyH = RemoteConfigUtils.getConfigInt(Tracker.context, "my_ad_config", "AD_interstitialFailRefreshInterval_onlyH", 1000);
  /**
   * Set by show after an OnlyH ad is shown and never reset in this class, so loadAd refuses OnlyH
   * for the rest of the process; hasShownOnlyH2 does the same for OnlyH2.
   */
  public static boolean hasShownOnlyH = false;
  public static boolean hasShownOnlyH2 = false;
  public static final boolean autoRequestAfterFail = RemoteConfigUtils.getConfigBoolean(Tracker.context, "my_ad_config", "AD_interstitialAutoRequestAfterFail", false);
  // 使用时长超过后，去掉缓存
  public static final long availableTime = RemoteConfigUtils.getConfigInt(Tracker.context, "my_ad_config", "AD_interstitialAvailableTime", 30) * 60 * 1000L;
  // 请求超时时长
  public static final long timeout = RemoteConfigUtils.getConfigInt(Tracker.context, "my_ad_config", "AD_interstitialTimeout", 3) * 60 * 1000L;

  /**
   * Builds the analytics key: Unlock entries get unlockKey in front of the type name, so "x" gives
   * "xUnlock", and a null unlockKey, which loadAd sets, gives "nullUnlock" by string
   * concatenation. Every other type uses its name alone, and a null entry gives null.
   */
  public String adKey(CacheEntry adEntry) {
    if (adEntry == null) {
      return null;
    }
    AdType type = adEntry.type;
    if (type == AdType.Unlock) {
      return adEntry.unlockKey + type.name();
    } else {
      return type.name();
    }
  }
  
  // 按 msg.what 对应的广告类型加载广告
  public static final Handler handler = new Handler(Looper.getMainLooper()) {
    // msg.what carries the AdType ordinal set in resume. The load is skipped if
    // Tracker.dummyActivity is null when the message is delivered, not when it was sent.
    @Override public void handleMessage(Message msg) {
      if (Tracker.dummyActivity == null) {
        return;
      }
      instance.loadAd(AdType.values()[msg.what]);
    }
  };

  private FullAdManager() {
    
  }
  
  /**
   * Each gate below returns early and logs why; only when all pass is an entry stored and a
   * request started, so callers can call this freely and duplicates are ignored.
   */
  public void loadAd(AdType type) {
    
    // One-shot types: once show has displayed OnlyH or OnlyH2, that type is never loaded again.
    if ((type == AdType.OnlyH && hasShownOnlyH) || (type == AdType.OnlyH2 && hasShownOnlyH2)) {
      Logger3.instance.log("FullAd", "取消加载: 已经展示过OnlyH, type = " + type);
      return;
    }
    
    // Used further down only by the cast to AdCallbackImpl when the restriction flag applies.
    AdCallback callback = (AdCallback) Tracker.callback;
    boolean canShowAds = AdPolicy.canShowAds(CollageMakerApplication.appContext);
    if (!canShowAds) {
      Logger3.instance.log("FullAd", "取消加载: !canShowAds, type = " + type);
      return;
    }
    
    //空闲存储空间大小检查
    boolean hasSpace = true;
    // Any exception while querying storage leaves hasSpace true, so loading goes on.
    try {
      // Threshold in MB, default 50. MinsSpace * 1024 * 1024 is int arithmetic: 50 gives
      // 52,428,800 bytes, and 2048 or more overflows int before the comparison with the long byte
      // count.
      int MinsSpace = RemoteConfigUtils.getInt(Tracker.context, "AD_AvailableSpace", 50);
      StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
      long blockSize = statFs.getBlockSizeLong();
      long availableBlocks = statFs.getAvailableBlocksLong();
      if (blockSize * availableBlocks < MinsSpace * 1024 * 1024) {
        hasSpace = false;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    if (!hasSpace) {
      Logger3.instance.log("FullAd", "取消加载: 空间不足, type = " + type);
      return;
    }
    
    Activity dummyActivity = Tracker.dummyActivity;
    if (dummyActivity == null) {
      Logger3.instance.log("FullAd", "取消加载: dummyActivity = null, type = " + type);
      return;
    }

    // Blocks duplicates: the type is already loaded or still loading.
    if (adEntries.containsKey(type)) {
      Logger3.instance.log("FullAd", "取消加载: 已加载或加载中, type = " + type);
      return;
    }
    
    boolean shouldLoadAd = true;

    // The restriction flag defaults to true, and Splash, Unlock and WaterMark always bypass these
    // checks. For other types, user type 1 needs enableNewUserInterstitial on, and every type
    // needs enableInterstitial on. The my_ad_config value wins, with the ad_config value as its
    // default.
    if (RemoteConfigUtils.getConfigBoolean(Tracker.context, "my_ad_config", "restrictFullAdRequest-" + type.name(), true)
        && type != AdType.Splash && type != AdType.Unlock && type != AdType.WaterMark) {
      // For userType 1 a load needs enableNewUserInterstitial on. Tracker.callback must be an
      // AdCallbackImpl for this cast.
      if (((AdCallbackImpl) callback).userType != 1
        || RemoteConfigUtils.getConfigBoolean(Tracker.context, "my_ad_config", "enableNewUserInterstitial-" + type.name(),
        RemoteConfigUtils.getConfigBoolean(Tracker.context, "ad_config", "enableNewUserInterstitial-" + type.name(), false))) {

        if (RemoteConfigUtils.getConfigBoolean(Tracker.context, "my_ad_config", "enableInterstitial-" + type.name(),
          RemoteConfigUtils.getConfigBoolean(Tracker.context, "ad_config", "enableInterstitial-" + type.name(), true))) {
          // ResultPage loads only for users who have neither purchased nor subscribed.
          if (type == AdType.ResultPage) {
            shouldLoadAd = !PurchaseChecker.isPurchased(CollageMakerApplication.appContext, true)
              && !PurchaseChecker.isSubscribed(CollageMakerApplication.appContext, true);
          }
        } else {
          shouldLoadAd = false;
        }
      } else {
        shouldLoadAd = false;
      }
    }

    if (!shouldLoadAd) {
      Logger3.instance.log("FullAd", "取消加载: 控制逻辑禁止加载, type = " + type);
      return;
    }

    // Storing the entry before the request is built means later loadAd calls for this type stop at
    // the containsKey check, even if this load fails right away below.
    CacheEntry adEntry = new CacheEntry(type);
    adEntry.unlockKey = null;
    adEntries.put(type, adEntry);

    // The callback is given the type and the entry, so load results can be tied back to this cache
    // slot.
    AdRequestList requestList = new AdRequestList(new AdRequestCallback(type, adEntry));

    // Stamped before the load starts; resume measures timeout from here.
    adEntry.loadTime = System.currentTimeMillis();

    AdRequestLoader loader = new AdRequestLoader();
    
      final Context context = Tracker.context;
      Tracker.AdUnitIds app = Tracker.app;
      boolean isTestMode = Tracker.isTestDevice;
      String ad_id = "";
      // 只请求 "h" 的类型不按配置排序
      boolean applyOrder = true;
      // 按类型序号选取对应的广告位 id
      switch (type.ordinal()) {
        // Ordinals 0, 1 and 3 each add up to three ADMOB requests tiered h, m and r, in that
        // order. Each is added only when its unit id is non-empty, and test devices get the test
        // unit id in place of the real one.
        case 0:
          if (PrefKeys.getBoolean(context.getSharedPreferences("collage_ad", Context.MODE_PRIVATE),
              "context.getSharedPrefere\u2026d\", Context.MODE_PRIVATE)", "EnableAdType", "Admob", true)) {
            ad_id = AdIdProvider.getAdUnitId(context, app.resultAdIdH);
            if(ad_id.length() > 0){
              requestList.add(new AdRequest2(AdNetworks.ADMOB, "h", new AdRequestParams(isTestMode ? TestDeviceIds.getTestAdUnitId() : ad_id)));
            }
            ad_id = AdIdProvider.getAdUnitId(context, app.resultAdIdM);
            if(ad_id.length() > 0){
              requestList.add(new AdRequest2(AdNetworks.ADMOB, "m", new AdRequestParams(isTestMode ? TestDeviceIds.getTestAdUnitId() : ad_id)));
            }
            ad_id = AdIdProvider.getAdUnitId(context, app.resultAdIdR);
            if(ad_id.length() > 0){
              requestList.add(new AdRequest2(AdNetworks.ADMOB, "r", new AdRequestParams(isTestMode ? TestDeviceIds.getTestAdUnitId() : ad_id)));
            }
          }
          break;
          
        // Same three tiers, drawn from the picker unit ids.
        case 1:
          if (PrefKeys.getBoolean(context.getSharedPreferences("collage_ad", Context.MODE_PRIVATE),
              "context.getSharedPrefere\u2026d\", Context.MODE_PRIVATE)", "EnableAdType", "Admob", true)) {
            ad_id = AdIdProvider.getAdUnitId(context, app.pickerAdIdH);
            if(ad_id.length() > 0){
              requestList.add(new AdRequest2(AdNetworks.ADMOB, "h", new AdRequestParams(isTestMode ? TestDeviceIds.getTestAdUnitId() : ad_id)));
            }
            ad_id = AdIdProvider.getAdUnitId(context, app.pickerAdIdM);
            if(ad_id.length() > 0){
              requestList.add(new AdRequest2(AdNetworks.ADMOB, "m", new AdRequestParams(isTestMode ? TestDeviceIds.getTestAdUnitId() : ad_id)));
            }
            ad_id = AdIdProvider.getAdUnitId(context, app.pickerAdIdR);
            if(ad_id.length() > 0){
              requestList.add(new AdRequest2(AdNetworks.ADMOB, "r", new AdRequestParams(isTestMode ? TestDeviceIds.getTestAdUnitId() : ad_id)));
            }
          }
          break;

        // Same three tiers, drawn from the unlock unit ids.
        case 3:
          if (PrefKeys.getBoolean(context.getSharedPreferences("collage_ad", Context.MODE_PRIVATE),
              "context.getSharedPrefere\u2026d\", Context.MODE_PRIVATE)", "EnableAdType", "Admob", true)) {
            ad_id = AdIdProvider.getAdUnitId(context, app.unlockAdIdH);
            if(ad_id.length() > 0){
              requestList.add(new AdRequest2(AdNetworks.ADMOB, "h", new AdRequestParams(isTestMode ? TestDeviceIds.getTestAdUnitId() : ad_id)));
            }
            ad_id = AdIdProvider.getAdUnitId(context, app.unlockAdIdM);
            if(ad_id.length() > 0){
              requestList.add(new AdRequest2(AdNetworks.ADMOB, "m", new AdRequestParams(isTestMode ? TestDeviceIds.getTestAdUnitId() : ad_id)));
            }
            ad_id = AdIdProvider.getAdUnitId(context, app.unlockAdIdR);
            if(ad_id.length() > 0){
              requestList.add(new AdRequest2(AdNetworks.ADMOB, "r", new AdRequestParams(isTestMode ? TestDeviceIds.getTestAdUnitId() : ad_id)));
            }
          }
          break;

        // skip_init is true only for the first splash request of the process when
        // AD_SplashSkipInit is on, because splashRequested is set right after it is read. Later
        // splash requests get false.
        case 4:
          if (PrefKeys.getBoolean(context.getSharedPreferences("collage_ad", Context.MODE_PRIVATE),
              "context.getSharedPrefere\u2026d\", Context.MODE_PRIVATE)", "EnableAdType", "Admob", true)) {
            boolean skipInit = RemoteConfigUtils.getBoolean(context, "AD_SplashSkipInit", true) && !Tracker.splashRequested;
            Tracker.splashRequested = true;
            ad_id = AdIdProvider.getAdUnitId(context, app.splashAdIdH);
            if(ad_id.length() > 0){
              AdRequestParams param = new AdRequestParams(isTestMode ? TestDeviceIds.getTestAdUnitId() : ad_id);
              ((Bundle) param.extras).putBoolean("skip_init", skipInit);
              AdRequestHelper.add(AdNetworks.ADMOB, "h", param, requestList);
            }
            ad_id = AdIdProvider.getAdUnitId(context, app.splashAdIdM);
            if(ad_id.length() > 0){
              AdRequestParams param = new AdRequestParams(isTestMode ? TestDeviceIds.getTestAdUnitId() : ad_id);
              ((Bundle) param.extras).putBoolean("skip_init", skipInit);
              AdRequestHelper.add(AdNetworks.ADMOB, "m", param, requestList);
            }
            ad_id = AdIdProvider.getAdUnitId(context, app.splashAdIdR);
            if(ad_id.length() > 0){
              AdRequestParams param = new AdRequestParams(isTestMode ? TestDeviceIds.getTestAdUnitId() : ad_id);
              ((Bundle) param.extras).putBoolean("skip_init", skipInit);
              AdRequestHelper.add(AdNetworks.ADMOB, "r", param, requestList);
            }
          }
          break;

        // Ordinals 5 and 6 add a single "h" request and skip reordering. Any ordinal with no case
        // here, such as 2, adds nothing, and applyOrder stays true.
        case 5:
        case 6:
          if (PrefKeys.getBoolean(context.getSharedPreferences("collage_ad", Context.MODE_PRIVATE),
              "context.getSharedPrefere\u2026d\", Context.MODE_PRIVATE)", "EnableAdType", "Admob", true)) {
            ad_id = AdIdProvider.getAdUnitId(context, null);
            if(ad_id.length() > 0){
              requestList.add(new AdRequest2(AdNetworks.ADMOB, "h", new AdRequestParams(isTestMode ? TestDeviceIds.getTestAdUnitId() : ad_id)));
            }
            applyOrder = false;
          }
          break;
      }
      
      if (applyOrder) {
        String order_key;
        // Picks the remote order key per ordinal; ordinal 0 and every ordinal without a case use
        // the result order key.
        switch (type.ordinal()) {
          case 1:
            order_key = "order_interstitial_picker";
            break;
          case 3:
            order_key = "order_interstitial_unlock";
            break;
          case 4:
            order_key = "order_interstitial_splash";
            break;
          default:
            order_key = "order_interstitial_result";
            break;
        }

        // 修改广告hmr顺序。
        String adMap = "[\"a-i-h\",\"f-i-h\",\"a-i-m\",\"a-i-r\"]";
        // The default order applies when the remote config is empty, cannot be parsed, or has
        // neither the type key nor AD_INTERSTITIAL.
        String adConfig = RemoteConfigUtils.getAdConfig(context, null);
        if (!adConfig.equals("")) {
          try {
            JSONObject configObject = new JSONObject(adConfig);
            // A missing type-specific key falls back to AD_INTERSTITIAL; if that is also absent,
            // adMap keeps the default.
            if (order_key.equals("") || !configObject.has(order_key)) {
              order_key = "AD_INTERSTITIAL";
            }
            if (configObject.has(order_key)) {
              JSONArray configList = new JSONArray(configObject.getString(order_key));
              JSONArray weightedList = new JSONArray();
              // An entry such as "a-i-m:30" is kept with probability percent/100: nextInt(100) + 1
              // ranges from 1 to 100 and the entry survives when that is at most 30. So ":0"
              // always drops the entry and ":100" always keeps it. A malformed entry is skipped by
              // the inner catch.
              for (int i = 0; i < configList.length(); i++) {
                try {
                  String adm = configList.getString(i);
                  // 形如 "a-i-h:50" 的项按百分比概率保留
                  if (adm.contains(":")) {
                    String[] split = TextUtils.split(adm, ":");
                    int percent = Integer.parseInt(split[1].trim());
                    Random random = new Random();
                    if (random.nextInt(100) + 1 > percent) {
                      continue;
                    }
                    adm = split[0].trim();
                  }
                  weightedList.put(adm);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
              // Replaces the default even when every entry was dropped; an empty list then clears
              // all requests in the reordering below.
              adMap = weightedList.toString();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        if (TextUtils.isEmpty("[\"a-i-h\",\"f-i-h\",\"a-i-m\",\"a-i-r\"]")) {
          JSONArray defaultList = new JSONArray();
          defaultList.put("a-i-h");
          defaultList.put("f-i-h");
          defaultList.put("a-i-m");
          defaultList.put("a-i-r");
          defaultList.put("f-i-r");
          adMap = defaultList.toString();
        }

        if (!adMap.equals("")) {
          try {
            final JSONArray sortList = new JSONArray(adMap);

            ArrayList<AdRequest2> newList = new ArrayList<AdRequest2>();
            // Rebuilds the list in the configured order. Only "a-i-h", "a-i-m" and "a-i-r" map to
            // tiers, so other names such as "f-i-h" are dropped, and built requests whose tier is
            // not named are dropped too. Each name takes the first ADMOB request of that tier, so
            // a repeated name adds the same request twice.
            for (int i = 0, count = sortList.length(); i < count; i++) {
              AdRequest2 item = null;

              String adm = sortList.getString(i);
              if (adm != null) {
                String tier;
                switch (adm) {
                  case "a-i-h":
                    tier = "h";
                    break;
                  case "a-i-m":
                    tier = "m";
                    break;
                  case "a-i-r":
                    tier = "r";
                    break;
                  default:
                    tier = null;
                }
                if (tier != null) {
                  Iterator<AdRequest2> iterator = requestList.iterator();
                  while (iterator.hasNext()) {
                    AdRequest2 request = iterator.next();
                    if (Objects.equals(request.network, AdNetworks.ADMOB) && tier.equals(request.tier)) {
                      item = request;
                      break;
                    }
                  }
                }
              }
              if (item != null) {
                newList.add(item);
              }
            }
            // Reached only if the whole order parsed; an exception earlier leaves the list exactly
            // as built.
            requestList.clear();
            requestList.addAll(newList);

          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }

    boolean isClickLimit = RemoteConfigUtils.getConfigBoolean(Tracker.context, "my_ad_config", "AD_isClickLimit", false);
    
    loader.activity = dummyActivity;
    Context applicationContext = dummyActivity.getApplicationContext();
    loader.isClickLimit = isClickLimit;
    loader.adUnitId = "";
    // The listener comes from the AdRequestCallback given to the AdRequestList constructor. If it
    // is null or not an InterstitialAdListener this throws, leaving the entry already stored in
    // adEntries.
    AdListener listener = requestList.adListener;
    if (listener == null) {
      throw new IllegalArgumentException("InterstitialAD:requestList.getADListener() == null, please check.");
    }
    if (!(listener instanceof InterstitialAdListener)) {
      throw new IllegalArgumentException("InterstitialAD:requestList.getADListener() type error, please check.");
    }
    // The loader starts from the first request of the ordered list.
    loader.index = 0;
    loader.adListener = (InterstitialAdListener) listener;
    loader.requestList = requestList;
    // When RAM is low, failure is reported through the listener at once and the loader's
    // references are cleared, but the entry and loader are still recorded below.
    if (MemoryChecker.getInstance().isLowMemory(applicationContext)) {
      AdError error = new AdError("Free RAM Low, can't load ads.");
      if (loader.adListener != null) {
        loader.adListener.onLoadFailed(error);
      }
      loader.adListener = null;
      loader.activity = null;
    } else {
      loader.load(loader.buildRequest());
    }

    // Attached after the load starts so resume, show and destroy can reach the loader.
    adEntry.adLoader = loader;

    // Logged for every request that reaches this point, including a low-memory failure.
    AnalyticsLogger.logAdRequest(adKey(adEntry));
  }

  /**
   * 回到前台时，未缓存则请求加载；缓存加载超时或显示后过期则销毁并重新加载。
   */
  public void resume(AdType type) {
    Logger3.instance.log("FullAd", "onResume, type = " + type);

    // Reset before scheduling so state matches the foreground.
    paused = false;

    // The message's what is the ordinal, which handleMessage maps back to the AdType.
    Message msg = handler.obtainMessage(type.ordinal());

    if (adEntries.containsKey(type)) {

      boolean cacheExpired = false; // 是否过期
      boolean loadAgain = false; // 是否要马上重新加载一次

      CacheEntry adEntry = adEntries.get(type);
      if (adEntry != null) {
        AdRequestLoader loader = adEntry.adLoader;

        if (loader != null) {
          AdInstance adAvailable = loader.adInstance;
          // 广告实例不存在或不可用时视为仍在加载中
          boolean requesting = adAvailable != null ? !adAvailable.isAvailable() : true;

          // 广告超过一定时间还没有加载成功就还是算加载失败了，会销毁缓存。
          long cur = System.currentTimeMillis();
          // With the default of 3 minutes (180000 ms), an entry still without an available ad
          // 200000 ms after loadTime is dropped and reloaded.
          if (requesting && (cur - adEntry.loadTime) > timeout) {
            cacheExpired = true;
            loadAgain = true;

            // Removed before destroy so the scheduled reload gets past loadAd's containsKey check;
            // a destroy exception is ignored.
            adEntries.remove(type);
            try {
              loader.destroy(Tracker.dummyActivity);
            } catch (Exception e) {}
          }
        }

        long showTime = adEntry.showTime;
        // Only a positive showTime is checked; with the default of 30 minutes (1800000 ms), an
        // entry shown 31 minutes ago is destroyed and reloaded.
        if (!cacheExpired && showTime > 0) { // 已显示，检查是否过期
          long cur = System.currentTimeMillis();
          if ((cur - showTime) > availableTime) {
            cacheExpired = true;
            loadAgain = true;

            adEntries.remove(type);
            try {
              loader = adEntry.adLoader;
              if (loader != null) loader.destroy(Tracker.dummyActivity);
            } catch (Exception e) { }
          }
        }

        if (loadAgain) {
          // Removing pending messages first keeps at most one queued load for this type.
          handler.removeMessages(type.ordinal());
          handler.sendMessage(msg);
        }
      }

    } else {
      // With no entry, a load is always scheduled; an entry that is neither timed out nor aged out
      // is left alone.
      handler.removeMessages(type.ordinal());
      handler.sendMessage(msg);
    }
  }

  public void pause() {
    paused = true;
    // Cancels pending loads for every type, not just one, because the null token matches all
    // messages and callbacks.
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * Returns true only when an available ad was handed to show; in every other case it logs the
   * reason and returns false.
   */
  public boolean show(Activity activity, AdType type) {
    AnalyticsLogger.log("调用全屏广告-" + type);

    AdCallback callback = (AdCallback) Tracker.callback;
    boolean canShowAds = AdPolicy.canShowAds(CollageMakerApplication.appContext);
    if (!canShowAds) {
      AnalyticsLogger.log("全屏广告展示失败-" + type + ": !canShowAds");
      return false;
    }

    // 按展示间隔次数控制是否展示
    boolean show = true;
    // The gates run only when an entry exists; without one this falls through to the not-loaded
    // failure.
    if (adEntries.containsKey(type)) {

      if (RemoteConfigUtils.getConfigBoolean(activity, "my_ad_config", "restrictFullAdShow-" + type.name(), true)
          && type != AdType.Splash && type != AdType.Unlock && type != AdType.WaterMark) {
        if (((AdCallbackImpl) callback).userType != 1
          || RemoteConfigUtils.getConfigBoolean(activity, "my_ad_config", "enableNewUserInterstitial-" + type.name(),
            RemoteConfigUtils.getConfigBoolean(activity, "ad_config", "enableNewUserInterstitial-" + type.name(), false))) {

          if (RemoteConfigUtils.getConfigBoolean(activity, "my_ad_config", "enableInterstitial-" + type.name(),
            RemoteConfigUtils.getConfigBoolean(activity, "ad_config", "enableInterstitial-" + type.name(), true))) {
            // Re-reads enableInterstitial with the plain config value as its default, so both
            // reads must allow it.
            final boolean enable = RemoteConfigUtils.getConfigBoolean(CollageMakerApplication.getAppContext(), "my_ad_config",
              "enableInterstitial-" + type.name(),
              RemoteConfigUtils.getBoolean(CollageMakerApplication.getAppContext(), "enableInterstitial-" + type.name(), true));
            if (enable) {
              // Shows on every interval-th eligible call. With interval 3, stored times 0 and 1
              // count up and block the show, and times 2 resets to 0 and shows. An interval of 1
              // or less always shows. The counter moves even when no ad turns out to be available.
              int interval = RemoteConfigUtils.getConfigInt(CollageMakerApplication.getAppContext(), "my_ad_config",
                "interstitialInterval-" + type.name(),
                RemoteConfigUtils.getInt(CollageMakerApplication.getAppContext(), "interstitialInterval-" + type.name(), 1));
              
              SharedPreferences prefs = CollageMakerApplication.getAppContext().getSharedPreferences("collage_ad", Context.MODE_PRIVATE);
              int times = prefs.getInt("SaveTimesSinceLastInterstitial-" + type.name(), 0);
              if (times >= interval - 1) {
                CollageMakerApplication.getAppContext().getSharedPreferences("collage_ad", Context.MODE_PRIVATE).edit().putInt("SaveTimesSinceLastInterstitial-" + type.name(), 0).apply();
              } else {
                CollageMakerApplication.getAppContext().getSharedPreferences("collage_ad", Context.MODE_PRIVATE).edit().putInt("SaveTimesSinceLastInterstitial-" + type.name(), times + 1).apply();
                show = false;
              }
            } else {
              show = false;
            }
          } else {
            show = false;
          }
        } else {
          show = false;
        }
      }

      if (!show) {
        AnalyticsLogger.log("全屏广告展示失败-" + type + ": 控制逻辑禁止展示");
        return false;
      }

      CacheEntry adEntry = adEntries.get(type);
      AdRequestLoader loader = adEntry != null ? adEntry.adLoader : null;
      AdInstance adAvailable = loader != null ? loader.adInstance : null;
      boolean available = adAvailable != null ? adAvailable.isAvailable() : false;
      if (loader != null && available) {

        ShowCallback showCallback = new ShowCallback(type);
        if (loader.adInstance != null && loader.adInstance.isAvailable()) {
          loader.adInstance.show(activity, showCallback);
        } else { // 广告不可用时直接回调
          showCallback.onShowResult(false);
        }
        
        // The entry is dropped right after show, so the next resume for this type schedules a
        // fresh load.
        adEntries.remove(type);

        // Marks the one-shot types so loadAd never loads them again.
        if (type == AdType.OnlyH) {
          hasShownOnlyH = true;
        } else if (type == AdType.OnlyH2) {
          hasShownOnlyH2 = true;
        }
        return true;
      }
    }

    AnalyticsLogger.log("全屏广告展示失败-" + type + ": 未加载|加载中");
    return false;
  }

  /**
   * Stops scheduling, destroys every loader with Tracker.dummyActivity and empties the cache, so a
   * later resume starts with fresh loads.
   */
  public void destroy() {
    paused = true;
    listener = null;
    handler.removeCallbacksAndMessages(null);
    for (CacheEntry adEntry : adEntries.values()) {
      AdRequestLoader loader = adEntry.adLoader;
      if (loader != null) {
        loader.destroy(Tracker.dummyActivity);
      }
    }
    adEntries.clear();
  }

  
}
