package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cell ("tile") of a downloaded grid layout: its outline as vertices (a 4-value box or x,y
 * pairs), optional margins, the layout size, and an optional SVG path that shapes the cell.
 */
public class ItemState implements Parcelable {
    public float[] rect;
    public float[] margins;
    public int pathWidth;
    public int pathHeight;
    public String pathData;
    /** When true the cell keeps its polygon and the path data is not used. */
    public boolean ignorePath;
    /** Size of the whole layout the vertices are given in. */
    public int width;
    public int height;

    public ItemState(float[] rect, float[] margins, int pathWidth, int pathHeight, String pathData,
                     boolean ignorePath) {
        this.rect = rect;
        this.margins = margins;
        this.pathWidth = pathWidth;
        this.pathHeight = pathHeight;
        this.pathData = pathData;
        this.ignorePath = ignorePath;
    }

    protected ItemState(Parcel in) {
        rect = in.createFloatArray();
        margins = in.createFloatArray();
        pathWidth = in.readInt();
        pathHeight = in.readInt();
        pathData = in.readString();
        ignorePath = in.readByte() != 0;
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloatArray(rect);
        dest.writeFloatArray(margins);
        dest.writeInt(pathWidth);
        dest.writeInt(pathHeight);
        dest.writeString(pathData);
        dest.writeByte((byte) (ignorePath ? 1 : 0));
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ItemState> CREATOR = new Creator<ItemState>() {
        @Override
        public ItemState createFromParcel(Parcel in) {
            return new ItemState(in);
        }

        @Override
        public ItemState[] newArray(int size) {
            return new ItemState[size];
        }
    };
}
