/*
 * Places a content view directly under a header in a CoordinatorLayout and moves it with the
 * header. The header is named by id through setHeaderId; with id 0 or no such view, the default
 * layout is used. Measuring shortens the content by collapsedOffset, layout puts its top at the
 * header's bottom, and each header change copies the header's translationY onto the content.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dalritro.pipi.wallpaper.home.act.view.behavior.base.ViewOffsetBehavior;

/**
 * Keeps the content below the header and moves it with the header's translation.
 */
public class ContentBehavior extends ViewOffsetBehavior<View> {

    private int headerId;
    private int collapsedOffset;

    public ContentBehavior() {
    }

    public ContentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public void setCollapsedOffset(int collapsedOffset) {
        this.collapsedOffset = collapsedOffset;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Id 0 means no header, so there is no dependency and onDependentViewChanged is never
        // called.
        return headerId != 0 && dependency.getId() == headerId;
    }

    @Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull View child, int parentWidthMeasureSpec,
                                  int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // Example: a parent height of 2000 and a collapsedOffset of 200 measure the content at
        // exactly 1800.
        int height = View.MeasureSpec.getSize(parentHeightMeasureSpec) - collapsedOffset;
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY), heightUsed);
        return true;
    }

    @Override
    protected void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        View header = headerId == 0 ? null : parent.findViewById(headerId);
        if (header == null) {
            super.layoutChild(parent, child, layoutDirection);
            return;
        }
        int left = parent.getPaddingLeft();
        int top = header.getBottom();
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        // getBottom ignores translation, so copying it keeps the content flush with the header as
        // drawn: a bottom of 600 with translationY -400 puts both edges at 200.
        child.setTranslationY(header.getTranslationY());
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        child.setTranslationY(dependency.getTranslationY());
        return true;
    }
}
