/*
 * Builds the view for a select question and reports choices back through a formsEvents listener.
 * doHandler inflates the layout, stores the question and its group and question indices in the
 * SelectHelper spinner, fills the spinner with the option texts, restores a saved selection and
 * then registers this object for selection events. onItemSelected reads those indices back from
 * the spinner and passes the chosen text and position to the listener.
 */
package com.pelnolin.bluerunner.Handlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelnolin.bluerunner.Enums.TypeForms;
import com.pelnolin.bluerunner.Helpers.FormsHelpers.SelectHelper;
import com.pelnolin.bluerunner.Models.Forms.Options;
import com.pelnolin.bluerunner.Models.Forms.Questions;
import com.pelnolin.bluerunner.R;

import java.util.ArrayList;

public class selectHandler implements formsInterface, AdapterView.OnItemSelectedListener {
    TypeForms type;
    /**
     * Replaced on each doHandler call, so every select built by this one object reports to the
     * listener from the latest call.
     */
    formsEvents listener;
    @Override
    public boolean canHandlerType(TypeForms type) {
        return type == TypeForms.SELECT;
    }

    @Override
    public View doHandler(Questions questions, Context context, formsEvents listener, int positionT, int positionQ) {
        type=questions.getType();
        this.listener=listener;
        View v = LayoutInflater.from(context).inflate(R.layout.select_field_forms,null);
        ((SelectHelper)v.findViewById(R.id.select_form)).setQuestion(questions);
        ((SelectHelper)v.findViewById(R.id.select_form)).setPositionX(positionT);
        ((SelectHelper)v.findViewById(R.id.select_form)).setPositionY(positionQ);
        ((TextView)v.findViewById(R.id.title_form)).setText(questions.getText());
        // Only optional questions hide the required-field error view; for required ones its
        // visibility stays as the layout sets it.
        if(!questions.isRequired())
        {
            v.findViewById(R.id.error_required).setVisibility(View.GONE);
        }
        ((SelectHelper)v.findViewById(R.id.select_form)).setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_item, getList(questions)));
        // A saved answer (a draft) shows its selected option.
        for (int i = 0; i < questions.getOptions().size(); i++)
            if (questions.getOptions().get(i).isSelected())
                ((SelectHelper)v.findViewById(R.id.select_form)).setSelection(i);
        ((SelectHelper)v.findViewById(R.id.select_form)).setOnItemSelectedListener(this);
        return v;
    }

    /**
     * Keeps the option order, so spinner position i is the index of questions.getOptions().get(i);
     * with options A, B, C, choosing B reports position 1.
     */
    private ArrayList<String> getList(Questions questions) {
        ArrayList<String> list = new ArrayList<>();
        for (Options o:questions.getOptions()
             ) {
            list.add(o.getText());
        }
        return list;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The indices come from the spinner and not from this object, because one handler object
        // serves every select it builds.
        int positionX=((SelectHelper)parent).getPositionX();
        int positionY =((SelectHelper)parent).getPositionY();
        String text = ((TextView)view).getText().toString();
        listener.SelectedChange(text,positionX,positionY,position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
