package unnamed;

import android.util.SparseArray;

import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

/**
 * CPU stand-in for one GPU image filter (a shader pass). GL cannot run here, so a filter keeps
 * its parameters (setFloat stores a value under its uniform location) and its queued tasks,
 * which run at the next onDraw; FilterRenderer does the actual drawing. Same family as
 * FilterRenderer and LoadingView.
 */
public class ImageFilter {
    private static int nextLocation = 1;

    private final Queue<Runnable> pending = new LinkedList<>();
    /** Uniform values by location. */
    public final SparseArray<float[]> uniforms = new SparseArray<>();
    public boolean initialized;
    public TextureRotation rotation = TextureRotation.NORMAL;
    public boolean flipHorizontal;
    public boolean flipVertical;

    /** A new uniform location, unique among all filters. */
    protected static synchronized int newLocation() {
        return nextLocation++;
    }

    public void init() {
        initialized = true;
    }

    public final void destroy() {
        initialized = false;
        onDestroy();
    }

    public void onDestroy() {
        synchronized (pending) {
            pending.clear();
        }
    }

    public void setFloat(int location, float value) {
        uniforms.put(location, new float[]{value});
    }

    public void setFloatVec3(int location, float[] value) {
        uniforms.put(location, value.clone());
    }

    public float getFloat(int location, float defaultValue) {
        float[] value = uniforms.get(location);
        return value == null || value.length == 0 ? defaultValue : value[0];
    }

    public void runOnDraw(Runnable runnable) {
        synchronized (pending) {
            pending.add(runnable);
        }
    }

    public void setRotation(TextureRotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    /** Runs the queued tasks; the pass itself is drawn by FilterRenderer. */
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        synchronized (pending) {
            while (!pending.isEmpty()) {
                pending.poll().run();
            }
        }
    }
}
