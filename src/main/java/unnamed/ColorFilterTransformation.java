/*
 * Tints a bitmap with one color. transform draws the source onto a same-sized pooled bitmap
 * through a SRC_ATOP color filter. equals, hashCode and updateDiskCacheKey all depend only on
 * color, so caches treat two instances with the same color as the same transformation. Changing
 * what the tint depends on means changing all three together.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class ColorFilterTransformation extends BitmapTransform {

    private static final int VERSION = 1;
    private static final String KEY =
            "jp.wasabeef.glide.transformations.ColorFilterTransformation.1";

    private int color;

    public ColorFilterTransformation(int color) {
        this.color = color;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorFilterTransformation
                && ((ColorFilterTransformation) o).color == color;
    }

    @Override
    public int hashCode() {
        return 705373712 + color * 10;
    }

    @Override
    public String toString() {
        return "ColorFilterTransformation(color=" + color + ")";
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
                            @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // getConfig can return null; ARGB_8888 is the fallback so the pool request still gets a
        // valid config.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig()
                : Bitmap.Config.ARGB_8888;

        // The output keeps the source's size; outWidth and outHeight are not used.
        Bitmap bitmap = pool.get(width, height, config);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // SRC_ATOP paints the color only where the source has pixels and keeps the source's alpha,
        // so transparent areas stay transparent.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

        // Appending color gives each color its own disk cache entry.
        messageDigest.update((KEY + color).getBytes(CacheKeys.CHARSET));
    }
}
