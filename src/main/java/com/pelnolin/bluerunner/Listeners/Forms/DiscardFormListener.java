package com.pelnolin.bluerunner.Listeners.Forms;

/**
 * Answers of DiscardFormDialog when the user leaves an open form.
 */
public interface DiscardFormListener {
    void onDiscardForm();
    void onSaveDraftForm();
}
