// Stand-in for the com.fenchtose.tooltip library (not served by any registry): a small tooltip view placed below an anchor view inside a container.
package com.fenchtose.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class Tooltip extends ViewGroup {

    private View anchor;
    private View content;
    private Tip tip;
    private int padding;
    private boolean autoAdjust;
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tipPath = new Path();

    Tooltip(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        content.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w - 2 * padding), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(Math.max(0, h - 2 * padding), MeasureSpec.AT_MOST));
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int[] me = new int[2];
        int[] at = new int[2];
        getLocationInWindow(me);
        anchor.getLocationInWindow(at);
        int ax = at[0] - me[0];
        int ay = at[1] - me[1];
        int cw = content.getMeasuredWidth();
        int ch = content.getMeasuredHeight();
        int th = tip == null ? 0 : tip.height;
        int x = ax + (anchor.getWidth() - cw) / 2;
        int y = ay + anchor.getHeight() + th;
        if (autoAdjust) {
            x = Math.max(padding, Math.min(x, getWidth() - cw - padding));
            y = Math.max(padding, Math.min(y, getHeight() - ch - padding));
        }
        content.layout(x, y, x + cw, y + ch);
        tipPath.reset();
        if (tip != null) {
            float cx = ax + anchor.getWidth() / 2f;
            float half = tip.width / 2f;
            tipPath.moveTo(cx - half, y);
            tipPath.lineTo(cx, y - th);
            tipPath.lineTo(cx + half, y);
            tipPath.close();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (tip != null) {
            tipPaint.setStyle(Paint.Style.FILL);
            tipPaint.setColor(tip.color);
            canvas.drawPath(tipPath, tipPaint);
            // a darker outline keeps a tip of the screen's colour (white on white) visible
            tipPaint.setStyle(Paint.Style.STROKE);
            tipPaint.setColor(Color.rgb(Color.red(tip.color) * 3 / 5, Color.green(tip.color) * 3 / 5, Color.blue(tip.color) * 3 / 5));
            canvas.drawPath(tipPath, tipPaint);
        }
    }

    /** The little triangle that points at the anchor. */
    public static class Tip {
        final int width;
        final int height;
        final int color;

        public Tip(int width, int height, int color) {
            this.width = width;
            this.height = height;
            this.color = color;
        }
    }

    public static class Builder {
        private final Context context;
        private View anchor;
        private View content;
        private Tip tip;
        private int padding;
        private boolean autoAdjust;
        private TooltipAnimation animation;
        private int autoCancel;
        private ViewGroup container;

        public Builder(Context context) {
            this.context = context;
        }

        /** The app passes position 3 only: below the anchor. */
        public Builder anchor(View anchor, int position) {
            // The position argument is ignored in this stub, which always lays the tooltip out
            // below the anchor, unlike the library, which places it on the side the position
            // names.
            this.anchor = anchor;
            return this;
        }

        public Builder animate(TooltipAnimation animation) {
            this.animation = animation;
            return this;
        }

        public Builder autoAdjust(boolean autoAdjust) {
            this.autoAdjust = autoAdjust;
            return this;
        }

        public Builder content(View content) {
            this.content = content;
            return this;
        }

        /** Closes the tooltip after this many milliseconds. */
        public Builder autoCancel(int millis) {
            this.autoCancel = millis;
            return this;
        }

        public Builder withPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder withTip(Tip tip) {
            this.tip = tip;
            return this;
        }

        public Builder into(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Tooltip show() {
            final Tooltip tooltip = new Tooltip(context);
            tooltip.anchor = anchor != null ? anchor : container;
            tooltip.content = content;
            tooltip.tip = tip;
            tooltip.padding = padding;
            tooltip.autoAdjust = autoAdjust;
            tooltip.addView(content);
            container.addView(tooltip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Whatever animation type was asked for, this stub only fades the content in over the
            // duration, unlike the library, which also offers other animation types.
            if (animation != null) {
                content.setAlpha(0f);
                content.animate().alpha(1f).setDuration(animation.duration).start();
            }
            if (autoCancel > 0) {
                tooltip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tooltip.dismiss();
                    }
                }, autoCancel);
            }
            return tooltip;
        }
    }
}
