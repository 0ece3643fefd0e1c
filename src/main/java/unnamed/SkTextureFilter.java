package unnamed;

/** Stand-in for an SK pass that uses a texture (texturePath, from TextureLoader; may be null). */
public class SkTextureFilter extends ImageFilter {
    public final String texturePath;

    public SkTextureFilter(String texturePath) {
        this.texturePath = texturePath;
    }
}
