package com.pelnolin.bluerunner.Listeners.Dialog;

public interface ExceededDialogListener {
    /**
     * Only the success path receives the comment; cancel gets just the detail, day and
     * position.
     */
    void handleExceededDialogSuccess(String detail, int day, String comment, int position);
    void handleExceededDialogCancel(String detail, int day, int position);
}
