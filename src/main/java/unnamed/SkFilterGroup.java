package unnamed;

/** Stand-in for the chain of the SK- sketch filters; textureLoader supplies their textures. */
public class SkFilterGroup extends FilterGroup {
    public final TextureLoader textureLoader = new TextureLoader();

    public SkFilterGroup() {
        super(null);
    }
}
