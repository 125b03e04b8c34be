package com.pelnolin.bluerunner.Helpers.FormsHelpers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnolin.bluerunner.Helpers.EditTextHelper;
import com.pelnolin.bluerunner.Models.Forms.Questions;

/**
 * Text field of a TEXT or MULTI_LINE_TEXT question.
 */
public class EditTextFormHelper extends EditTextHelper implements controlsForm {
    public EditTextFormHelper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The question this control answers; positionX and positionY are its group and question
     * indexes in the form.
     */
    private Questions question;
    private int positionX;
    private int positionY;

    public Questions getQuestion() {
        return question;
    }

    public void setQuestion(Questions question) {
        this.question = question;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }
}
