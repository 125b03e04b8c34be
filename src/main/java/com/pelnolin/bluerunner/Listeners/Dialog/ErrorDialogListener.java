/*
 * One-method callback that is invoked for a retry action.
 */
package com.pelnolin.bluerunner.Listeners.Dialog;

public interface ErrorDialogListener {
    void tryAgain();
}
