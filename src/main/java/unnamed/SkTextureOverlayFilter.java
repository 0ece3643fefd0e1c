package unnamed;

/** Stand-in for an SK pass that uses a texture (texturePath, from TextureLoader; may be null). */
public class SkTextureOverlayFilter extends ImageFilter {
    public final String texturePath;

    public SkTextureOverlayFilter(String texturePath) {
        this.texturePath = texturePath;
    }
}
