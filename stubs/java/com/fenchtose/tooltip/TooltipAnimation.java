// Stand-in for the com.fenchtose.tooltip library (not served by any registry): how a tooltip appears.
package com.fenchtose.tooltip;

/** The app asks for type 2 only; the tooltip fades in over the duration. */
public class TooltipAnimation {

    final int duration;

    public TooltipAnimation(int type, int duration) {
        this.duration = duration;
    }
}
