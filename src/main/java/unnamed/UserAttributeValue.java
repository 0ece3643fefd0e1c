/*
 * Parcelable user attribute: a name, timestamp and origin, plus one value held in whichever of
 * longValue, doubleValue or stringValue matches it. Parcel writing is delegated to
 * UserAttributeValueCreator, which is also the CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserAttributeValue extends ParcelableBase {
    public static final Parcelable.Creator<UserAttributeValue> CREATOR = new UserAttributeValueCreator();
    public final String name;
    public final String origin;
    public final String stringValue;
    public final int type;
    public final Double doubleValue;
    public final Long longValue;
    public final long timestamp;

    /**
     * Returns the first non-null of long, double and string, in that order, or null when none is
     * set.
     */
    public final Object getValue() {
        Long l = this.longValue;
        if (l != null) {
            return l;
        }
        Double d = this.doubleValue;
        if (d != null) {
            return d;
        }
        String str = this.stringValue;
        if (str != null) {
            return str;
        }
        return null;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        UserAttributeValueCreator.write(this, parcel, i);
    }

    /**
     * For type 1, the float argument is widened into doubleValue and the double argument is
     * ignored, so 1.5f becomes 1.5. For any other type, doubleValue is taken as given and the
     * float is ignored.
     */
    public UserAttributeValue(int i, String name, long timestamp, Long longValue, Float floatValue, String stringValue, String origin, Double doubleValue) {
        this.type = i;
        this.name = name;
        this.timestamp = timestamp;
        this.longValue = longValue;
        if (i == 1) {
            this.doubleValue = floatValue != null ? Double.valueOf(floatValue.doubleValue()) : null;
        } else {
            this.doubleValue = doubleValue;
        }
        this.stringValue = stringValue;
        this.origin = origin;
    }

    public UserAttributeValue(RawUserAttribute userAttribute) {
        this(userAttribute.name, userAttribute.timestamp, userAttribute.value, userAttribute.origin);
    }

    /**
     * Always records type 2 and stores at most one value field, chosen by the runtime class of
     * obj. The name goes through Checks.checkNotEmpty before anything is stored.
     */
    public UserAttributeValue(String name, long timestamp, Object obj, String origin) {
        Checks.checkNotEmpty(name);
        this.type = 2;
        this.name = name;
        this.timestamp = timestamp;
        this.origin = origin;
        if (obj == null) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (obj instanceof Long) {
            this.longValue = (Long) obj;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (obj instanceof String) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = (String) obj;
        } else if (obj instanceof Double) {
            this.longValue = null;
            this.doubleValue = (Double) obj;
            this.stringValue = null;
        } else {
            // Only Long, String and Double are accepted. So 5L lands in longValue, while an
            // Integer 5 or any Float throws here.
            throw new IllegalArgumentException("User attribute given of un-supported type");
        }
    }
}
