/*
 * Two-answer confirmation callback, with one method for yes and one for no.
 */
package com.pelnolin.bluerunner.Listeners.Dialog;

public interface ConfirmLeftListener {
    void yesActionPressed();
    void noActionPressed();
}
