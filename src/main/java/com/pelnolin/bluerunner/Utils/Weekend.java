/*
 * Greys out and disables every Saturday and Sunday in a MaterialCalendarView by deciding per day
 * with shouldDecorate and styling the chosen days in decorate.
 */
package com.pelnolin.bluerunner.Utils;

import android.content.Context;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.pelnolin.bluerunner.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;
import java.util.Locale;

public class Weekend implements DayViewDecorator {

    private Context context;

    public Weekend(Context context) {
        this.context = context;
    }

    /**
     * One Calendar is reused by each shouldDecorate call instead of one per day; the field
     * initializer runs before the constructor body.
     */
    private Calendar calendar = Calendar.getInstance(Locale.getDefault());

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // copyTo loads the day's date into the shared calendar so its DAY_OF_WEEK can be read.
        day.copyTo(calendar);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray)));
        // Disabled days cannot be selected, on top of the gray text color.
        view.setDaysDisabled(true);
    }

}
