package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.Locale;

/**
 * The app's entry to Glide: {@code ImageLoader.with(context)} gives a request factory whose
 * requests are {@link ImageRequestBuilder}s. Also reads the device's country for store filtering.
 */
public final class ImageLoader {
    private final Context context;
    private final RequestManager requestManager;

    private ImageLoader(Context context) {
        this.context = context;
        this.requestManager = Glide.with(context);
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    /** A new drawable request without a model yet. */
    public ImageRequestBuilder newRequest() {
        return new ImageRequestBuilder(Glide.get(context), requestManager, context);
    }

    public ImageRequestBuilder asDrawable() {
        return newRequest();
    }

    public ImageRequestBuilder load(Object model) {
        return newRequest().load(model);
    }

    public ImageRequestBuilder load(String url) {
        return newRequest().load(url);
    }

    public void clear(View view) {
        requestManager.clear(view);
    }

    /**
     * Upper-case ISO country of the SIM, else of the network, else "" (callers then fall back to
     * the locale's country).
     */
    public static String getCountry(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String country = tm.getSimCountryIso();
                if (TextUtils.isEmpty(country)) {
                    country = tm.getNetworkCountryIso();
                }
                if (!TextUtils.isEmpty(country)) {
                    return country.toUpperCase(Locale.ENGLISH);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
