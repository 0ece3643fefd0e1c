/*
 * Keeps one banner ad per AdType and refreshes it on a timer driven by main-thread Handler
 * messages whose what is the type's ordinal. onResume registers a container and either re-attaches
 * the cached view, schedules a refresh, or posts a message; handleMessage checks several guards,
 * replaces the type's BannerSlot and calls requestAd. requestAd builds a self entry plus AdMob
 * native and banner entries, filters and reorders them by a remote JSON order, and starts the
 * slot's loader. SlotCallback then calls showAd, which puts the view in the container and
 * schedules the next refresh. The paused flag is shared by all types, and onPause and clearAll
 * cancel pending messages for every type.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.StatFs
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.jalralin.collagemaker.CollageMakerApplication
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.Random

import kotlin.math.max

import org.json.JSONArray
import org.json.JSONObject

import photogridmaker.photocollage.photogrid.R

/**
 * Banner广告管理类。
 *
 * onResume()加载广告，onPause()和clearAll()取消广告加载。
 */
@SuppressLint("StaticFieldLeak")
object BannerAd {

    /**
     * Load and display state for one type during one request cycle. Every timestamp comes from
     * System.currentTimeMillis and 0 means "not yet". handleMessage builds a new slot for each
     * refresh, so each refresh starts with all fields zeroed.
     */
    class BannerSlot(
        val adType: AdType,
    ) {
        /**
         * Owned by this slot and destroyed when handleMessage replaces the slot or when clearAll
         * runs.
         */
        val handle: AdRequestLoader = AdRequestLoader()
        /**
         * Null until onLoaded. requestAd and onResume treat null as "no ad yet".
         */
        var view: View? = null
        /**
         * onResume compares this with availableTime to force a reload of an ad that has been
         * loaded too long.
         */
        var loadedAt = 0L
        /**
         * Set at the start of requestAd. While it is nonzero, a second requestAd on the same slot
         * is refused. onResume also compares it with timeout when no view has arrived.
         */
        var requestedAt = 0L
        /**
         * Visible time collected by onPause. When checkShowTime is on, onResume subtracts it from
         * refreshInterval to compute the remaining delay.
         */
        var elapsedTime = 0L
        /**
         * Set only by showAd with resume=true. It is the refresh reference point when
         * checkShowTime is off.
         */
        var shownAt = 0L
        /**
         * Start of the current visible period. showAd sets it and onPause adds the period to
         * elapsedTime and then zeroes it.
         */
        var pausedAt = 0L
    }

    /**
     * Hears the load result of one slot: a loaded banner is shown at once; after a failure the
     * type is requested again in failRefreshInterval ms when autoRequestAfterFail is on.
     */
    class SlotCallback(val slot: BannerSlot) : SlotListener {
        /**
         * showAd is called with resume=true so the refresh timer starts. If no container is
         * registered (for example during a pause), showAd returns early and the view stays in the
         * slot for the next onResume.
         */
        override fun onLoaded(ad: AdInstance) {
            slot.loadedAt = System.currentTimeMillis()
            slot.view = ad.view
            showAd(slot, true)
        }

        /**
         * requestedAt stays set on the failed slot. The retry therefore goes through
         * handleMessage, which creates a fresh slot. Without auto-retry, the next onResume
         * requests again once now - requestedAt exceeds timeout.
         */
        override fun onLoadFailed(error: AdError) {
            Logger3.instance.log(TAG, "onLoadFailed type = ${slot.adType}, $error")
            if (autoRequestAfterFail && !paused) {
                // Removing first keeps at most one pending message for this type.
                handler.removeMessages(slot.adType.ordinal)
                handler.sendEmptyMessageDelayed(slot.adType.ordinal, failRefreshInterval)
            }
        }
    }

    private const val TAG = "BannerAd"

    /**
     * Holds at most one slot per type. handleMessage overwrites the entry on each refresh.
     */
    val slots = HashMap<AdType, BannerSlot>()
    /**
     * Filled by onResume and emptied by onPause and clearAll. showAd does nothing for a type that
     * has no entry here.
     */
    var containers = HashMap<AdType, ViewGroup?>()

    /**
     * When true, showAd slides the container in from 50dp above its position.
     */
    var animateEnabled = true

