/*
 * Enumerates the fourteen brush kinds; reordering them changes every ordinal().
 */
package unnamed;

public enum BrushType {
    NONE,
    NORMAL,
    BLUR,
    CUSTOM,
    BITMAP,
    GRAFFITO,
    NEON,
    DASH,
    STAMP,
    ERASE,
    DIAMOND, // 钻石
    TRIANGLE, // 三角
    HEXAGON, // 六边形
    BRUSH // 毛笔
}
