// Stand-in for GradientTextView (com.flyjingfish.gradienttextviewlib, not served): text painted in a left-to-right gradient.
package com.flyjingfish.gradienttextviewlib;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class GradientTextView extends AppCompatTextView {
    private int[] gradientColors;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradientColors(int[] colors) {
        gradientColors = colors;
        applyGradient();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyGradient();
    }

    private void applyGradient() {
        boolean gradient = gradientColors != null && gradientColors.length > 1 && getWidth() > 0;
        getPaint().setShader(gradient
                ? new LinearGradient(0, 0, getWidth(), 0, gradientColors, null, Shader.TileMode.CLAMP)
                : null);
    }
}
