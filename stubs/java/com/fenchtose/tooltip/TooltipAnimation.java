// Stand-in for the com.fenchtose.tooltip library (not served by any registry): how a tooltip appears.
package com.fenchtose.tooltip;

public class TooltipAnimation {

    public static final int NONE = 0;
    public static final int SCALE = 1;
    public static final int FADE = 2;

    final int type;
    final int duration;

    public TooltipAnimation(int type, int duration) {
        this.type = type;
        this.duration = duration;
    }
}
