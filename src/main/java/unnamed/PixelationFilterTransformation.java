/*
 * Image transformation that runs the GPUImage pixelation filter with a chosen pixel size. equals,
 * hashCode and the disk cache key all derive from pixelSize, so instances with the same size share
 * cached results.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

public class PixelationFilterTransformation extends GPUFilterTransformation {

    private static final int VERSION = 1;
    private static final String transformationId = "jp.wasabeef.glide.transformations.gpu.PixelationFilterTransformation." + VERSION;

    private float pixelSize;

    public PixelationFilterTransformation() {
        // Defaults to a pixel size of 10.
        this(10);
    }

    public PixelationFilterTransformation(float pixel) {
        super(new GPUImagePixelationFilter());
        pixelSize = pixel;
        ((GPUImagePixelationFilter) getFilter()).setPixel(pixelSize);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PixelationFilterTransformation
                && ((PixelationFilterTransformation) o).pixelSize == pixelSize;
    }

    @Override
    public int hashCode() {
        // pixelSize is scaled by 10 and truncated, so 10 adds 100. Sizes that differ by less than
        // 0.1 can share a hash, which still agrees with equals.
        return 1525023660 + (int) (pixelSize * 10);
    }

    @Override
    public String toString() {
        return "PixelationFilterTransformation(pixel=" + pixelSize + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The identifier already ends in VERSION 1, so a size of 10 appends "10.0" to it. A change
        // in VERSION or in the size therefore produces a different cache key.
        messageDigest.update((transformationId + pixelSize).getBytes(Key.CHARSET));
    }
}
