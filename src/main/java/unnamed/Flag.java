/*
 * Declares typed settings that each carry a key and a default and can read their value from a
 * Bundle, JSON or shared preferences and write it to preferences. Every flag adds itself to the
 * primary registry when it is constructed, and getValue resolves the current value through the
 * tertiary registry.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONObject;

public abstract class Flag {
    public final int type;
    public final String key;
    public final Object defaultValue;

    /**
     * Every subclass constructor must pass through here, so every flag is registered, and calling
     * a factory twice registers two separate flags.
     */
    public Flag(int type, String key, Object defaultValue) {
        this.type = type;
        this.key = key;
        this.defaultValue = defaultValue;
        Registries.INSTANCE.primaryRegistry.flags.add(this);
    }

    public abstract Object fromBundle(Bundle bundle);

    public abstract Object fromJson(JSONObject jSONObject);

    public abstract Object fromPrefs(SharedPreferences sharedPreferences);

    public final Object getValue() {
        return Registries.INSTANCE.tertiaryRegistry.lookup(this);
    }

    public abstract void toPrefs(SharedPreferences.Editor editor, Object obj);

    public static Flag ofInt(int defaultRawValue, String key, int defaultValue) {
        return new IntFlag(key, defaultValue);
    }

    public static Flag ofLong(int defaultRawValue, String key, long defaultValue) {
        return new LongFlag(key, defaultValue);
    }

    public static Flag ofFloat(int defaultRawValue, String key, float defaultValue) {
        return new FloatFlag(key, defaultValue);
    }

    public static Flag ofBoolean(int defaultRawValue, String key, Boolean defaultValue) {
        return new BooleanFlag(defaultRawValue, key, defaultValue);
    }

    public static Flag ofString(int defaultRawValue, String key, String defaultValue) {
        return new StringFlag(key, defaultValue);
    }

    /**
     * Also lists the new flag among the experiment flags; defaultRawValue is not used.
     */
    public static Flag ofExperimentId(int defaultRawValue) {
        StringFlag stringFlag = new StringFlag("gads:sdk_core_constants:experiment_id", null);
        Registries.INSTANCE.primaryRegistry.experimentFlags.add(stringFlag);
        return stringFlag;
    }
}
