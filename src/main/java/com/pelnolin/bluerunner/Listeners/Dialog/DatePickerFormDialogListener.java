/*
 * Receives a picked date as both a Date and its text form, or a picked time as text.
 */
package com.pelnolin.bluerunner.Listeners.Dialog;

import java.util.Date;

public interface DatePickerFormDialogListener {
    void dateSelected(Date startDate, String strStartDate);
    void timeSelected(String time);
}
