// Stand-in for BackgroundLibrary's DrawableCreator (com.noober.background, not served): builds a shaped background.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableCreator {

    public static class Builder {
        private static final GradientDrawable.Orientation[] ANGLES = {
                GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BL_TR,
                GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BR_TL,
                GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.TR_BL,
                GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TL_BR};

        private Integer solidColor;
        private int[] gradientColors;
        private int gradientAngle;
        private Integer strokeColor;
        private float strokeWidth;
        private float cornersRadius;

        public Builder setSolidColor(int color) {
            solidColor = color;
            return this;
        }

        public Builder setGradientColor(int startColor, int endColor) {
            gradientColors = new int[]{startColor, endColor};
            return this;
        }

        /** In degrees, counter-clockwise from left-to-right; a multiple of 45. */
        public Builder setGradientAngle(int angle) {
            gradientAngle = angle;
            return this;
        }

        public Builder setStrokeColor(int color) {
            strokeColor = color;
            return this;
        }

        public Builder setStrokeWidth(float width) {
            strokeWidth = width;
            return this;
        }

        public Builder setCornersRadius(float radius) {
            cornersRadius = radius;
            return this;
        }

        public Drawable build() {
            GradientDrawable drawable = new GradientDrawable();
            if (gradientColors != null) {
                drawable.setColors(gradientColors);
                drawable.setOrientation(ANGLES[Math.floorMod(gradientAngle / 45, 8)]);
            } else if (solidColor != null) {
                drawable.setColor(solidColor);
            }
            if (strokeColor != null && strokeWidth > 0) drawable.setStroke(Math.round(strokeWidth), strokeColor);
            drawable.setCornerRadius(cornersRadius);
            return drawable;
        }
    }
}
