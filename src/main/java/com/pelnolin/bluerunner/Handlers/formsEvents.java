/*
 * Callbacks from the form controls back to the screen that builds them. The choice callbacks carry
 * page, question and option indices. ChangeEditText and DateTimeOnClick pass the control itself,
 * and DateTimeOnClick adds the question index read from a view tag and the question's type.
 */
package com.pelnolin.bluerunner.Handlers;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnolin.bluerunner.Enums.TypeForms;
import com.pelnolin.bluerunner.Helpers.FormsHelpers.controlsForm;

public interface formsEvents {
    void CheckedChanged(boolean checked, int idxCurrentPage, int idxCurrentQuestion, int idxCurrentOption);

    void SwitchChanged(boolean checked, String questionId, int idxCurrentPage, int idxCurrentQuestion);

    void RadioChanged(boolean checked, int idxCurrentPage, int idxCurrentQuestion, int idxCurrentOption);

    void SelectedChange(String selectedText, int idxCurrentPage, int idxCurrentQuestion, int idxCurrentOption);

    void ChangeEditText(EditText editText);

    void DateTimeOnClick(controlsForm date_time_form, int idxCurrentQuestion, TypeForms type);

    void onEditorActionDone(TextView v, int actionId, KeyEvent event);
}
