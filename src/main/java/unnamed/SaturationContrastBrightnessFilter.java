/*
 * GPU image filter that passes three float uniforms, saturation, contrast and brightness, to a
 * shader whose source comes from the native library. onInit looks up the uniform locations once
 * the program exists, and uploadUniforms writes the current field values. Changing a field
 * therefore takes effect on the next upload.
 */
package unnamed;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

public class SaturationContrastBrightnessFilter extends ShaderFilter {

    public int saturationLocation;
    public int contrastLocation;
    public int brightnessLocation;

    public float brightness = 0.0f;
    public float contrast = 1.0f;
    public float saturation = 1.0f;

    public SaturationContrastBrightnessFilter() {
        super(GPUImageNativeLibrary.a(1));
    }

    public SaturationContrastBrightnessFilter(float brightness, float contrast, float saturation) {
        super(GPUImageNativeLibrary.a(1));
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
    }

    @Override
    public void onInit() {
        // A name that is not in the program gives location -1, and OpenGL ES silently ignores
        // glUniform calls made with location -1.
        saturationLocation = GLES20.glGetUniformLocation(program, "u_Saturation");
        contrastLocation = GLES20.glGetUniformLocation(program, "u_Contrast");
        brightnessLocation = GLES20.glGetUniformLocation(program, "u_Brightness");
    }

    @Override
    public void uploadUniforms() {
        GLES20.glUniform1f(saturationLocation, saturation);
        GLES20.glUniform1f(contrastLocation, contrast);
        GLES20.glUniform1f(brightnessLocation, brightness);
    }
}
