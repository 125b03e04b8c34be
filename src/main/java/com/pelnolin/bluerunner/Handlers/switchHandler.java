/*
 * Builds the view for a switch question and reports toggles through a formsEvents listener.
 * doHandler inflates the layout, stores the question and its group and question indices in the
 * SwitchHelper, shows the saved boolean answer, attaches this object as the change listener and
 * sets the title. Restoring the value before attaching the listener keeps that restore from being
 * reported as a user change.
 */
package com.pelnolin.bluerunner.Handlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelnolin.bluerunner.Enums.TypeForms;
import com.pelnolin.bluerunner.Helpers.FormsHelpers.SwitchHelper;
import com.pelnolin.bluerunner.Models.Forms.Questions;
import com.pelnolin.bluerunner.R;

public class switchHandler implements  formsInterface, CompoundButton.OnCheckedChangeListener{
    TypeForms type;
    formsEvents listener;
    @Override
    public boolean canHandlerType(TypeForms type) {
        return type == TypeForms.SWITCH;
    }

    @Override
    public View doHandler(Questions questions, Context context, formsEvents listener, int positionT, int positionQ) {
        type=questions.getType();
        this.listener=listener;
        View v = LayoutInflater.from(context).inflate(R.layout.switch_field_forms,null);
        ((SwitchHelper)v.findViewById(R.id.switch_form)).setQuestions(questions);
        ((SwitchHelper)v.findViewById(R.id.switch_form)).setPositionX(positionT);
        ((SwitchHelper)v.findViewById(R.id.switch_form)).setPositionY(positionQ);
        // The saved answer (a draft) is shown before the listener is attached.
        ((SwitchHelper)v.findViewById(R.id.switch_form)).setChecked(questions.isValueBool());
        ((SwitchHelper)v.findViewById(R.id.switch_form)).setOnCheckedChangeListener(this);
        ((TextView)v.findViewById(R.id.title_form)).setText(questions.getText());
        // Optional questions hide the required-field error view.
        if(!questions.isRequired())
        {
            v.findViewById(R.id.error_required).setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Group and question indices are read from the toggled view, since one handler object can
        // serve many switches.
        int positionX=((SwitchHelper)buttonView).getPositionX();
        int positionY =((SwitchHelper)buttonView).getPositionY();
        // The id sent is that of the question this switch answers.
        listener.SwitchChanged(isChecked,((SwitchHelper)buttonView).getQuestion().getId(),positionX,positionY);
    }
}
