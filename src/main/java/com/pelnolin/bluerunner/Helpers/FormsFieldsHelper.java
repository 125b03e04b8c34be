/*
 * Lays out a whole form inside one LinearLayoutCompat and relays every field event to one outside
 * listener. addElement walks the question groups, adds a title view per group and asks the first
 * matching handler to build each question's view, passing this object as the events sink along
 * with the group and question indices. The handlers then call the formsEvents methods here, each
 * of which forwards to the public listener field when it is set.
 */
package com.pelnolin.bluerunner.Helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.pelnolin.bluerunner.Enums.TypeForms;
import com.pelnolin.bluerunner.Handlers.checkBoxHandler;
import com.pelnolin.bluerunner.Handlers.controlEditTextHandler;
import com.pelnolin.bluerunner.Handlers.dateHandler;
import com.pelnolin.bluerunner.Handlers.formsEvents;
import com.pelnolin.bluerunner.Handlers.formsInterface;
import com.pelnolin.bluerunner.Handlers.radiobuttonHandler;
import com.pelnolin.bluerunner.Handlers.selectHandler;
import com.pelnolin.bluerunner.Handlers.switchHandler;
import com.pelnolin.bluerunner.Helpers.FormsHelpers.controlsForm;
import com.pelnolin.bluerunner.Models.Forms.QuestionGroups;
import com.pelnolin.bluerunner.Models.Forms.Questions;
import com.pelnolin.bluerunner.R;

import java.util.ArrayList;

public class FormsFieldsHelper extends LinearLayoutCompat implements formsEvents {
    /**
     * Shared by every instance because the array is static; doHanlder tries them in this order and
     * takes the first whose canHandlerType accepts the type.
     */
    private static final formsInterface[] handlers ={
            new checkBoxHandler(),
            new controlEditTextHandler(),
            new dateHandler(),
            new radiobuttonHandler(),
            new selectHandler(),
            new switchHandler(),
    };
    public FormsFieldsHelper(@NonNull Context context) {
        super(context);
    }

    public FormsFieldsHelper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FormsFieldsHelper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Appends to any children already present, so a second call continues the tag numbering rather
     * than restarting it.
     */
    public void addElement(ArrayList<QuestionGroups> questionGroups) {
        for (int i = 0; i < questionGroups.size(); i++) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.title_field_forms,null);
            ((TextView)v.findViewById(R.id.title)).setText(questionGroups.get(i).getName());
            addView(v);
            for (int j = 0; j < questionGroups.get(i).getQuestions().size(); j++) {
                Questions questions = questionGroups.get(i).getQuestions().get(j);
                View questionView = doHanlder (questions,i,j);
                if(questionView!=null){
                    // Tags each question view with the child index it is about to take. With a
                    // first group of two questions, the views are title 0, questions tagged 1 and
                    // 2, then the next title at 3 and its first question tagged 4. Questions no
                    // handler accepts add nothing and shift no index.
                    questionView.setTag(Integer.valueOf(getChildCount()));
                    addView(questionView);
                }
            }
        }
    }

    public View doHanlder(Questions questions,int positionT,int positionQ){
        for (formsInterface handler:
                handlers) {
            if(handler.canHandlerType(questions.getType())){
               return handler.doHandler(questions,getContext(),this,positionT,positionQ);
            }
        }
        // No handler matched the type; addElement skips such questions.
        return null;
    }

    /**
     * While null, every event below is dropped.
     */
    public formsEvents listener;
    @Override
    public void DateTimeOnClick(controlsForm dateTimeField, int idxCurrentQuestion, TypeForms type) {
        if(listener!=null)
            listener.DateTimeOnClick(dateTimeField,idxCurrentQuestion,type);
    }

    @Override
    public void ChangeEditText(EditText editText) {
        if(listener!=null)
            listener.ChangeEditText(editText);
    }

    @Override
    public void CheckedChanged(boolean checked, int positionX, int positionY, int positionOption) {
        if(listener!=null)
            listener.CheckedChanged(checked,positionX,positionY,positionOption);
    }

    @Override
    public void RadioChanged(boolean checked, int positionX, int positionY, int positionOption) {
        if(listener!=null)
            listener.RadioChanged(checked,positionX,positionY,positionOption);
    }

    @Override
    public void SwitchChanged(boolean checked, String questionId,int positionX, int positionY) {
        if(listener!=null)
            listener.SwitchChanged(checked,questionId,positionX,positionY);
    }

    @Override
    public void SelectedChange(String text, int positionX, int positionY, int position) {
        if(listener!=null)
            listener.SelectedChange(text,positionX,positionY,position
            );
    }

    @Override
    public void onEditorActionDone(TextView v, int actionId, KeyEvent event) {
        if(listener!=null)
            listener.onEditorActionDone(v,actionId,event);
    }
}
