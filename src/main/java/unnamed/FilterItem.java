package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Crop of a photo: the kept rectangle in fractions of the source ({@link #left}, {@link #top},
 * {@link #widthScale}, {@link #heightScale}), the crop's aspect ratio, and optional matrices (the
 * crop screen's transform, the EXIF rotation, an initial rotation) plus a clip path.
 */
public class FilterItem implements Parcelable, Cloneable {
    public float left;
    public float top;
    public float widthScale = 1f;
    public float heightScale = 1f;
    public float cropRatio = -1f;
    public Matrix cropMatrix;
    public Matrix rotationMatrix;
    public Matrix matrix;
    public Path path = new Path();

    public FilterItem() {
    }

    public FilterItem(float left, float top, float width, float height, float cropRatio) {
        this.left = left;
        this.top = top;
        this.widthScale = width;
        this.heightScale = height;
        this.cropRatio = cropRatio;
    }

    protected FilterItem(Parcel in) {
        left = in.readFloat();
        top = in.readFloat();
        widthScale = in.readFloat();
        heightScale = in.readFloat();
        cropRatio = in.readFloat();
        cropMatrix = readMatrix(in);
        rotationMatrix = readMatrix(in);
        matrix = readMatrix(in);
    }

    /** No crop rectangle: the whole image is kept. */
    public boolean isEmpty() {
        return left == 0f && top == 0f && widthScale == 1f && heightScale == 1f;
    }

    /** A crop rectangle or crop transform is set. */
    public boolean isActive() {
        return !isEmpty() || (cropMatrix != null && !cropMatrix.isIdentity());
    }

    public boolean hasEffect() {
        return isActive();
    }

    public boolean hasRotationMatrix() {
        return rotationMatrix != null;
    }

    /**
     * Rotates the bitmap by {@link #rotationMatrix}, then cuts out the crop rectangle. The input
     * is returned when nothing applies; it is not recycled.
     */
    public Bitmap apply(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        Bitmap source = bitmap;
        if (rotationMatrix != null && !rotationMatrix.isIdentity()) {
            // createBitmap keeps only the rotation/scale part and re-centres the pixels.
            source = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotationMatrix, true);
        }
        if (isEmpty()) {
            return source;
        }
        int x = Math.max(0, Math.round(left * source.getWidth()));
        int y = Math.max(0, Math.round(top * source.getHeight()));
        int w = Math.min(source.getWidth() - x, Math.round(widthScale * source.getWidth()));
        int h = Math.min(source.getHeight() - y, Math.round(heightScale * source.getHeight()));
        if (w <= 0 || h <= 0) {
            return source;
        }
        Bitmap cropped = Bitmap.createBitmap(source, x, y, w, h);
        if (source != bitmap && cropped != source) {
            source.recycle();
        }
        return cropped;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        FilterItem clone = (FilterItem) super.clone();
        clone.cropMatrix = cropMatrix != null ? new Matrix(cropMatrix) : null;
        clone.rotationMatrix = rotationMatrix != null ? new Matrix(rotationMatrix) : null;
        clone.matrix = matrix != null ? new Matrix(matrix) : null;
        clone.path = new Path(path);
        return clone;
    }

    private static void writeMatrix(Parcel dest, Matrix m) {
        if (m == null) {
            dest.writeInt(0);
            return;
        }
        float[] values = new float[9];
        m.getValues(values);
        dest.writeInt(1);
        dest.writeFloatArray(values);
    }

    private static Matrix readMatrix(Parcel in) {
        if (in.readInt() == 0) {
            return null;
        }
        float[] values = in.createFloatArray();
        Matrix m = new Matrix();
        m.setValues(values);
        return m;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(left);
        dest.writeFloat(top);
        dest.writeFloat(widthScale);
        dest.writeFloat(heightScale);
        dest.writeFloat(cropRatio);
        writeMatrix(dest, cropMatrix);
        writeMatrix(dest, rotationMatrix);
        writeMatrix(dest, matrix);
    }

    public static final Creator<FilterItem> CREATOR = new Creator<FilterItem>() {
        @Override
        public FilterItem createFromParcel(Parcel in) {
            return new FilterItem(in);
        }

        @Override
        public FilterItem[] newArray(int size) {
            return new FilterItem[size];
        }
    };

    /** The crop keeps a non-empty part of the image. */
    public boolean isValid() {
        return widthScale > 0f && heightScale > 0f;
    }
}
