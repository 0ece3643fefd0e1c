/*
 * A Parcelable holding a name and an atomic long counter that starts at zero. The name and the
 * counter's current value are written to a parcel in that order. CREATOR reads them back in the
 * same order into a new instance, so only the value at write time travels, not the live counter.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicLong;

public class NamedCounter implements Parcelable {
    public static final Creator<NamedCounter> CREATOR;
    public final String name;
    public final AtomicLong counter;

    public NamedCounter(String name) {
        this.name = name;
        counter = new AtomicLong(0);
    }

    private NamedCounter(Parcel in) {
        name = in.readString();
        counter = new AtomicLong(in.readLong());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getCount() {
        return counter.get();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(counter.get());
    }

    static {
        CREATOR = new Creator() {
            @Override
            public NamedCounter createFromParcel(Parcel parcel) {
                return new NamedCounter(parcel);
            }

            @Override
            public NamedCounter[] newArray(int size) {
                return new NamedCounter[size];
            }
        };
    }
}
