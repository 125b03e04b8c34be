package com.pelnolin.bluerunner.Helpers.FormsHelpers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.pelnolin.bluerunner.Models.Forms.Questions;

/**
 * Holds the CheckBox of each option of a CHECK_BOX question.
 */
public class CheckBoxHelper extends LinearLayoutCompat implements controlsForm {
    public CheckBoxHelper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The question this control answers; positionX and positionY are its group and question
     * indexes in the form.
     */
    private Questions question;
    private int positionX;
    private int positionY;

    public void setQuestions(Questions question) {
        this.question = question;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }
}
