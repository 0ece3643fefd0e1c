package unnamed;

import android.content.Context;

import com.airbnb.lottie.LottieCompositionFactory;

import java.util.concurrent.Callable;

/**
 * Wraps LottieCompositionFactory.fromAssetSync with both keys so it can run on an executor. Returns that call's result
 * unchanged.
 */
public class AssetLoadCallable implements Callable {
    public final Context context;
    public final String primaryKey;
    public final String secondaryKey;

    public AssetLoadCallable(Context context, String primaryKey, String secondaryKey) {
        this.context = context;
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
    }

    @Override
    public Object call() {
        return LottieCompositionFactory.fromAssetSync(this.context, this.primaryKey, this.secondaryKey);
    }
}
