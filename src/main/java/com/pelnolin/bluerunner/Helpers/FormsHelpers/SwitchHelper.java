/*
 * Switch for one form question that also stores the question and its group and question indexes,
 * so code handling a toggle can read back which answer it belongs to.
 */
package com.pelnolin.bluerunner.Helpers.FormsHelpers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.pelnolin.bluerunner.Models.Forms.Questions;

/**
 * Switch of a SWITCH question.
 */
public class SwitchHelper extends SwitchCompat implements controlsForm {
    /**
     * Layout inflation calls this two-argument constructor, which lets the switch be declared in
     * XML.
     */
    public SwitchHelper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The question this control answers; positionX and positionY are its group and question
     * indexes in the form.
     */
    private Questions question;
    private int positionX;
    private int positionY;

    /**
     * The setter is spelled setQuestions while the getter is getQuestion.
     */
    public void setQuestions(Questions question) {
        this.question = question;
    }

    public Questions getQuestion() {
        return question;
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
