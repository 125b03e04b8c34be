/*
 * The user picks either one day or one Monday-to-Friday week on a calendar, and the choice goes to
 * a DatePickerDialogListener as a text label plus a list of CalendarDay values. A radio group
 * selects the mode by the button labels "Days" and "Weeks", and changing the mode clears the
 * calendar. In Weeks mode, tapping a weekday makes SetDatesSelected add the other four weekdays of
 * that week, and OK then checks that there are five dates running from Monday to Friday. Cancel
 * only dismisses, and the info button shows a tooltip inside the root frame.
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelnolin.bluerunner.Listeners.Dialog.DatePickerDialogListener;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Utils.Utils;
import com.pelnolin.bluerunner.Utils.Weekend;
import com.fenchtose.tooltip.Tooltip;
import com.fenchtose.tooltip.TooltipAnimation;
import com.google.android.material.snackbar.Snackbar;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DatePickerCustomDialog extends BaseDialog {
    Button ok;
    Button cancel;
    ImageButton infoButton;
    RadioGroup radio_group;
    MaterialCalendarView calendarView;
    View frame;
    /**
     * The pattern "d MMM" gives the unpadded day of month and the short month name; it formats
     * both the single-day label and the two ends of a week range.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("d MMM");
    /**
     * OK calls this listener directly, so the caller must assign it before the user can confirm.
     */
    public DatePickerDialogListener listener;


    /**
     * Closes the dialog without calling the listener.
     */
    private View.OnClickListener OnClickCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private View.OnClickListener OnClickOk = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // These four steps turn the checked id back into its RadioButton so its label can be
            // compared; because the mode is decided by the label text, renaming a button in the
            // layout changes which branch runs.
            int selectedId = radio_group.getCheckedRadioButtonId();
            View radioButton = radio_group.findViewById(selectedId);
            int idx = radio_group.indexOfChild(radioButton);
            RadioButton checkedButton = (RadioButton) radio_group.getChildAt(idx);

            // Today is preselected in onCreateView, so the selection is null only after the user
            // deselects a day or a mode change clears the calendar.
            if(checkedButton.getText().toString().equals("Days")){
                if (calendarView.getSelectedDate() == null){
                    Snackbar.make(v, "You have not selected a day.", Snackbar.LENGTH_SHORT).show();

                }else{
                    // The label is the formatted day, and the list holds only that one
                    // CalendarDay.
                    String day = dateFormat.format(calendarView.getSelectedDate().getDate());
                    listener.handleDateDialog(day,Arrays.asList(calendarView.getSelectedDate()));
                    dismiss();
                }
            }

            else if(checkedButton.getText().toString().equals("Weeks")){

                // Exactly five selected dates are needed; tapping a weekend day adds no other days
                // and leaves one, which fails this check.
                if(calendarView.getSelectedDates().size()!=5){
                    Snackbar.make(v, "You have not selected a weeks.", Snackbar.LENGTH_SHORT).show();

                }else{

                    // Sorting a copy by calendar time puts the earliest date at index 0 and the
                    // latest at index 4, the only two indexes checked; the size test above
                    // guarantees that index 4 exists.
                    List<CalendarDay> listOfSortedCalendarDays = sortDayList(calendarView.getSelectedDates());
                    CalendarDay firstDay = listOfSortedCalendarDays.get(0);
                    CalendarDay lastDay = listOfSortedCalendarDays.get(4);
                    String firstSelectedDay = Utils.getFormatDate(firstDay.getDate(), "EEEE");
                    String lastSelectedDay = Utils.getFormatDate(lastDay.getDate(), "EEEE");
                    // For example, a tapped Wednesday fills in Monday through Friday, so the first
                    // date is a Monday and the last a Friday, and the week is accepted with the
                    // label "from - to".
                    if (firstSelectedDay.equals("Monday") && lastSelectedDay.equals("Friday")){
                        String fromWeek = dateFormat.format(firstDay.getDate());
                        String toWeek = dateFormat.format(lastDay.getDate());
                        String week = fromWeek +" - "+toWeek;
                        listener.handleDateDialog(week,listOfSortedCalendarDays);
                        dismiss();
                    }else {
                        Snackbar.make(v, "It is not a valid week.", Snackbar.LENGTH_SHORT).show();
                    }
                }
            }

        }
    };

    /**
     * Runs when the user taps a date; only in Weeks mode does it fill in the rest of the week,
     * while in Days mode the single tapped date stays as it is.
     */
    private OnDateSelectedListener onDateSelecter = new OnDateSelectedListener() {
        @Override
        public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {

            int selectedId = radio_group.getCheckedRadioButtonId();
            View radioButton = radio_group.findViewById(selectedId);
            int idx = radio_group.indexOfChild(radioButton);
            RadioButton checkedButton = (RadioButton)  radio_group.getChildAt(idx);

            if(checkedButton.getText().toString().equals("Weeks")){
                SetDatesSelected(date);
            }

        }
    };

    private View.OnClickListener onClickInfo = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tooltip content is inflated with frame as its parent only for layout parameters
            // and is not attached; the Tooltip builder then places it into frame, so the dialog
            // root must be a FrameLayout for these casts to succeed.
            TextView tooltipView = (TextView) getLayoutInflater()
                    .inflate(R.layout.tooltip_date, (FrameLayout) frame, false);
            new Tooltip.Builder(getDialog().getContext())
                    .anchor(view, 3)
                    .animate(new TooltipAnimation(2, 400))
                    .autoAdjust(true)
                    .content(tooltipView)
                    .withPadding(10)
                    .withTip(new Tooltip.Tip(12,12, ContextCompat.getColor(getDialog().getContext(),R.color.white)))
                    .into((FrameLayout)frame)
                    .debug(true)
                    .show();
        }
    };

    /**
     * Switching mode wipes the selection, so a single day cannot count toward a week, and a week's
     * five days cannot carry over into Days mode.
     */
    private RadioGroup.OnCheckedChangeListener radioOnChange = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            calendarView.clearSelection();
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onActivityCreated(Bundle savedInstanceState) {

        // The title feature is requested before super.onActivityCreated runs, because window
        // features must be requested before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onActivityCreated(savedInstanceState);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout visible instead of the
        // dialog's default background.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        getDialog().getWindow().setAttributes(layoutParams);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        frame = inflater.inflate(R.layout.dialog_date_picker, container, false);

        cancel = frame.findViewById(R.id.cancel_button);
        ok = frame.findViewById(R.id.ok_button);
        radio_group = frame.findViewById(R.id.radio_group);
        calendarView = frame.findViewById(R.id.calendarView);
        infoButton = frame.findViewById(R.id.infoButton);
        infoButton.setOnClickListener(onClickInfo);

        cancel.setOnClickListener(OnClickCancel);
        ok.setOnClickListener(OnClickOk);
        radio_group.setOnCheckedChangeListener(radioOnChange);
        // Preselecting today lets Days mode be confirmed at once with today's date.
        calendarView.setSelectedDate(CalendarDay.today());
        // ConfigCalendar runs after the preselection, so the date listener it attaches is not yet
        // present when today is set above.
        ConfigCalendar();
        return frame;

    }

    private void ConfigCalendar(){
        // Single mode governs the user's taps; the extra days of a week are added in code by
        // SetDatesSelected through setDateSelected.
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        calendarView.addDecorator(new Weekend(getContext()));
        calendarView.setOnDateChangedListener(onDateSelecter);
    }

    public List<CalendarDay> sortDayList(List<CalendarDay> CalendarDayList) {
        // The copy leaves the calendar's own selection list untouched, and Calendar.compareTo
        // orders by time instant, so earlier days come first.
        List<CalendarDay> newList = new ArrayList<>(CalendarDayList);
        Collections.sort(newList, new Comparator<CalendarDay>() {
            @Override
            public int compare(CalendarDay calendarDay1, CalendarDay calendarDay2) {
                return calendarDay1.getCalendar().compareTo(calendarDay2.getCalendar());
            }
        });
        return newList;
    }

    // Selects the other weekdays (Monday to Friday) of the week containing the given day.
    private void SetDatesSelected(CalendarDay date){
        // The cases match English full day names from the "EEEE" pattern; a Saturday, a Sunday or
        // any other name matches no case, so nothing is added.
        String selectedDay = Utils.getFormatDate(date.getDate(), "EEEE");
        Date newDateSelected = date.getDate();
        Calendar c = Calendar.getInstance();
        // On the usual Gregorian calendar, add with DAY_OF_WEEK shifts by whole days and carries
        // across month ends, so a week that spans two months is still built.
        c.setTime(newDateSelected);
        switch (selectedDay){
            case "Monday":
                // Starting from Monday, four steps of +1 give Tuesday through Friday; the tapped
                // Monday is already selected.
                c.add(Calendar.DAY_OF_WEEK, 1);
                Date tuesday = c.getTime();

                c.add(Calendar.DAY_OF_WEEK, 1);
                Date wednesday = c.getTime();

                c.add(Calendar.DAY_OF_WEEK, 1);
                Date thursday = c.getTime();

                c.add(Calendar.DAY_OF_WEEK, 1);
                Date friday = c.getTime();

                // Only the four other weekdays are set here; together with the tapped day they
                // make the five dates that OK requires.
                calendarView.setDateSelected(tuesday,true);
                calendarView.setDateSelected(wednesday,true);
                calendarView.setDateSelected(thursday,true);
                calendarView.setDateSelected(friday,true);
                break;
            case "Tuesday":
                c.add(Calendar.DAY_OF_WEEK, -1);
                Date mondayFromTuesday = c.getTime();

                // +2 from Monday steps over the tapped Tuesday to Wednesday.
                c.add(Calendar.DAY_OF_WEEK, 2);
                Date wednesdayFromTuesday = c.getTime();

                c.add(Calendar.DAY_OF_WEEK, 1);
                Date thursdayFromTuesday= c.getTime();

                c.add(Calendar.DAY_OF_WEEK, 1);
                Date fridayFromTuesday = c.getTime();


                calendarView.setDateSelected(mondayFromTuesday,true);
                calendarView.setDateSelected(wednesdayFromTuesday,true);
                calendarView.setDateSelected(thursdayFromTuesday,true);
                calendarView.setDateSelected(fridayFromTuesday,true);
                break;

            case "Wednesday":
                // Stepping back 2 reaches Monday; then +1 gives Tuesday, +2 skips the tapped
                // Wednesday to reach Thursday, and +1 gives Friday.
                c.add(Calendar.DAY_OF_WEEK, -2);

                Date mondayFromWednesday = c.getTime();

                c.add(Calendar.DAY_OF_WEEK, 1);
                Date tuesdayFromWednesday= c.getTime();

                c.add(Calendar.DAY_OF_WEEK, 2);
                Date thursdayFromWednesday = c.getTime();

                c.add(Calendar.DAY_OF_WEEK, 1);
                Date fridayFromWednesday = c.getTime();

                calendarView.setDateSelected(mondayFromWednesday,true);
                calendarView.setDateSelected(tuesdayFromWednesday,true);
                calendarView.setDateSelected(thursdayFromWednesday,true);
                calendarView.setDateSelected(fridayFromWednesday,true);
                break;
            case "Thursday":
                // Stepping back 3 reaches Monday; two steps of +1 give Tuesday and Wednesday, and
                // +2 skips the tapped Thursday to reach Friday.
                c.add(Calendar.DAY_OF_WEEK, -3);
                Date mondayFromThursday = c.getTime();

                c.add(Calendar.DAY_OF_WEEK, 1);
                Date tuesdayFromThursday = c.getTime();

                c.add(Calendar.DAY_OF_WEEK, 1);
                Date wednesdayFromThursday = c.getTime();

                c.add(Calendar.DAY_OF_WEEK, 2);
                Date fridayFromThursday = c.getTime();

                calendarView.setDateSelected(mondayFromThursday,true);
                calendarView.setDateSelected(tuesdayFromThursday,true);
                calendarView.setDateSelected(wednesdayFromThursday,true);
                calendarView.setDateSelected(fridayFromThursday,true);
                break;
            case "Friday":
                // Stepping back 4 reaches Monday, and three steps of +1 give Tuesday through
                // Thursday; Friday is the tapped day and needs no call.
                c.add(Calendar.DAY_OF_WEEK, -4);
                Date mondayFromFriday = c.getTime();

                c.add(Calendar.DAY_OF_WEEK, 1);
                Date tuesdayFromFriday = c.getTime();

                c.add(Calendar.DAY_OF_WEEK, 1);
                Date wednesdayFromFriday = c.getTime();

                c.add(Calendar.DAY_OF_WEEK, 1);
                Date thursdayFromFriday = c.getTime();

                calendarView.setDateSelected(mondayFromFriday,true);
                calendarView.setDateSelected(tuesdayFromFriday,true);
                calendarView.setDateSelected(wednesdayFromFriday,true);
                calendarView.setDateSelected(thursdayFromFriday,true);
                break;
        }
    }


}
