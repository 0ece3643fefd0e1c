package unnamed;

/**
 * A width and height in pixels, as given in the store JSON.
 */
public class Size2 {
    public final int width;
    public final int height;

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The aspect ratio, width over height (0 for a zero height): 720x1280 gives 0.5625. */
    public float getValue() {
        return height == 0 ? 0.0f : (float) width / height;
    }

    /**
     * Thrown for a size text that cannot be read, such as "120x".
     */
    public static NumberFormatException invalidSize(String text) {
        throw new NumberFormatException("Invalid Size: \"" + text + "\"");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Size2 && ((Size2) o).width == width && ((Size2) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
