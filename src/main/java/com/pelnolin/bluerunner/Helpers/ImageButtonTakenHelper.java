/*
 * An AppCompat image button that also stores a taken flag, read and set by its callers.
 */
package com.pelnolin.bluerunner.Helpers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

public class ImageButtonTakenHelper extends AppCompatImageButton {
    public ImageButtonTakenHelper(@NonNull Context context) {
        super(context);
    }

    public ImageButtonTakenHelper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageButtonTakenHelper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Defaults to false, the Java default for a boolean field; nothing in this class changes it on
     * click.
     */
    private boolean taken;

    public boolean isTaken() {
        return taken;
    }

    public void setTaken(boolean taken) {
        this.taken = taken;
    }
}
