/*
 * Builds the view for a single-line or multi-line text question, choosing the layout by type. It
 * wires two callbacks back to the formsEvents listener: every text change and the keyboard's Done
 * action. The page and question indices are stored on the EditTextFormHelper itself, so
 * ChangeEditText receives only the edit field and the listener can read the position from it. Each
 * doHandler call replaces the stored listener.
 */
package com.pelnolin.bluerunner.Handlers;

import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnolin.bluerunner.Enums.TypeForms;
import com.pelnolin.bluerunner.Helpers.FormsHelpers.EditTextFormHelper;
import com.pelnolin.bluerunner.Helpers.TextWatcherHelper;
import com.pelnolin.bluerunner.Listeners.TextWatcherListener;
import com.pelnolin.bluerunner.Models.Forms.Questions;
import com.pelnolin.bluerunner.R;

public class controlEditTextHandler implements formsInterface, TextWatcherListener, EditText.OnEditorActionListener {
    TypeForms type;
    formsEvents listener;

    @Override
    public boolean canHandlerType(TypeForms type) {
        // Accepts both text kinds; doHandler then picks the matching layout.
        return type == TypeForms.TEXT || type == TypeForms.MULTI_LINE_TEXT;
    }

    /**
     * The saved value is written before the text watcher is added, so restoring an answer doesn't
     * fire ChangeEditText; a null value leaves the field empty.
     */
    @Override
    public View doHandler(Questions questions, Context context, formsEvents listener, int idxCurrentPage, int idxCurrentQuestion) {
        View group;
        type = questions.getType();
        this.listener = listener;

        // TEXT uses the single-line layout; the only other type that canHandlerType admits,
        // MULTI_LINE_TEXT, falls to the multi-line one.
        if (type == TypeForms.TEXT) {
            group = LayoutInflater.from(context).inflate(R.layout.edittext_field_forms, null);
        } else {
            group = LayoutInflater.from(context).inflate(R.layout.edittext_field_multi_forms, null);
        }

        ((TextView) group.findViewById(R.id.title_form)).setText(questions.getText());

        // Required
        if (!questions.isRequired())
            group.findViewById(R.id.error_required).setVisibility(View.GONE);

        // Error
        if (questions.isWithError()) {
            // In the error state the field gets the error shape and the message shows; otherwise
            // the normal shape is set and the message hidden.
            group.findViewById(R.id.field_form).setBackground(context.getDrawable(R.drawable.shape_fields_error_forms));
            group.findViewById(R.id.error_message).setVisibility(View.VISIBLE);
        } else {
            group.findViewById(R.id.field_form).setBackground(context.getDrawable(R.drawable.shape_fields_forms));
            group.findViewById(R.id.error_message).setVisibility(View.GONE);
        }

        // Value
        if (questions.getValue() != null)
            ((EditTextFormHelper)group.findViewById(R.id.field_form)).setText(questions.getValue());

        ((EditTextFormHelper)group.findViewById(R.id.field_form)).setOnEditorActionListener(this);
        ((EditTextFormHelper)group.findViewById(R.id.field_form)).addTextChangedListener(
                new TextWatcherHelper(group.findViewById(R.id.field_form), this));
        ((EditTextFormHelper)group.findViewById(R.id.field_form)).setQuestion(questions);
        ((EditTextFormHelper)group.findViewById(R.id.field_form)).setPositionX(idxCurrentPage);
        ((EditTextFormHelper)group.findViewById(R.id.field_form)).setPositionY(idxCurrentQuestion);

        return group;
    }

    /**
     * On Done, notifies the listener when one is set and returns true, consuming the action even
     * without a listener; every other action returns false so the default handling runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (listener != null) {
                listener.onEditorActionDone(v, actionId, event);
            }

            return true;
        }
        return false;
    }

    /**
     * The before-change, in-change and focus callbacks need no handling here; only the text after
     * each change is reported.
     */
    @Override
    public void beforeTextChanged(EditText editText, int idxCurrentPage, int idxCurrentQuestion, String questionId, CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(EditText editText, int idxCurrentPage, int idxCurrentQuestion, String questionId, CharSequence s, int start, int before, int count) {
    }

    /**
     * Forwards only the edit field after each change; the indices and question id passed in are
     * ignored here.
     */
    @Override
    public void afterTextChanged(EditText editText, int idxCurrentPage, int idxCurrentQuestion, String questionId, Editable s, TextWatcherHelper textWatcherHelper) {
        if (listener != null) {
            listener.ChangeEditText(editText);
        }
    }

    @Override
    public void onFocusChange(EditText editText, int idxCurrentPage, int idxCurrentQuestion, String questionId, View v, boolean hasFocus) {

    }
}
