/*
 * One choice of a form question: its label text and a selected flag that setSelected changes on
 * the option itself.
 */
package com.pelnolin.bluerunner.Models.Forms;

import java.io.Serializable;

public class Options implements Serializable {
    private String text;
    private boolean selected;

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
