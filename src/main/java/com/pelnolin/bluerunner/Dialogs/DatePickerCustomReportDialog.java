/*
 * Shows a calendar dialog for picking a report range, either one day or a Monday-to-Friday week,
 * and reports the pick to a listener together with the tab index it was opened for. onCreate reads
 * the mode and tab from the arguments. onCreateView builds the calendar and preselects today. In
 * Week mode the date listener keeps a whole working week highlighted. The OK handler validates the
 * selection for the current mode, sends a list of dates to the listener and dismisses; invalid
 * input leaves the dialog open with a toast.
 */
package com.pelnolin.bluerunner.Dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.pelnolin.bluerunner.Listeners.Dialog.DatePickerReportListener;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Utils.Utils;
import com.pelnolin.bluerunner.Utils.Weekend;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DatePickerCustomReportDialog extends BaseDialog {

    /**
     * Mode string, compared against "Day" and "Week"; with any other value OK does nothing and no
     * week is ever filled in.
     */
    String Type = "Day";
    public DatePickerReportListener listener;
    /**
     * Tab index passed back unchanged in every listener call; it stays 0 unless the "tab" argument
     * is given.
     */
    int positionTab;

    MaterialCalendarView calendarView;
    Button cancel,ok;


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);


        // Expects an arguments bundle; each key is optional, and an absent key leaves the field
        // default in place.
        if(getArguments().containsKey("type")){
            Type = getArguments().getString("type");
        }
        if(getArguments().containsKey("tab")){
            positionTab = getArguments().getInt("tab", 0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        // Window features have to be requested before the dialog content is installed, so the
        // title is removed ahead of the superclass call; the soft keyboard is kept hidden.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        // A transparent window background lets the inflated layout draw its own background instead
        // of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        getDialog().getWindow().setAttributes(params);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_date_picker_report, container, false);

        calendarView = view.findViewById(R.id.calendarView);
        cancel          = view.findViewById(R.id.cancel_button);
        ok              = view.findViewById(R.id.ok_button);

        // Today starts selected in both modes; in Week mode the other weekdays of today's week are
        // added, so OK works without a tap.
        calendarView.setSelectedDate(CalendarDay.today());
        if(Type.equals("Week")){
            SetDatesSelected(CalendarDay.today());
        }
        cancel.setOnClickListener(cancel_onclick);
        ok.setOnClickListener(ok_onclick);

        ConfigCalendar();

        return view;
    }

    /**
     * Single selection means a tap replaces the previous selection, so in Week mode the listener
     * rebuilds the whole week from the tapped day each time.
     */
    private void ConfigCalendar(){
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        calendarView.addDecorator(new Weekend(getContext()));
        calendarView.setOnDateChangedListener(onDateSelecter);
    }



    View.OnClickListener cancel_onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    View.OnClickListener ok_onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Day mode sends a one-element list with the selected date, and Week mode sends two
            // elements, Monday then Friday. Either way the dialog closes even when no listener is
            // set, and a failed check keeps it open with a toast.
            if(Type.equals("Day")){
                ArrayList<Date> dates = new ArrayList<Date>();
                if (calendarView.getSelectedDate()==null){
                    Toast.makeText(getContext(), "You have not selected a day.", Toast.LENGTH_SHORT).show();
                }else{
                    if (listener!=null){
                        dates.add(calendarView.getSelectedDate().getDate());
                        listener.dateSelected(dates, positionTab);
                    }
                    dismiss();
                }
            }else{
                if(Type.equals("Week")){
                    ArrayList<Date> dates = new ArrayList<Date>();
                    // A full week means exactly five selected dates; a tap on Saturday or Sunday
                    // selects only that day, so it fails here.
                    if(calendarView.getSelectedDates().size()!=5){
                        Toast.makeText(getContext(), "You have not selected a weeks.", Toast.LENGTH_SHORT).show();
                    }else{
                        // The selected dates are sorted chronologically so that index 0 and index
                        // 4 are the earliest and latest of the five.
                        ArrayList<CalendarDay> orderedList = sortDayList(calendarView.getSelectedDates());
                        CalendarDay Monday = orderedList.get(0);
                        CalendarDay Friday = orderedList.get(4);
                        String dateMondayFormat = Utils.getFormatDate(Monday.getDate(),"EEEE");
                        String dateFridayFormat = Utils.getFormatDate(Friday.getDate(),"EEEE");

                        // Both ends must format as the weekday names Monday and Friday; any other
                        // five-date set is rejected with a toast.
                        if(dateMondayFormat.equals("Monday") && dateFridayFormat.equals("Friday")){
                            if(listener != null){
                                dates.add(orderedList.get(0).getDate());
                                dates.add(orderedList.get(4).getDate());
                                listener.dateSelected(dates,positionTab);
                            }
                            dismiss();
                        }else{
                            Toast.makeText(getContext(), "It is not a valid week.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }


        }
    };

    /**
     * Sorts a copy, leaving the calendar's own list untouched, and compares the underlying
     * Calendar values so that earlier days come first.
     */
    public ArrayList<CalendarDay> sortDayList(List<CalendarDay> list){
        ArrayList<CalendarDay> newList = new ArrayList<CalendarDay>(list);
        Collections.sort(newList, new Comparator<CalendarDay>() {
            @Override
            public int compare(CalendarDay o1, CalendarDay o2) {
                return o1.getCalendar().compareTo(o2.getCalendar());
            }
        });
        return newList;
    }

    // Set the dates that are part of the week of the selected date selected.
    private void SetDatesSelected(CalendarDay startDay){
        Date dateDay = null;
        // The offsets depend on the weekday name of startDay, which stays selected itself, and
        // each case adds the other four weekdays. For a Wednesday the steps are -2 to Monday, +1
        // to Tuesday, +2 past Wednesday to Thursday, then +1 to Friday. Saturday and Sunday match
        // no case, so nothing is added.
        String formatDay = Utils.getFormatDate(startDay.getDate(),"EEEE");
        dateDay =  startDay.getDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateDay);

        Date date1,date2,date3,date4;

        switch (formatDay) {
            case "Monday":
                // Adding to DAY_OF_WEEK shifts the whole date, so the steps carry over month and
                // year boundaries.
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                date1 = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                date2 = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                date3 = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                date4 = calendar.getTime();

                calendarView.setDateSelected(date1, true);
                calendarView.setDateSelected(date2, true);
                calendarView.setDateSelected(date3, true);
                calendarView.setDateSelected(date4, true);
                break;
            case "Tuesday":
                calendar.add(Calendar.DAY_OF_WEEK, -1);
                date1 = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 2);
                date2 = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                date3 = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                date4 = calendar.getTime();

                calendarView.setDateSelected(date1, true);
                calendarView.setDateSelected(date2, true);
                calendarView.setDateSelected(date3, true);
                calendarView.setDateSelected(date4, true);
                break;
            case "Wednesday":
                calendar.add(Calendar.DAY_OF_WEEK, -2);
                date1 = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                date2 = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 2);
                date3 = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                date4 = calendar.getTime();

                calendarView.setDateSelected(date1, true);
                calendarView.setDateSelected(date2, true);
                calendarView.setDateSelected(date3, true);
                calendarView.setDateSelected(date4, true);
                break;
            case "Thursday":
                calendar.add(Calendar.DAY_OF_WEEK, -3);
                date1 = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                date2 = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                date3 = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 2);
                date4 = calendar.getTime();

                calendarView.setDateSelected(date1, true);
                calendarView.setDateSelected(date2, true);
                calendarView.setDateSelected(date3, true);
                calendarView.setDateSelected(date4, true);
                break;
            case "Friday":
                calendar.add(Calendar.DAY_OF_WEEK, -4);
                date1 = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                date2 = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                date3 = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                date4 = calendar.getTime();

                calendarView.setDateSelected(date1, true);
                calendarView.setDateSelected(date2, true);
                calendarView.setDateSelected(date3, true);
                calendarView.setDateSelected(date4, true);
                break;
        }

    }

    private OnDateSelectedListener onDateSelecter = new OnDateSelectedListener() {
        @Override
        public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
            // Fires on each user tap; only Week mode reacts, filling in the rest of the tapped
            // day's working week around it.
            if(Type.equals("Week")){
                SetDatesSelected(date);
            }
        }
    };

}
