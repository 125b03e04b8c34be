/*
 * Line background span that draws a circle of the given radius below each line it covers, using
 * its own color, or the paint's color when its color is 0.
 */
package com.pelnolin.bluerunner.Utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

public class CustomSpan implements LineBackgroundSpan {

    int color;
    int radius;

    public CustomSpan(int radius, int color) {
        this.color = color;
        this.radius = radius;
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top,
                               int baseline, int bottom, CharSequence text,
                               int start, int end, int lnum) {

        int oldColor = p.getColor();
        if (color != 0) {
            p.setColor(color);
        }

        // The center sits 20 px left of the line's middle and one radius below its bottom, so the
        // top of the circle touches the bottom of the line.
        c.drawCircle((left+right)/2-20,bottom+radius,radius, p);
        p.setColor(oldColor);
    }
}
