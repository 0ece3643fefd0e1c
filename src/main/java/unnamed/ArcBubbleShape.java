/*
 * Draws a bubble outline by resetting the path at height innerWidth × arrowWidth and adding an arc
 * in a square twice that size.
 */
package unnamed;

public class ArcBubbleShape extends BubbleShape {
    @Override
    public void drawBubble(OutlinePath path, float arrowRadius, float arrowWidth, float innerWidth) {
        float d = innerWidth * 2.0F * arrowWidth;
        float arrowTop = innerWidth * arrowWidth;
        path.reset(0.0F, arrowTop, 180.0F, 180.0F - arrowRadius);
        path.addArc(0.0F, 0.0F, d, d, 180.0F, arrowRadius);
    }
}
