/*
 * A Boolean flag whose method a parses the raw value by matching it against a true pattern and a
 * false pattern.
 */
package unnamed;

import android.util.Log;

import javax.annotation.Nullable;

public final class PhenotypeBooleanFlag extends sx6 {
    public PhenotypeBooleanFlag(ConfigSource configSource, String str, Boolean bool) {
        super(configSource, str, bool);
    }

    @Override
    @Nullable
    public final Object a(Object obj) {
        // obj must be a CharSequence. A value that matches neither pattern is logged as an error
        // and gives null instead of a Boolean.
        if (BooleanPatterns.TRUE_PATTERN.matcher((CharSequence) obj).matches()) {
            return true;
        }
        if (BooleanPatterns.FALSE_PATTERN.matcher((CharSequence) obj).matches()) {
            return false;
        }
        Log.e("PhenotypeFlag", StringBuilderUtils.create("Invalid boolean value for ", c(), ": ").append((String) obj).toString());
        return null;
    }
}
