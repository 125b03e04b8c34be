/*
 * Animates a view's width from its current width to a target width by rewriting its layout params
 * on each frame and requesting a new layout.
 */
package com.pelnolin.bluerunner.Utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class AnimationWidthChange extends Animation {
    private View mView;
    private int mWidth;
    private int mStartWidth;

    public AnimationWidthChange(View view, int toWidth) {
        mView = view;
        mWidth = toWidth;
        // The start width is read once, at construction, so the view should already be measured; a
        // view that has not been laid out gives 0.
        mStartWidth = view.getWidth();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The width changes linearly: going from 100 to 300, at time 0.5 it is 100 + (int)(200 *
        // 0.5) = 200.
        int newWidth = mStartWidth + (int) ((mWidth - mStartWidth) * interpolatedTime);
        mView.getLayoutParams().width = newWidth;
        mView.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
