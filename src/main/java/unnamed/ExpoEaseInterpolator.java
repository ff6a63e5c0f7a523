/*
 * Maps animation progress through an exponential curve scaled by SCALE and divided by its value at
 * 1. Input 0 gives exactly 0 and input 1 gives about 1.
 */
package unnamed;

import android.view.animation.Interpolator;

public class ExpoEaseInterpolator implements Interpolator {
    final private static float SCALE = 8f;
    final private static float NORMALIZER = 1f / exponentialCurve(1f);
    final private static float OFFSET = 1.0f - (NORMALIZER * exponentialCurve(1.0f));

    private static float exponentialCurve(float x) {
        x *= SCALE;
        return x < 1f ?
                x - (1f - (float) Math.exp(-x)) :
                (1f - (float) Math.exp(1f - x)) * 0.63212055f + 0.36787945f;
    }

    @Override
    public float getInterpolation(float x) {
        x = (NORMALIZER * exponentialCurve(x));
        return x > 0 ? x + OFFSET : x;
    }
}
