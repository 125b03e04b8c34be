package com.pelnolin.bluerunner.Listeners.Dialog;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

public interface DatePickerDialogListener {
    /**
     * dateTextDisplayed is the text for display; selectedDays holds the selected days as
     * CalendarDay values.
     */
    void handleDateDialog(String dateTextDisplayed, List<CalendarDay> selectedDays);

}
