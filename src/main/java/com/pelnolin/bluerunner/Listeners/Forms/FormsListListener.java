/*
 * List-row callback: selecting or deleting a form passes that form and its row position.
 */
package com.pelnolin.bluerunner.Listeners.Forms;

import com.pelnolin.bluerunner.Models.Forms.Form;

public interface FormsListListener {
    void onSelectForm(Form form, int position);
    void onDeleteForm(Form form, int position);
}
