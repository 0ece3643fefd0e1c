package unnamed;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A tiny GL view that renders once to read the GPU's renderer name, then sends message
 * resultWhat with itself as obj to resultHandler (the home screen stores the model and removes
 * the view).
 */
public class GpuTestView extends GLSurfaceView {
    public Handler resultHandler;
    public int resultWhat;
    private volatile String gpuModel = "";

    public GpuTestView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                String renderer = GLES20.glGetString(GLES20.GL_RENDERER);
                gpuModel = renderer != null ? renderer : "";
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                Handler handler = resultHandler;
                if (handler != null) {
                    resultHandler = null;
                    Message.obtain(handler, resultWhat, GpuTestView.this).sendToTarget();
                }
            }
        });
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public String getGPUModel() {
        return gpuModel;
    }
}
