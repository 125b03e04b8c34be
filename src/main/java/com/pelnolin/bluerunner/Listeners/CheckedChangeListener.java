package com.pelnolin.bluerunner.Listeners;

import android.widget.CompoundButton;

/**
 * Reports a checked-state change along with the indices that locate the control inside nested
 * lists.
 */
public interface CheckedChangeListener {

    /**
     * childPosition and extraPosition are passed through as given, so each caller decides what
     * they index.
     */
    void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int parentPosition, int childPosition, int extraPosition);
}
