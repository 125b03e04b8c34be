/*
 * Delivers a chosen template's name, numeric id and text in a single call.
 */
package com.pelnolin.bluerunner.Listeners.Dialog;

public interface ListTemplateDialogListener {
    void handleTemplateDialog(String templateName, int templateId, String templateText);
}
