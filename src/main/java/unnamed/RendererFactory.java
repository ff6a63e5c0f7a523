/*
 * Pairs a theme's layer files with a tilt strength taken from the render info.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;

import java.io.File;
import java.util.List;

/** Builds what Renderer4D draws: the theme's layers and how far the tilt moves them. */
public class RendererFactory {
    public static class RendererBuilder {
        public final List<File> layers;
        public final float strength;

        public RendererBuilder(List<File> layers, float strength) {
            this.layers = layers;
            this.strength = strength;
        }

        public static RendererBuilder build(RenderObject info, ThemesListObject theme) {
            // The first gyro value sets the strength; a missing or empty array gives 0.4, which
            // with layerShift moves the front layer 0.04 at tilt 1.
            float strength = info.gyro != null && info.gyro.length > 0 ? info.gyro[0] : 0.4f;
            return new RendererBuilder(theme.layerFiles(), strength);
        }
    }
}