    // 广告刷新周期，毫秒
    val refreshInterval: Long = RemoteConfigUtils.getConfigInt(Tracker.appContext(), "my_ad_config",
            "AD_bannerRefreshInterval", RemoteConfigUtils.getConfigInt(Tracker.appContext(), "ad_config",
            "AD_bannerRefreshInterval", 45000)).toLong()

    // 广告请求失败刷新周期，毫秒
    val failRefreshInterval: Long = RemoteConfigUtils.getConfigInt(Tracker.appContext(), "my_ad_config",
            "AD_bannerFailRefreshInterval", RemoteConfigUtils.getConfigInt(Tracker.appContext(), "ad_config",
            "AD_bannerFailRefreshInterval", 10000)).toLong()

    // 广告请求失败后是否自动重新请求
    val autoRequestAfterFail = RemoteConfigUtils.getConfigBoolean(Tracker.appContext(), "my_ad_config",
            "AD_bannerAutoRequestAfterFail", RemoteConfigUtils.getConfigBoolean(Tracker.appContext(), "ad_config",
            "AD_bannerAutoRequestAfterFail", false))

    // 广告加载成功后可用的最大时长，毫秒
    val availableTime = RemoteConfigUtils.getConfigInt(Tracker.appContext(), "my_ad_config",
            "AD_bannerAvailableTime", RemoteConfigUtils.getConfigInt(Tracker.appContext(), "ad_config",
            "AD_bannerAvailableTime", 30)) * 60 * 1000L

    // 广告请求超时时长，毫秒
    val timeout = RemoteConfigUtils.getConfigInt(Tracker.appContext(), "my_ad_config",
            "AD_bannerTimeout", RemoteConfigUtils.getConfigInt(Tracker.appContext(), "ad_config",
            "AD_bannerTimeout", 3)) * 60 * 1000L

    // 是否按累计展示时长计算刷新时间
    val checkShowTime = RemoteConfigUtils.getConfigBoolean(Tracker.appContext(), "my_ad_config",
            "AD_enableCheckShowTime", RemoteConfigUtils.getConfigBoolean(Tracker.appContext(), "ad_config",
            "AD_enableCheckShowTime", true))

    // 是否处于暂停状态
    var paused = false

