/*
 * Routes several unrelated callbacks through one object, and each method casts target to the type
 * it expects. A settings change refreshes the store base URL from the remote common_config JSON. A
 * cutout result hides the progress and hint views and opens the background fragment. A picked
 * color updates the border presenter, the adapter and the preferences. When analytics becomes
 * available, a listener is registered and queued breadcrumbs are handed to the new handler. A
 * target of the wrong type makes the cast throw ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBorderFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutBgFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutFragment;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import photogridmaker.photocollage.photogrid.R;

// One callback class for several interfaces; the target's type depends on the interface invoked.
public final class ResultCallbacks implements RemoteConfigLoader.Listener, ItemView2.ColorPickListener, Consumer2, DeferredValue.Handler
{

    /**
     * Set once in the constructor, and no method checks its type before casting it.
     */
    public final Object target;

    public ResultCallbacks(Object obj) {
        target = obj;
    }

    public void onSettingsChanged(boolean flag)
    {
        CollageMakerApplication collageMakerApplication = (CollageMakerApplication)target;
        CollageMakerApplication application = CollageMakerApplication.instance;
        Objects.requireNonNull(collageMakerApplication);
        // The remote config is read only when flag is true, so false leaves AppConfig.storeBaseUrl
        // unchanged.
        if(flag)
        {
            String s = RemoteConfigHelper.getInstance().getString("common_config");
            if(!TextUtils.isEmpty(s))
            {
                String s1;
                try
                {
                    JSONObject jsonobject = new JSONObject(s);
                    // The URL is replaced only when the key exists and holds a non-empty string. A
                    // missing key, an empty value or malformed JSON keeps the previous URL, and
                    // parse errors are printed rather than thrown.
                    if(jsonobject.has("store_base_url"))
                    {
                        s1 = jsonobject.optString("store_base_url", null);
                        if(!TextUtils.isEmpty(s1))
                            AppConfig.storeBaseUrl = s1;
                    }
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        }
    }

    @Override // Consumer2
    public void onCutoutResult(Object obj)
    {
        ImageCutoutFragment imagecutoutfragment = (ImageCutoutFragment)target;
        Boolean boolean1 = (Boolean)obj;
        int i = ImageCutoutFragment.DEFAULT_STATE;
        imagecutoutfragment.hideProgress();
        imagecutoutfragment.updateViews();
        UiUtils.setViewVisible(imagecutoutfragment.cutoutHintView, false);
        UiUtils.setViewVisible(imagecutoutfragment.cutoutProgressView, false);
        imagecutoutfragment.cutoutView.getMode();
        Bundle bundle = new Bundle();
        // Passes the fragment's current background-view visibility on to the next fragment.
        bundle.putBoolean("IsShowBackgroundView", imagecutoutfragment.showBackgroundView);
        Bundle arguments = imagecutoutfragment.C;
        // The STORE_AUTOSHOW_NAME value is forwarded once and then overwritten with null where it
        // was read, so a later cutout result does not pass it on again.
        if(arguments != null && arguments.getString("STORE_AUTOSHOW_NAME") != null)
        {
            bundle.putString("STORE_AUTOSHOW_NAME", imagecutoutfragment.C.getString("STORE_AUTOSHOW_NAME"));
            imagecutoutfragment.C.putString("STORE_AUTOSHOW_NAME", null);
        }
        FragmentUtils.addFragmentAnimated(imagecutoutfragment.mActivity, ImageCutoutBgFragment.class, bundle, R.id.e6, true, true);
        UiUtils.setViewVisible(imagecutoutfragment.tipView, false);
    }
    
    @Override // ItemView2.ColorPickListener
    public void onColorSelected(int i)
    {
        // The target here is the fragment's color callback, whose owner fragment holds the
        // presenter, the color adapter and the context.
        FreeBorderFragment.ColorCallback freeborderfragment1 = (FreeBorderFragment.ColorCallback)target;
        MvpFragment mvpfragment = freeborderfragment1.owner;
        int j = FreeBorderFragment.ZERO_VALUE;
        ((FreeBorderPresenter)mvpfragment.presenter).applyPaletteColor(i);
        freeborderfragment1.owner.colorAdapter.fillColor = i;
        // The picked color becomes the adapter's fill color, and the selected position is set to
        // -1.
        freeborderfragment1.owner.colorAdapter.setSelectedPosition(-1);
        Context context = freeborderfragment1.owner.mContext;
        PrefsHelper.saveInt("FreeBorderBgPaletteColor", i);
    }

    @Override // DeferredValue.Handler
    public void onAnalyticsAvailable(Provider2 provider)
    {
        AnalyticsProxy proxy = (AnalyticsProxy)target;
		
        Objects.requireNonNull(proxy);
		
        ConstantsHolder logger = ConstantsHolder.DEFAULT;
		
        logger.debug("AnalyticsConnector now available.");
		
        g3 connector = (g3)provider.get();
		
        ConnectorEventLogger eventLogger = new ConnectorEventLogger(connector, 7);
		
        AnalyticsEventListener listener = new AnalyticsEventListener();
        // Registration is tried first under the "clx" origin. A null handle leads to a second try
        // under "crash", which logs a warning only if that try succeeds.
        g3.a handle = connector.c("clx", listener);
		
        if(handle == null)
        {
            if(Log.isLoggable("FirebaseCrashlytics", 3))
            {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null);
            }
			
            handle = connector.c("crash", listener);
			
            if(handle != null)
            {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
            }
        }

        // With a handle in hand, events go to a recorder that wraps the connector logger with a
        // 500 millisecond setting, and breadcrumbs go to a new BreadcrumbHandler.
        if(handle != null)
        {
            logger.debug("Registered Firebase Analytics listener.");
            BreadcrumbHandler breadcrumbHandler = new BreadcrumbHandler(9);
            TimedEventRecorder recorder = new TimedEventRecorder(eventLogger, 500, TimeUnit.MILLISECONDS);
            // Holding proxy's monitor while replaying pendingEvents and installing the handlers
            // means no other block synchronized on proxy can run between the replay and the swap.
            synchronized(proxy)
            {
                for (PendingBreadcrumb pending : proxy.pendingEvents)
                {
                    breadcrumbHandler.accept(pending);
                }
                listener.appHandler = breadcrumbHandler;
                listener.crashlyticsHandler = recorder;
                proxy.breadcrumbHandler = breadcrumbHandler;
                proxy.eventRecorder = recorder;
            }
        }
        else
        {
            // Both registration tries returned null, so no handlers are installed and queued
            // events stay in proxy.pendingEvents.
            logger.warn("Could not register Firebase Analytics listener; a listener is already registered.");
        }
    }
}
