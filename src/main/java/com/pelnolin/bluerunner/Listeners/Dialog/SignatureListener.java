/*
 * Delivers a captured signature to the receiver as an SVG string.
 */
package com.pelnolin.bluerunner.Listeners.Dialog;

public interface SignatureListener {
    void getSignatureSvg(String svg);
}
