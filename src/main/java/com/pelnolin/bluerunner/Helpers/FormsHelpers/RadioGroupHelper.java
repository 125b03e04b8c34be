package com.pelnolin.bluerunner.Helpers.FormsHelpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnolin.bluerunner.Models.Forms.Questions;

/**
 * Holds the RadioButton of each option of a RADIO question.
 */
public class RadioGroupHelper extends RadioGroup implements controlsForm {
    public RadioGroupHelper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The question this control answers; positionX and positionY are its group and question
     * indexes in the form.
     */
    private Questions question;
    private int positionX;
    private int positionY;

    public void setQuestion(Questions question) {
        this.question = question;
    }

    public int getPositionX() {
        return positionX;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }
}
