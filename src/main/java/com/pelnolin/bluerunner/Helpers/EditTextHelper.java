/*
 * An AppCompat edit text that carries two extra values for its callers: the text it held before
 * and whether an editor action was triggered.
 */
package com.pelnolin.bluerunner.Helpers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class EditTextHelper extends AppCompatEditText {
    public EditTextHelper(@NonNull Context context) {
        super(context);
    }

    public EditTextHelper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextHelper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts as an empty string rather than null.
     */
    private String previousValue="";

    public String getPreviousValue() {
        return previousValue;
    }


    public void setPreviousValue(String previousValue) {
        this.previousValue = previousValue;
    }

    /**
     * Set to true by TextWatcherHelper.onEditorAction when an editor action reaches this field.
     */
    private boolean touchEditorAction= false;

    public boolean isTouchEditorAction() {
        return touchEditorAction;
    }

    public void setTouchEditorAction(boolean touchEditorAction) {
        this.touchEditorAction = touchEditorAction;
    }
}
