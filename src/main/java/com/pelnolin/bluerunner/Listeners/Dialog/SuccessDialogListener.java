/*
 * One-method callback that fires when the go-to-dashboard action is pressed.
 */
package com.pelnolin.bluerunner.Listeners.Dialog;

public interface SuccessDialogListener {
    void goDashboardPressed();
}
