/*
 * Receives a list of selected dates together with an int option value.
 */
package com.pelnolin.bluerunner.Listeners.Dialog;

import java.util.ArrayList;
import java.util.Date;

public interface DatePickerReportListener {
    void dateSelected(ArrayList<Date> selectedDates, int option);
}
