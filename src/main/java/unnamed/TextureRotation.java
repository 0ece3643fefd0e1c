package unnamed;

/** Rotation of a filter's input texture, in quarter turns. */
public enum TextureRotation {
    NORMAL(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

    public final int degrees;

    TextureRotation(int degrees) {
        this.degrees = degrees;
    }
}
