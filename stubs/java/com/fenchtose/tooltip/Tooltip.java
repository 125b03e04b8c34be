// Stand-in for the com.fenchtose.tooltip library (not served by any registry): a small tooltip view placed by an anchor view inside a container.
package com.fenchtose.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class Tooltip extends ViewGroup {

    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    private View anchor;
    private int position = BOTTOM;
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

    public View getContent() {
        return content;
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
        int x, y;
        switch (position) {
            case LEFT:
                x = ax - cw - th;
                y = ay + (anchor.getHeight() - ch) / 2;
                break;
            case TOP:
                x = ax + (anchor.getWidth() - cw) / 2;
                y = ay - ch - th;
                break;
            case RIGHT:
                x = ax + anchor.getWidth() + th;
                y = ay + (anchor.getHeight() - ch) / 2;
                break;
            default:
                x = ax + (anchor.getWidth() - cw) / 2;
                y = ay + anchor.getHeight() + th;
                break;
        }
        if (autoAdjust) {
            x = Math.max(padding, Math.min(x, getWidth() - cw - padding));
            y = Math.max(padding, Math.min(y, getHeight() - ch - padding));
        }
        content.layout(x, y, x + cw, y + ch);
        tipPath.reset();
        if (tip != null) {
            float cx = ax + anchor.getWidth() / 2f;
            float cy = ay + anchor.getHeight() / 2f;
            float half = tip.width / 2f;
            switch (position) {
                case LEFT:
                    tipPath.moveTo(x + cw, cy - half); tipPath.lineTo(x + cw + th, cy); tipPath.lineTo(x + cw, cy + half);
                    break;
                case TOP:
                    tipPath.moveTo(cx - half, y + ch); tipPath.lineTo(cx, y + ch + th); tipPath.lineTo(cx + half, y + ch);
                    break;
                case RIGHT:
                    tipPath.moveTo(x, cy - half); tipPath.lineTo(x - th, cy); tipPath.lineTo(x, cy + half);
                    break;
                default:
                    tipPath.moveTo(cx - half, y); tipPath.lineTo(cx, y - th); tipPath.lineTo(cx + half, y);
                    break;
            }
            tipPath.close();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (tip != null) {
            tipPaint.setColor(tip.color);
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
        private int position = BOTTOM;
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

        public Builder anchor(View anchor, int position) {
            this.anchor = anchor;
            this.position = position;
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
            tooltip.position = position;
            tooltip.content = content;
            tooltip.tip = tip;
            tooltip.padding = padding;
            tooltip.autoAdjust = autoAdjust;
            tooltip.addView(content);
            container.addView(tooltip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (animation != null && animation.type != TooltipAnimation.NONE) {
                if (animation.type == TooltipAnimation.SCALE) {
                    content.setScaleX(0f);
                    content.setScaleY(0f);
                    content.animate().scaleX(1f).scaleY(1f).setDuration(animation.duration).start();
                } else {
                    content.setAlpha(0f);
                    content.animate().alpha(1f).setDuration(animation.duration).start();
                }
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
