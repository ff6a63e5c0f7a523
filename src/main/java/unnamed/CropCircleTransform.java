/*
 * Crops a bitmap to a circle through CircleCropHelper and feeds a fixed identifier into the
 * cache-key digest, so every instance counts as the same transformation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

@Deprecated
public class CropCircleTransform extends BitmapTransform{


    private static final String TRANSFORM_ID = "jp.wasabeef.glide.transformations.CropCircleTransformation.1";

    private static final int VERSION = 1;

    /**
     * Every instance equals every other, which matches the constant hash code below.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CropCircleTransform;
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull RecycledBitmapPool pool, @NonNull Bitmap bitmap, int outWidth
            , int outHeight) {
        return CircleCropHelper.cropCircle(pool, bitmap, outWidth, outHeight);
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // Encodes the identifier with DigestKey.CHARSET, so every instance adds the same bytes to
        // the digest.
        messageDigest.update(TRANSFORM_ID.getBytes(DigestKey.CHARSET));
    }

    @Override
    public int hashCode() {
        return 1288474723;
    }

    @Override
    public String toString() {
        return "CropCircleTransformation()";
    }
}