    // msg.what为广告类型的序号，收到消息后重新请求该类型的广告
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        // Runs on the main looper. The guards run in a fixed order: callback initialized, ad
        // policy, free storage, paused, dummyActivity. Only after all of them pass is the slot
        // replaced and a load started. A guard that returns does not reschedule, so refreshing
        // stops until onResume or a load callback posts again.
        override fun handleMessage(msg: Message) {
            try {
                // 回调未初始化时会抛出异常
                Tracker.callback
                if (!AdPolicy.isEnabled(CollageMakerApplication.context)) {
                    return
                }

                // 剩余存储空间不足时不加载广告
                var enoughSpace = true
                // AD_AvailableSpace is a size in MB with a default of 50. It is compared in bytes,
                // so the default requires 50*1024*1024 = 52,428,800 free bytes on external
                // storage. If the storage stats cannot be read, enoughSpace stays true.
                try {
                    val context = Tracker.context
                    val availableSpace = RemoteConfigUtils.getInt(context, "AD_AvailableSpace", 50)
                    val fs = StatFs(Environment.getExternalStorageDirectory().absolutePath)
                    if (fs.blockSizeLong * fs.availableBlocksLong < availableSpace * 1024 * 1024) {
                        enoughSpace = false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (!enoughSpace) {
                    return
                }

                // Only ordinals posted by this object arrive here. An index out of range would be
                // caught by the outer catch.
                val type = AdType.values()[msg.what]
                if (paused) {
                    Logger3.instance.log(TAG, "handleMessage hasPaused type = $type")
                    return
                }

                val dummyActivity = Tracker.dummyActivity
                if (dummyActivity == null) {
                    Logger3.instance.log(TAG, "handleMessage dummyActivity = null, type = $type")
                    return
                }

                // The old loader is destroyed before a slot with zeroed fields replaces it. As a
                // result, requestAd never sees the old requestedAt or view and always starts a new
                // load.
                slots[type]?.handle?.destroy(Tracker.dummyActivity)
                val slot = BannerSlot(adType = type).also { slots[type] = it }
                requestAd(slot)
            } catch (e: Throwable) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Cancels the pending messages of all types, destroys each loader and empties each container.
     * Both maps are cleared even if a destroy throws, so the next onResume finds no slot and posts
     * an immediate request.
     */
    fun clearAll() {
        handler.removeCallbacksAndMessages(null)
        try {
            for (entry in slots) {
                entry.value.handle.destroy(Tracker.dummyActivity)
            }
            for (entry in containers) {
                if (entry.value == null) continue
                entry.value!!.removeAllViews()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        slots.clear()
        containers.clear()
    }

    /**
     * The paused flag is global, and removeCallbacksAndMessages(null) cancels pending refreshes
     * for every type, not only this one.
     */
    fun onPause(type: AdType, destroyView: Boolean) {
        Logger3.instance.log(TAG, "onPause")
        paused = true
        val slot = slots[type]
        slot?.apply {
            handle.adInstance?.pause()
            // Visible time is counted only while pausedAt is nonzero, and only showAd with
            // resume=true sets it. Example: shown at 10,000 and paused at 25,000 adds 15,000 to
            // elapsedTime.
            if (slot.pausedAt != 0L) {
                elapsedTime += System.currentTimeMillis() - slot.pausedAt
                pausedAt = 0
            }
        }
        handler.removeCallbacksAndMessages(null)
        if (destroyView) {
            try {
                containers[type]?.removeAllViews()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Dropping the container makes later load callbacks skip display. With destroyView false,
        // the old view stays inside the container's layout.
        containers.remove(type)
    }

    /**
     * The cases are checked in order. With no slot, a request is posted at once. With no view and
     * a request older than timeout, a request is posted at once. Otherwise the cached view is
     * re-attached without restarting timers, and with a container the method may force a reload or
     * schedule the next refresh.
     */
    fun onResume(type: AdType, container: ViewGroup?) {
        Logger3.instance.log(TAG, "onResume")
        paused = false
        containers[type] = container
        slots[type]?.apply {
            val now = System.currentTimeMillis()
            // timeout is configured in minutes and converted to ms; the default 3 becomes 180,000.
            // A load pending for less than this is left to finish. In that case the branches below
            // find shownAt and elapsedTime at 0 and return without scheduling.
            if (view == null && now - requestedAt > timeout) {
                handler.removeMessages(type.ordinal)
                handler.sendEmptyMessage(type.ordinal)
                return
            }

            // Passing resume=false re-attaches the view without stamping shownAt or pausedAt.
            showAd(this, false)
            handle.adInstance?.resume()

            if (container != null) {
                // A slot whose requestedAt is still 0 was never started, so a load is posted now.
                if (requestedAt == 0L) {
                    handler.removeMessages(type.ordinal)
                    handler.sendEmptyMessage(type.ordinal)
                    return
                }
                // availableTime is also minutes converted to ms; the default 30 becomes 1,800,000,
                // after which the loaded ad is replaced immediately.
                if (loadedAt > 0L && now - loadedAt > availableTime) {
                    handler.removeMessages(type.ordinal)
                    handler.sendEmptyMessage(type.ordinal)
                    return
                }
                val delay: Long
                // Example with refreshInterval 45,000: elapsedTime 40,000 gives max(1000, 5000) =
                // 5000 ms, and elapsedTime 50,000 gives the 1000 ms floor. An elapsedTime of 0
                // schedules nothing.
                if (checkShowTime) {
                    if (elapsedTime == 0L) {
                        return
                    }
                    handler.removeMessages(type.ordinal)
                    delay = max(1000L, refreshInterval - elapsedTime)
                } else {
                    // Example: shownAt 30,000 ms ago gives a delay of 15,000, and 60,000 ms ago
                    // gives 0, which refreshes at once.
                    if (shownAt == 0L) {
                        return
                    }
                    handler.removeMessages(type.ordinal)
                    delay = max(0L, refreshInterval - (now - shownAt))
                }
                Logger3.instance.log(TAG, "sendEmptyMessageDelayed time = $delay")
                handler.sendEmptyMessageDelayed(type.ordinal, delay)
            }
            return
        }

        // Reached only when no slot exists for this type, for example on first use or after
        // clearAll.
        handler.sendEmptyMessage(type.ordinal)
    }

    /**
     * If the slot already has a view, the view is only re-attached. If requestedAt is set, the
     * call is refused as a duplicate. requestedAt is stamped before the list is built and stays
     * set on every path, including the low-memory failure.
     */
    fun requestAd(slot: BannerSlot) {
        if (slot.view != null) {
            showAd(slot = slot, resume = false)
            return
        }

        if (slot.requestedAt > 0) {
            // 已经在加载中，放弃重复请求
            Logger3.instance.log(TAG, "\u5df2\u7ecf\u5728\u52a0\u8f7d\u4e2d")
            return
        }

        val requestList = AdRequestList()
        requestList.adListener = SlotCallback(slot)
        val handle = slot.handle

        slot.requestedAt = System.currentTimeMillis()

        val activity = Tracker.dummyActivity
        val context = Tracker.context
        val type: AdType = slot.adType
        val collectionInfo = Tracker.app
        val isTestDevice = Tracker.isTestDevice

        // The self entry with key "n" is always added first, even when the AdMob switch below is
        // off. It carries the layout id in its extras.
        val params = AdRequestParams("")
        (params.extras as Bundle).putInt("layout_id", R.layout.h0)
        requestList.add(AdRequest2(AdNetworks.SELF, "n", params))

        // When this preference is false, the list holds only the self entry and the config
        // ordering below is skipped.
        if (PrefKeys.getBoolean(context.getSharedPreferences("collage_ad", Context.MODE_PRIVATE),
                        "context.getSharedPrefere\u2026d\", Context.MODE_PRIVATE)", "EnableAdType", "Admob",
                        true)) {
            // Each ordinal adds up to three native entries (h, m, r) and three banner entries (h,
            // m, r). An entry is added only if its id is non-empty, and on a test device a fixed
            // unit id replaces the real one. Native entries go through AdRequestHelper.add with
            // the layout id in their extras, while banner entries are added directly without
            // extras.
            when (type.ordinal) {
                0 -> {
                    // Ordinal 0 takes its native "h" id and its three banner ids from
                    // collectionInfo. Its other lookups pass null.
                    var id = AdIdProvider.getAdUnitId(context, collectionInfo.nativeIdH)
                    if (id.isNotEmpty()) {
                        val adPrams = AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/2247696110" else id)
                        (adPrams.extras as Bundle).putInt("layout_id", R.layout.h0)
                        AdRequestHelper.add(AdNetworks.ADMOB_NATIVE, "h", adPrams, requestList)
                    }

                    id = AdIdProvider.getAdUnitId(context, null)
                    if (id.isNotEmpty()) {
                        val adPrams = AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/2247696110" else id)
                        (adPrams.extras as Bundle).putInt("layout_id", R.layout.h0)
                        AdRequestHelper.add(AdNetworks.ADMOB_NATIVE, "h", adPrams, requestList)
                    }

                    id = AdIdProvider.getAdUnitId(context, null)
                    if (id.isNotEmpty()) {
                        val adPrams = AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/2247696110" else id)
                        (adPrams.extras as Bundle).putInt("layout_id", R.layout.h0)
                        AdRequestHelper.add(AdNetworks.ADMOB_NATIVE, "m", adPrams, requestList)
                    }

                    id = AdIdProvider.getAdUnitId(context, null)
                    if (id.isNotEmpty()) {
                        val adPrams = AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/2247696110" else id)
                        (adPrams.extras as Bundle).putInt("layout_id", R.layout.h0)
                        AdRequestHelper.add(AdNetworks.ADMOB_NATIVE, "r", adPrams, requestList)
                    }

                    id = AdIdProvider.getAdUnitId(context, collectionInfo.bannerIdH)
                    if (id.isNotEmpty()) {
                        requestList.add(AdRequest2(AdNetworks.ADMOB_BANNER, "h", AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/6300978111" else id)))
                    }

                    id = AdIdProvider.getAdUnitId(context, collectionInfo.bannerIdM)
                    if (id.isNotEmpty()) {
                        requestList.add(AdRequest2(AdNetworks.ADMOB_BANNER, "m", AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/6300978111" else id)))
                    }

                    id = AdIdProvider.getAdUnitId(context, collectionInfo.bannerIdR)
                    if (id.isNotEmpty()) {
                        requestList.add(AdRequest2(AdNetworks.ADMOB_BANNER, "r", AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/6300978111" else id)))
                    }
                }
                // Ordinal 1 takes its three native ids from collectionInfo's second* fields. Its
                // banner lookups pass null.
                1 -> {
                    var id = AdIdProvider.getAdUnitId(context, collectionInfo.secondNativeIdH)
                    if (id.isNotEmpty()) {
                        val adPrams = AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/2247696110" else id)
                        (adPrams.extras as Bundle).putInt("layout_id", R.layout.h0)
                        AdRequestHelper.add(AdNetworks.ADMOB_NATIVE, "h", adPrams, requestList)
                    }

                    id = AdIdProvider.getAdUnitId(context, collectionInfo.secondNativeIdM)
                    if (id.isNotEmpty()) {
                        val adPrams = AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/2247696110" else id)
                        (adPrams.extras as Bundle).putInt("layout_id", R.layout.h0)
                        AdRequestHelper.add(AdNetworks.ADMOB_NATIVE, "m", adPrams, requestList)
                    }

                    id = AdIdProvider.getAdUnitId(context, collectionInfo.secondNativeIdR)
                    if (id.isNotEmpty()) {
                        val adPrams = AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/2247696110" else id)
                        (adPrams.extras as Bundle).putInt("layout_id", R.layout.h0)
                        AdRequestHelper.add(AdNetworks.ADMOB_NATIVE, "r", adPrams, requestList)
                    }

                    id = AdIdProvider.getAdUnitId(context, null)
                    if (id.isNotEmpty()) {
                        requestList.add(AdRequest2(AdNetworks.ADMOB_BANNER, "h", AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/6300978111" else id)))
                    }

                    id = AdIdProvider.getAdUnitId(context, null)
                    if (id.isNotEmpty()) {
                        requestList.add(AdRequest2(AdNetworks.ADMOB_BANNER, "m", AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/6300978111" else id)))
                    }

                    id = AdIdProvider.getAdUnitId(context, null)
                    if (id.isNotEmpty()) {
                        requestList.add(AdRequest2(AdNetworks.ADMOB_BANNER, "r", AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/6300978111" else id)))
                    }
                }
                // Ordinals 2 and 3 pass null for every lookup, so their entries depend entirely on
                // what getAdUnitId returns for null.
                2 -> {
                    var id = AdIdProvider.getAdUnitId(context, null)
                    if (id.isNotEmpty()) {
                        val adPrams = AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/2247696110" else id)
                        (adPrams.extras as Bundle).putInt("layout_id", R.layout.h0)
                        AdRequestHelper.add(AdNetworks.ADMOB_NATIVE, "h", adPrams, requestList)
                    }

                    id = AdIdProvider.getAdUnitId(context, null)
                    if (id.isNotEmpty()) {
                        val adPrams = AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/2247696110" else id)
                        (adPrams.extras as Bundle).putInt("layout_id", R.layout.h0)
                        AdRequestHelper.add(AdNetworks.ADMOB_NATIVE, "m", adPrams, requestList)
                    }

                    id = AdIdProvider.getAdUnitId(context, null)
                    if (id.isNotEmpty()) {
                        val adPrams = AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/2247696110" else id)
                        (adPrams.extras as Bundle).putInt("layout_id", R.layout.h0)
                        AdRequestHelper.add(AdNetworks.ADMOB_NATIVE, "r", adPrams, requestList)
                    }

                    id = AdIdProvider.getAdUnitId(context, null)
                    if (id.isNotEmpty()) {
                        requestList.add(AdRequest2(AdNetworks.ADMOB_BANNER, "h", AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/6300978111" else id)))
                    }

                    id = AdIdProvider.getAdUnitId(context, null)
                    if (id.isNotEmpty()) {
                        requestList.add(AdRequest2(AdNetworks.ADMOB_BANNER, "m", AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/6300978111" else id)))
                    }

                    id = AdIdProvider.getAdUnitId(context, null)
                    if (id.isNotEmpty()) {
                        requestList.add(AdRequest2(AdNetworks.ADMOB_BANNER, "r", AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/6300978111" else id)))
                    }
                }
                3 -> {
                    var id = AdIdProvider.getAdUnitId(context, null)
                    if (id.isNotEmpty()) {
                        val adPrams = AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/2247696110" else id)
                        (adPrams.extras as Bundle).putInt("layout_id", R.layout.h0)
                        AdRequestHelper.add(AdNetworks.ADMOB_NATIVE, "h", adPrams, requestList)
                    }

                    id = AdIdProvider.getAdUnitId(context, null)
                    if (id.isNotEmpty()) {
                        val adPrams = AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/2247696110" else id)
                        (adPrams.extras as Bundle).putInt("layout_id", R.layout.h0)
                        AdRequestHelper.add(AdNetworks.ADMOB_NATIVE, "m", adPrams, requestList)
                    }

                    id = AdIdProvider.getAdUnitId(context, null)
                    if (id.isNotEmpty()) {
                        val adPrams = AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/2247696110" else id)
                        (adPrams.extras as Bundle).putInt("layout_id", R.layout.h0)
                        AdRequestHelper.add(AdNetworks.ADMOB_NATIVE, "r", adPrams, requestList)
                    }

                    id = AdIdProvider.getAdUnitId(context, null)
                    if (id.isNotEmpty()) {
                        requestList.add(AdRequest2(AdNetworks.ADMOB_BANNER, "h", AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/6300978111" else id)))
                    }

                    id = AdIdProvider.getAdUnitId(context, null)
                    if (id.isNotEmpty()) {
                        requestList.add(AdRequest2(AdNetworks.ADMOB_BANNER, "m", AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/6300978111" else id)))
                    }

                    id = AdIdProvider.getAdUnitId(context, null)
                    if (id.isNotEmpty()) {
                        requestList.add(AdRequest2(AdNetworks.ADMOB_BANNER, "r", AdRequestParams(
                                if (isTestDevice) "ca-app-pub-3940256099942544/6300978111" else id)))
                    }
                }
            }


            //取出由用户自定义的广告顺序
            val regionKey: String = when (type.ordinal) {
                1 -> "order_banner1"
                2 -> "order_banner2"
                3 -> "order_banner3"
                else -> "order_banner"
            }

            // An empty string means no remote order, in which case defaultAdOrder is used.
            // Otherwise the value is a JSON object keyed by regionKey, with "AD_B" as the fallback
            // key.
            val value = RemoteConfigUtils.getString(context, null)
            val isEmpty = value == ""

            // Each token selects an entry built above: "s" is the self entry, "a-b-x" an AdMob
            // banner and "a-n-x" an AdMob native entry, where x is h, m or r (see the when below).
            val defaultAdOrder = "[\"a-b-h\",\"a-n-h\",\"a-b-m\",\"a-n-m\",\"a-b-r\",\"a-n-r\",\"s\"]"
            var customAdOrder = defaultAdOrder

            try {
                if (!isEmpty) {
                    val adOrderMap = JSONObject(value)
                    var key = regionKey
                    // If neither the type key nor "AD_B" is present, customAdOrder stays at the
                    // default.
                    if (key == "" || !adOrderMap.has(key)) {
                        key = "AD_B"
                    }
                    if (adOrderMap.has(key)) {
                        //根据order取比率数据，然后生成新的order
                        val array = JSONArray(adOrderMap.getString(key))
                        val jsonArray = JSONArray()
                        for (i in 0 until array.length()) {
                            try {
                                var adType = array.getString(i)
                                // A "token:p" entry is kept with probability p/100. The draw is
                                // 1..100 and the entry is skipped when the draw exceeds p. For
                                // example "a-n-h:30" is kept for draws 1..30, "…:100" is always
                                // kept and "…:0" never. A malformed entry is skipped on its own by
                                // the inner catch.
                                if (adType.contains(":")) {
                                    val values = TextUtils.split(adType, ":")
                                    val num = values[1].trim().toInt() //概率
                                    if ((Random().nextInt(100) + 1) > num) continue  //未获得投放资格
                                    adType = values[0].trim()
                                }
                                jsonArray.put(adType)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // If parsing the object or array throws, the outer catch leaves the
                        // default order in place.
                        customAdOrder = jsonArray.toString()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (TextUtils.isEmpty(defaultAdOrder)) {
                //默认顺序为空时，使用预置的广告顺序
                val array = JSONArray()
                array.put("a-n-h")
                array.put("f-n-h")
                try {
                    if (context.resources.configuration.locale.language == "ru") {
                        array.put("vk")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                array.put("a-n-m")
                array.put("a-n-r")
                array.put("f-n-r")
                array.put("a-b-h")
                array.put("a-b-m")
                array.put("a-b-r")
                array.put("s")
                customAdOrder = array.toString()
            }

            // The request list is replaced by exactly the matched entries, in config order.
            // Entries missing from the order, tokens with no built entry (for example an empty id)
            // and unknown tokens never reach the loader. If this parse throws, the list stays in
            // build order.
            if (customAdOrder != null && customAdOrder != "") {
                try {
                    //解析用户自定义的广告顺序
                    val array: JSONArray = JSONArray(customAdOrder)
                    //格式如："[\"a-b-h\",\"a-n-h\",\"a-b-m\",\"a-n-m\",\"a-b-r\",\"a-n-r\",\"s\"]"
                    var temp: AdRequest2?
                    val adList = ArrayList<AdRequest2>()
                    for (i in 0 until array.length()) {
                        val adType = array.getString(i)
                        if (adType != null) {
                            temp = when (adType) {
                                "s" -> AdRequestHelper.find(
                                        AdNetworks.SELF, "n", requestList)
                                "a-b-h" -> AdRequestHelper.find(
                                        AdNetworks.ADMOB_BANNER, "h", requestList)
                                "a-b-m" -> AdRequestHelper.find(
                                        AdNetworks.ADMOB_BANNER, "m", requestList)
                                "a-b-r" -> AdRequestHelper.find(
                                        AdNetworks.ADMOB_BANNER, "r", requestList)
                                "a-n-h" -> AdRequestHelper.find(
                                        AdNetworks.ADMOB_NATIVE, "h", requestList)
                                "a-n-m" -> AdRequestHelper.find(
                                        AdNetworks.ADMOB_NATIVE, "m", requestList)
                                "a-n-r" -> AdRequestHelper.find(
                                        AdNetworks.ADMOB_NATIVE, "r", requestList)
                                else -> null
                            }
                            if (temp != null) {
                                adList.add(temp)
                            }
                        }
                    }
                    requestList.clear()
                    requestList.addAll(adList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // The AD_isClickLimit remote flag is copied onto the loader's isClickLimit.
        val enableMobvista = RemoteConfigUtils.getBoolean(Tracker.context, "AD_isClickLimit", false)

        handle.activity = activity
        // On the handleMessage path, dummyActivity has already been checked for null before this
        // call.
        val applicationContext = activity!!.applicationContext
        handle.isClickLimit = enableMobvista
        handle.adUnitId = ""
        // The SlotCallback set on the list above satisfies both checks on this path.
        val adListener = requestList.adListener
                ?: throw IllegalArgumentException("BannerAD:requestList.getADListener() == null, please check.")
        if (adListener !is SlotListener) {
            throw IllegalArgumentException("BannerAD:requestList.getADListener() type error, please check.")
        }
        // The index is reset so the loader starts from the first entry of the ordered list.
        handle.index = 0
        handle.adListener = adListener
        handle.requestList = requestList
        // In low memory the failure is delivered through SlotCallback, which may schedule a retry.
        // The loader's listener and activity are then cleared and nothing is loaded.
        if (MemoryChecker.getInstance().isLowMemory(applicationContext)) {
            val error = AdError("Free RAM Low, can't load ads.")
            handle.adListener?.onLoadFailed(error)
            handle.adListener = null
            handle.activity = null
        } else {
            handle.load(handle.buildRequest())
        }

        // The request is counted whether or not a load actually started.
        AnalyticsLogger.logAdRequest("Banner")
    }

    /**
     * Does nothing unless the type has both a registered container and a loaded view, and in that
     * case no refresh is scheduled either. Only resume=true, as passed by onLoaded, restarts the
     * refresh timer and the visible-time stamps.
     */
    fun showAd(slot: BannerSlot, resume: Boolean) {
        Logger3.instance.log(TAG, "showAd")

        val container = containers[slot.adType] ?: return
        val view = slot.view ?: return

        val context: Context = view.context

        // Measured with unspecified specs (0, 0) to get the natural size, which is used only in
        // the log line below.
        val bannerSize = IntArray(2).apply {
            view.measure(0, 0)
            this[0] = view.measuredWidth
            this[1] = view.measuredHeight
        }

        Logger3.instance.log(TAG, "bannerHeight = " + bannerSize[1])

        // Optional remote styles set the view background and, if present, the background and text
        // size of two text views. A text size of 0 or less is ignored. A bad color string throws
        // into the catch, which skips the styling after it but still shows the ad.
        try {
            var color = RemoteConfigUtils.getConfigString(context, "my_ad_config",
                    "AD_nativeBannerBgColor", null)
            if (color != null && color.isNotEmpty()) view.setBackgroundColor(Color.parseColor(color))
            var temp = view.findViewById<View>(R.id.cf) as TextView?
            if (temp != null) {
                color = RemoteConfigUtils.getConfigString(context, "my_ad_config",
                        "AD_nativeBannerTitleColor", null)
                if (color != null && color.isNotEmpty()) temp.setBackgroundColor(
                        Color.parseColor(color))
                val textSize = RemoteConfigUtils.getConfigInt(context, "my_ad_config",
                        "AD_nativeBannerTitleSize", 0)
                if (textSize > 0) {
                    temp.setTextSize(textSize.toFloat())
                }
            }
            temp = view.findViewById<View>(R.id.bw) as TextView?
            if (temp != null) {
                color = RemoteConfigUtils.getConfigString(context, "my_ad_config",
                        "AD_nativeBannerDescColor", null)
                if (color != null && color.isNotEmpty()) temp.setBackgroundColor(
                        Color.parseColor(color))
                val textSize = RemoteConfigUtils.getConfigInt(context, "my_ad_config",
                        "AD_nativeBannerDescSize", 0)
                if (textSize > 0) {
                    temp.setTextSize(textSize.toFloat())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // True when R.id.be is a Button. Such views keep refreshing even when
        // AD_enableRefreshBanner is off.
        val mobvistaView: Boolean = view.findViewById<View>(R.id.be) is Button

        view.apply {
            // A View can have only one parent, and addView throws IllegalStateException for a view
            // that is still attached elsewhere. This is what lets a cached view move between
            // containers.
            if (view.parent != null) {
                (view.parent as ViewGroup).removeView(view)
            }
        }

        container.apply {
            removeAllViewsInLayout()
            addView(view)
        }

        // The offset is 50dp converted to pixels and truncated. For example, at density 2.0 the
        // container starts at -100px and moves to 0 over 800 ms.
        if (animateEnabled) {
            container.translationY = -TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 50f, context.resources.displayMetrics)
                    .toInt().toFloat()
            container.animate()
                    .translationY(0f)
                    .setDuration(800).start()
        }

        // onResume and the cached-view path pass false, so re-attaching an ad does not reset the
        // timers.
        if (resume) {
            if (!mobvistaView && !RemoteConfigUtils.getConfigBoolean(Tracker.context, "my_ad_config",
                            "AD_enableRefreshBanner", RemoteConfigUtils.getConfigBoolean(Tracker.context, "ad_config",
                            "AD_enableRefreshBanner", true))) {
                return
            }
            handler.removeMessages(slot.adType.ordinal)
            // refreshInterval defaults to 45,000 ms. Removing the pending message first keeps a
            // single refresh queued for this type.
            handler.sendEmptyMessageDelayed(slot.adType.ordinal, refreshInterval)
            slot.apply {
                pausedAt = System.currentTimeMillis()
                shownAt = System.currentTimeMillis()
            }
        }
        // Logged on every call that reaches this point, including re-attaching a cached view.
        AnalyticsLogger.log("show: Banner")
    }
}
