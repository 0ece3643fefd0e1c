/*
 * Saves the checked state of one ad-type option from a multi-choice dialog. Each toggle writes a
 * boolean, keyed by that option's string, into the "collage_ad" preferences file.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.jalralin.collagemaker.activity.SettingActivity;

import java.util.Objects;

public final class AdTypeChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final SettingActivity activity;

    public final String[] adTypes;

    public AdTypeChoiceListener(SettingActivity activity, String[] adTypes) {
        this.activity = activity;
        this.adTypes = adTypes;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        Context context = this.activity;
        String[] types = this.adTypes;
        int defaultValue = SettingActivity.DEFAULT_VALUE;

        Objects.requireNonNull(context);
        // `which` indexes the array the dialog was built from, so the array must list the options
        // in the dialog's order. An out-of-range index throws.
        String adType = types[which];
        Intrinsics.checkNotNullParameter(adType, "adType");
        SharedPreferences sharedPreferences = context.getSharedPreferences("collage_ad", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026d\", Context.MODE_PRIVATE)");
        // The key is "EnableAdType" followed by the type string. apply() writes in the background,
        // and unchecking stores false instead of removing the key.
        sharedPreferences.edit().putBoolean(Intrinsics.stringPlus("EnableAdType", adType), isChecked).apply();

    }
}
