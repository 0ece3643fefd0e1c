/*
 * Holds a parsed animation: its frame range and rate, bounds, layers with a long-keyed lookup,
 * precomps, images, fonts, markers and a set of warnings. The public fields must be filled before
 * the timing and lookup methods run, because those methods read them with no null checks.
 */
package unnamed;

import android.graphics.Rect;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class AnimationComposition {

    public final PerformanceTracker performanceTracker = new PerformanceTracker();

    public final HashSet<String> warnings = new HashSet<>();

    public Map<String, List<AnimationLayer>> precomps;

    public Map<String, AnimationImage> images;

    public float frameRate;
    public float startFrame;
    public float endFrame;
    public Rect bounds;


    public List<AnimationLayer> layers;
    public LongKeyedArray<AnimationLayer> layerSparseArray;
    public Map<String, AnimationFont> fonts;
    public List<AnimationMarker> characters;
    public IntKeyedArray<FontGlyph> markers;


    public boolean performanceTrackingEnabled;

    public int warningCount = 0;

    /**
     * Every call is logged, but the set keeps only one copy of a repeated warning.
     */
    public void addWarning(String warning) {
        AnimationLogger.warning(warning);
        warnings.add(warning);
    }

    /**
     * Gives milliseconds: the frame span divided by the frame rate, times 1000, cut to a whole
     * number by the long cast. For example, 100 frames at 30 fps give 3333.33, which becomes 3333.
     */
    public float getDuration() {
        return (long) (getFrameSpan() / frameRate * 1000);
    }

    /**
     * Total frames from start to end
     */
    public float getFrameSpan() {
        return endFrame - startFrame;
    }

    /**
     * Matches names without regard to case. A stored name that ends in a carriage return also
     * matches without it, so "Intro\r" is found by "intro". Returns null when nothing matches.
     */
    public AnimationMarker findLayer(String layerName) {
        for (int i = 0, count = characters.size(); i < count; i++) {
            AnimationMarker layer = characters.get(i);
            if (layer.name.equalsIgnoreCase(layerName) ||
                    (layer.name.endsWith("\r") &&
                            layer.name.substring(0, layer.name.length() - 1).equalsIgnoreCase(layerName))) {
                return layer;
            }
        }
        return null;
    }

    /**
     * Returns null when no layer is stored under that key.
     */
    public AnimationLayer getValueAt(long frameNumber) {
        return layerSparseArray.get(frameNumber, null);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LottieComposition:\n");
        for (AnimationLayer layer : layers) {
            sb.append(layer.describe("\t"));
        }
        return sb.toString();
    }
}
