/*
 * Ties one checkbox to its group, question and option indices and forwards its check changes, with
 * those indices, to a CheckedChangeListener.
 */
package com.pelnolin.bluerunner.Helpers;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pelnolin.bluerunner.Listeners.CheckedChangeListener;

public class CheckedChangeHelper implements CompoundButton.OnCheckedChangeListener {
    CheckedChangeListener listener;
    int posX;
    int posY;
    int posOption;
    public CheckedChangeHelper(CheckBox checkBox, int positionX, int positionY, int posOptions,CheckedChangeListener listener)  {
     this.listener=listener;
     posOption=posOptions;
     posX=positionX;
     posY=positionY;
     // Registers itself in the constructor, replacing any listener the checkbox already had.
     checkBox.setOnCheckedChangeListener(this);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        listener.onCheckedChanged(buttonView,isChecked,posX,posY,posOption);
    }
}
