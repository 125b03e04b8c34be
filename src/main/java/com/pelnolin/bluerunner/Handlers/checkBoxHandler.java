/*
 * Builds the view for a check-box question: a title, an optional required marker, one check box
 * per option, and an error state. Each box reports its changes through a CheckedChangeHelper that
 * carries the page, question and option indices. This handler forwards those changes to the
 * formsEvents listener stored by the latest doHandler call.
 */
package com.pelnolin.bluerunner.Handlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelnolin.bluerunner.Enums.TypeForms;
import com.pelnolin.bluerunner.Helpers.CheckedChangeHelper;
import com.pelnolin.bluerunner.Helpers.FormsHelpers.CheckBoxHelper;
import com.pelnolin.bluerunner.Listeners.CheckedChangeListener;
import com.pelnolin.bluerunner.Models.Forms.Questions;
import com.pelnolin.bluerunner.R;

public class checkBoxHandler implements formsInterface, CheckedChangeListener {
    TypeForms type;
    /**
     * Overwritten on every doHandler call, so all boxes this instance has built report to the most
     * recent listener.
     */
    formsEvents listener;

    @Override
    public boolean canHandlerType(TypeForms type) {
        return type == TypeForms.CHECK_BOX;
    }

    @Override
    public View doHandler(Questions questions, Context context, formsEvents listener, int idxCurrentPage, final int idxCurrentQuestion) {

        // Inflated without a parent; the caller attaches the returned view.
        View group = LayoutInflater.from(context).inflate(R.layout.checkbox_group_form, null);

        type = questions.getType();
        this.listener = listener;

        // Questions
        ((CheckBoxHelper) group.findViewById(R.id.CheckBoxHelper)).setQuestions(questions);
        ((CheckBoxHelper) group.findViewById(R.id.CheckBoxHelper)).setPositionX(idxCurrentPage);
        ((CheckBoxHelper) group.findViewById(R.id.CheckBoxHelper)).setPositionY(idxCurrentQuestion);

        ((TextView) group.findViewById(R.id.title_form)).setText(questions.getText());

        // Required
        if (!questions.isRequired())
            group.findViewById(R.id.error_required).setVisibility(View.GONE);

        // One box per option, with the loop index as the option index; options A, B, C give boxes
        // 0, 1 and 2, and a tap on B is reported as option 1.
        for (int i = 0; i < questions.getOptions().size(); i++) {
            CheckBox rb = (CheckBox) LayoutInflater.from(context).inflate(R.layout.checkbox_field_form, null);
            rb.setText(questions.getOptions().get(i).getText());
            // The change helper is attached before the saved selection is applied, so
            // setChecked(true) on a preselected option also reaches it.
            rb.setOnCheckedChangeListener(new CheckedChangeHelper(rb, idxCurrentPage, idxCurrentQuestion, i, this));

            if (questions.getOptions().get(i).isSelected())
                rb.setChecked(true);

            ((CheckBoxHelper) group.findViewById(R.id.CheckBoxHelper)).addView(rb);
        }

        // Validation error check
        if (questions.isWithError()) {
            // In the error state the group gets the error border and the message shows; otherwise
            // the border is removed and the message hidden.
            group.findViewById(R.id.CheckBoxHelper).setBackground(context.getDrawable(R.drawable.shape_fields_error2_forms));
            group.findViewById(R.id.error_message).setVisibility(View.VISIBLE);
        } else {
            group.findViewById(R.id.CheckBoxHelper).setBackground(null);
            group.findViewById(R.id.error_message).setVisibility(View.GONE);
        }

        return group;
    }

    /**
     * Passes the new state and the three indices straight on; the button view itself isn't
     * forwarded.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked, int idxCurrentPage, int idxCurrentQuestion, int idxCurrentOption) {
        listener.CheckedChanged(checked, idxCurrentPage, idxCurrentQuestion, idxCurrentOption);
    }
}
