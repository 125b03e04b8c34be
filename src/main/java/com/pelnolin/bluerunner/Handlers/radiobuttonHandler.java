/*
 * Builds the view for a single-choice question as a RadioGroup with one button per option, and
 * reports each selection to the formsEvents listener. Each button's tag holds its option index,
 * and the group holds the page and question indices, so onCheckedChanged can rebuild all three
 * from the group and the checked id alone. The listener used is the one stored by the latest
 * doHandler call.
 */
package com.pelnolin.bluerunner.Handlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnolin.bluerunner.Enums.TypeForms;
import com.pelnolin.bluerunner.Helpers.FormsHelpers.RadioGroupHelper;
import com.pelnolin.bluerunner.Models.Forms.Questions;
import com.pelnolin.bluerunner.R;

public class radiobuttonHandler implements formsInterface, RadioGroup.OnCheckedChangeListener {
    TypeForms type;
    formsEvents listener;

    @Override
    public boolean canHandlerType(TypeForms type) {
        return type == TypeForms.RADIO;
    }

    @Override
    public View doHandler(Questions questions, Context context, formsEvents listener, int idxCurrentPage, int idxCurrentQuestion) {
        type = questions.getType();
        this.listener = listener;

        // Inflated without a parent; the caller attaches the returned view.
        View group = LayoutInflater.from(context).inflate(R.layout.radio_group_field_form, null);

        // Questions
        ((RadioGroupHelper) group.findViewById(R.id.radio_group)).setQuestion(questions);
        ((RadioGroupHelper) group.findViewById(R.id.radio_group)).setPositionX(idxCurrentPage);
        ((RadioGroupHelper) group.findViewById(R.id.radio_group)).setPositionY(idxCurrentQuestion);
        ((RadioGroupHelper) group.findViewById(R.id.radio_group)).setOnCheckedChangeListener(this);

        // Title
        ((TextView) group.findViewById(R.id.title_form)).setText(questions.getText());


        // Required
        if (!questions.isRequired())
            group.findViewById(R.id.error_required).setVisibility(View.GONE);

        // The group listener is set before the buttons are added and the saved selections applied,
        // so checking a preselected option here already calls RadioChanged during the build.
        for (int i = 0; i < questions.getOptions().size(); i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button_field_form, null);
            rb.setText(questions.getOptions().get(i).getText());
            // The option index rides on the tag for onCheckedChanged; options Yes and No get tags
            // 0 and 1.
            rb.setTag(i);

            ((RadioGroup) group.findViewById(R.id.radio_group)).addView(rb);

            // The button joins the group before it is checked, so the group tracks it and unchecks
            // any other button.
            if (questions.getOptions().get(i).isSelected())
                rb.setChecked(true);
        }

        // Validation error check
        if (questions.isWithError()) {
            // In the error state the group gets the error border and the message shows; otherwise
            // the border is removed and the message hidden.
            group.findViewById(R.id.radio_group).setBackground(context.getDrawable(R.drawable.shape_fields_error2_forms));
            group.findViewById(R.id.error_message).setVisibility(View.VISIBLE);
        } else {
            group.findViewById(R.id.radio_group).setBackground(null);
            group.findViewById(R.id.error_message).setVisibility(View.GONE);
        }

        return group;
    }

    /**
     * Finds the checked button by id, reads its tag as the option index and takes the positions
     * stored on the group; tapping No in a Yes/No question stored at page 2, question 3 reports
     * RadioChanged(true, 2, 3, 1).
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton selected = group.findViewById(checkedId);
        // Taken from the button's own state, which is true for the newly checked button.
        boolean is_selected = selected.isChecked();
        int idxCurrentOption = (int) selected.getTag();
        RadioGroupHelper form_helper = (RadioGroupHelper) group;
        int idxCurrentPage = form_helper.getPositionX();
        int idxCurrentQuestion = form_helper.getPositionY();

        listener.RadioChanged(is_selected, idxCurrentPage, idxCurrentQuestion, idxCurrentOption);
    }
}
