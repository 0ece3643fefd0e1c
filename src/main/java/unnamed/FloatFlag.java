/*
 * A float-valued flag that reads its value from JSON, a Bundle or SharedPreferences and writes it
 * back to preferences. Each reader falls back to the stored default when the key is absent. The
 * flag passes 1 as the first argument to the Flag constructor.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONObject;

public final class FloatFlag extends Flag
{
    public FloatFlag(String s, Float f) {
        super(1, s, f);
    }

    @Override
    public final Object fromJson(JSONObject jsonobject) {
        // optDouble returns the default when the key is missing or its value is not numeric, and
        // the double is then narrowed to float.
        return (float)jsonobject.optDouble(key, ((Float)defaultValue).floatValue());
    }

    @Override
    public final Object fromBundle(Bundle bundle) {
        // Bundle keys carry a fixed prefix before the flag key, while JSON and preferences use the
        // bare key.
        if (bundle.containsKey("com.google.android.gms.ads.flag.".concat(key)))
        {
            return Float.valueOf(bundle.getFloat("com.google.android.gms.ads.flag.".concat(key)));
        } else
        {
            return (Float)defaultValue;
        }
    }

    @Override
    public final Object fromPrefs(SharedPreferences sharedpreferences) {
        return Float.valueOf(sharedpreferences.getFloat(key, ((Float)defaultValue).floatValue()));
    }

    @Override
    public final void toPrefs(android.content.SharedPreferences.Editor editor, Object obj) {
        Float f = (Float)obj;
        editor.putFloat(key, f.floatValue());
    }
}
