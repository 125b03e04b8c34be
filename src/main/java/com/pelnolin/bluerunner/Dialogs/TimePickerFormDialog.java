/*
 * Opens the platform time picker at the current hour and minute, in 24-hour or 12-hour style
 * following the device setting, and reports the chosen time to the listener as text.
 */
package com.pelnolin.bluerunner.Dialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.pelnolin.bluerunner.Listeners.Dialog.DatePickerFormDialogListener;

import java.util.Calendar;

public class TimePickerFormDialog extends BaseDialog implements TimePickerDialog.OnTimeSetListener{

    public DatePickerFormDialogListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if(listener!=null){
            // Format as zero-padded HH:mm
            String hourText = (hourOfDay<10)? "0"+Integer.toString(hourOfDay) : Integer.toString(hourOfDay);
            String minuteText = (minute<10)?"0"+Integer.toString(minute) : Integer.toString(minute);
            // hourOfDay is always 0 to 23, so the text is in 24-hour form even with a 12-hour
            // picker; for example, 9 and 5 give "09:05", and 14 and 30 give "14:30".
            String time = hourText+":"+minuteText;
            listener.timeSelected(time);
        }
    }
}
