/*
 * Render target contract; EMPTY is a shared ConstantsHolder instance to use as a default.
 */
package unnamed;

public interface RenderSurface {
    RenderSurface EMPTY = new ConstantsHolder();

    void attachCallback(RenderRequest renderRequest);

    Texture createTexture(int index, int kind);

    void release();
}
