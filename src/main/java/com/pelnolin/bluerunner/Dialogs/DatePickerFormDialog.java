/*
 * Opens the platform date picker on today's date and passes the chosen day to a listener, both as
 * a Date and as a display string.
 */
package com.pelnolin.bluerunner.Dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import com.pelnolin.bluerunner.Listeners.Dialog.DatePickerFormDialogListener;
import com.pelnolin.bluerunner.Utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFormDialog extends BaseDialog implements DatePickerDialog.OnDateSetListener {
    public DatePickerFormDialogListener listener;

    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getContext(), this, year, month, day);
    }

    /**
     * The picker's month is zero-based, hence month+1. The numbers are joined as month-day-year
     * text, parsed back and reformatted as abbreviated weekday, day, month and year. For example,
     * month index 2 and day 5 give "3-5-" plus the year before parsing.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        DateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
        String dateText = "";
        Date myDate = new Date();
        try {
            dateText = String.valueOf(month+1) +"-"+ String.valueOf(day) +"-"+String.valueOf(year);
            myDate = sdf.parse(dateText);
            dateText = Utils.getFormatDate(myDate,"EEE, dd MMM yyyy");

        } catch (ParseException e) {
            // A parse failure reports null for both values and returns.
            if(listener!=null){
                listener.dateSelected(null, null);
            }
            return;
        } catch (Throwable e) {
            // Still report the raw date before propagating the failure
            if(listener!=null){
                listener.dateSelected(myDate, dateText);
            }
            throw e;
        }
        if(listener!=null){
            listener.dateSelected(myDate, dateText);
        }
    }
}
