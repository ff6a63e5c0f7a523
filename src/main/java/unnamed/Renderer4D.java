/*
 * OpenGL ES 2 renderer for a layered tilt picture. onSurfaceCreated compiles the shader pair,
 * uploads one texture per layer file from the RendererBuilder and then signals the Callback.
 * onDrawFrame clears to black and draws a full-screen quad per layer, taking colors from layer 0
 * and using layer i's red channel as the mask, with each quad's texture coordinates shifted by
 * layerShift of the sensor tilt.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a 3D theme: layer 0 is the picture, each further layer the picture cut by a mask and moved further by the
 * tilt, so that the front parts shift against the back.
 */
public class Renderer4D implements GLSurfaceView.Renderer {
    public interface Callback {
        void startRendering();
    }

    /**
     * Maps the quad's -1..1 corners to texture coordinates, flipping y because bitmap rows start
     * at the top, then shrinks the range by uScale and adds the offset.
     */
    private static final String VERTEX_SHADER = "attribute vec2 aPos;varying vec2 vUv;uniform vec2 uOffset;uniform float uScale;"
            + "void main(){vUv=vec2(aPos.x,-aPos.y)*0.5/uScale+0.5+uOffset;gl_Position=vec4(aPos,0.0,1.0);}";
    /**
     * With uMasked 0 the picture keeps its alpha; with 1 the alpha is multiplied by the mask's red
     * value, so black mask areas turn transparent.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;varying vec2 vUv;uniform sampler2D uImage;"
            + "uniform sampler2D uMask;uniform float uMasked;void main(){vec4 c=texture2D(uImage,vUv);"
            + "float a=mix(1.0,texture2D(uMask,vUv).r,uMasked);gl_FragColor=vec4(c.rgb,c.a*a);}";
    /**
     * Four x,y corners in triangle-strip order that cover clip space.
     */
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    private final Context context;
    private final RendererFactory.RendererBuilder builder;
    private final FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);
    private Callback callback;
    private MySensorEventListener sensorListener;
    private int program;
    private int[] textures = new int[0];

    public Renderer4D(Context context, RendererFactory.RendererBuilder builder) {
        this.context = context;
        this.builder = builder;
        // put left the position at the end; the attribute pointer reads from the current position,
        // so it is reset to 0.
        quad.position(0);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSensorListener(MySensorEventListener sensorListener) {
        this.sensorListener = sensorListener;
    }

    /** Tilt offset of layer [index] of [count]: the back moves least. */
    public static float layerShift(float tilt, float strength, int index, int count) {
        // Example: tilt 1, strength 0.4 and 3 layers give 0.0133, 0.0267 and 0.04 for layers 0 to
        // 2; the front layer always reaches tilt × strength × 0.1.
        return tilt * strength * 0.1f * (index + 1) / Math.max(count, 1);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GlShaderProgram.INSTANCE.buildProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        // One texture name per layer file, created on the GL thread of the new surface.
        textures = new int[builder.layers.size()];
        GLES20.glGenTextures(textures.length, textures, 0);
        for (int i = 0; i < textures.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeFile(builder.layers.get(i).getAbsolutePath());
            // An unreadable file is skipped, and its texture name stays without an image.
            if (bitmap == null) continue;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // Clamping keeps shifted coordinates on the edge pixels instead of wrapping round to
            // the other side.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            // GL now holds the pixels, so the bitmap is freed at once.
            bitmap.recycle();
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        // Standard alpha blending lets each masked layer cover only its cut-out over the layers
        // drawn before it.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Signalled only after every texture upload has finished.
        if (callback != null) callback.startRendering();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // With no layers only the black clear is shown.
        if (textures.length == 0) return;
        GLES20.glUseProgram(program);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uImage"), 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uMask"), 1);
        // A scale of 1.1 leaves a margin of about 0.045 on each side (0.5 − 0.5/1.1), so shifts up
        // to that size don't reach the clamped edge.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uScale"), 1.1f);
        // With no listener, as after release, the tilt is 0 and every layer stays centred.
        float tiltX = sensorListener == null ? 0f : sensorListener.getX();
        float tiltY = sensorListener == null ? 0f : sensorListener.getY();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Unit 0 keeps layer 0 for the whole frame; only unit 1 changes per layer.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        for (int i = 0; i < textures.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            // Layer 0 is drawn unmasked as the full background, and later layers are drawn over it
            // in list order.
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uMasked"), i == 0 ? 0f : 1f);
            GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uOffset"),
                    layerShift(tiltX, builder.strength, i, textures.length), layerShift(tiltY, builder.strength, i, textures.length));
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }

    public void release() {
        if (sensorListener != null) sensorListener.stop();
        sensorListener = null;
    }
}
