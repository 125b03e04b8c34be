/*
 * Shows an editable weekly table for one collection template: each row is a field of the template,
 * each visible column is a selected weekday, and totals are kept per row and per day. On creation
 * it loads the template list through the DAO, then caches the school's submissions for the current
 * week. Once both a template and days are chosen, OnSetRowTable builds the table, either from that
 * cache or from a fresh DAO request, through templateSubmit and setTable. Cell edits come back
 * through the text-watcher callbacks, which write into templateSubmit and refresh the totals. The
 * steps field records which request was sent last, so tryAgain can repeat it after an error.
 */
package com.pelnolin.bluerunner.Activities;

import android.animation.Animator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.pelnolin.bluerunner.Dao.DataCollection.DataCollectionDao;
import com.pelnolin.bluerunner.Dialogs.ConfirmLeftDialog;
import com.pelnolin.bluerunner.Dialogs.DatePickerCustomDialog;
import com.pelnolin.bluerunner.Dialogs.ErrorOpsDialog;
import com.pelnolin.bluerunner.Dialogs.ExceededOpsDialog;
import com.pelnolin.bluerunner.Dialogs.ListTemplateDialog;
import com.pelnolin.bluerunner.Dialogs.SuccessOpsDialog;
import com.pelnolin.bluerunner.Enums.SearchBy;
import com.pelnolin.bluerunner.Helpers.EditTextHelper;
import com.pelnolin.bluerunner.Helpers.TextWatcherHelper;
import com.pelnolin.bluerunner.Listeners.DataCollection.DataCollectionDaoListener;
import com.pelnolin.bluerunner.Listeners.Dialog.ConfirmLeftListener;
import com.pelnolin.bluerunner.Listeners.Dialog.DatePickerDialogListener;
import com.pelnolin.bluerunner.Listeners.Dialog.ErrorDialogListener;
import com.pelnolin.bluerunner.Listeners.Dialog.ExceededDialogListener;
import com.pelnolin.bluerunner.Listeners.Dialog.ListTemplateDialogListener;
import com.pelnolin.bluerunner.Listeners.Dialog.SuccessDialogListener;
import com.pelnolin.bluerunner.Listeners.TextWatcherListener;
import com.pelnolin.bluerunner.Models.DataCollections.CollectionFieldTemplate;
import com.pelnolin.bluerunner.Models.DataCollections.FieldsSubmited;
import com.pelnolin.bluerunner.Models.DataCollections.TemplateSubmit;
import com.pelnolin.bluerunner.Models.DataCollections.ValueCommentFile;
import com.pelnolin.bluerunner.Models.DataCollections.ValuesByDay;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Utils.Utils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity is the listener for every dialog it opens, for the DAO results and for the per-cell
 * text watchers, so all of these callbacks share the fields below.
 */
public class OpsPlannerActivity extends BaseActivity implements ListTemplateDialogListener,DatePickerDialogListener,DataCollectionDaoListener,
        TextWatcherListener, ExceededDialogListener, ErrorDialogListener,ConfirmLeftListener,SuccessDialogListener {

    NestedScrollView scroll;
    ViewGroup root;
    LinearLayout dataCollection,selectorDate,content;
    TextView collection_text,selector_date;
    ImageView imageListTemplate,imageDate;
    TableLayout table,table_header;
    /**
     * header sits inside the scrolling table, while overlayHeader is a second copy of the same
     * layout placed in table_header; the scroll listener fades the copy in and out as the real
     * header leaves and enters view.
     */
    TableRow header,overlayHeader;
    EditText comment;
    TextView title_comment,title_table;
    RelativeLayout content_comment,barKeyboard;
    LottieAnimationView submit;
    Button keyboard_cancel,keyboard_ok;


    DataCollectionDao dao;
    /**
     * Records which request was sent last so tryAgain repeats it: 0 or 1 for the template load, 2
     * for a collection's days, 3 for a submit.
     */
    int steps = 0;
    /**
     * Holds the last seen visibility of the in-table header ("FULLY", "PARTIALLY" or "NONE"), so
     * the overlay animation starts only when this state changes and not on every scroll event.
     */
    String barTable = "NONE";
    /**
     * Reused for every visibility check; getLocalVisibleRect writes into it, so its contents
     * change after each call.
     */
    final Rect scrollBounds = new Rect();

    /**
     * The selected days, in the order the table columns and templateSubmit's per-day list are
     * built; it starts as the current week and is replaced by the date dialog.
     */
    private List<CalendarDay> daysList = new ArrayList<>();
    /**
     * Templates returned by the DAO; the position handed back by the template dialog indexes this
     * list.
     */
    private ArrayList<CollectionFieldTemplate> listCollections = new ArrayList<>();
    /**
     * The selected template; its field order fixes both the row order and the index of each field
     * inside every day's value list.
     */
    private CollectionFieldTemplate FieldTemplate = new CollectionFieldTemplate();
    /**
     * Submissions for the selected template and days; the footer's first totals are read from
     * here, not from the edited cells.
     */
    private ArrayList<FieldsSubmited> fields = new ArrayList<>();
    /**
     * The school's submissions for the whole current week, kept so that selections inside this
     * week need no further request.
     */
    private ArrayList<FieldsSubmited> fieldsTheWeek = new ArrayList<>();
    private ArrayList<Date> dayWeeks = new ArrayList<>();
    /**
     * The values being edited, one ValuesByDay per selected day, each holding one value per
     * template field; it is rebuilt every time the table is rebuilt.
     */
    private TemplateSubmit templateSubmit;
    /**
     * Formats the default week label in the default locale, for example the first and last week
     * days as "3 Mar - 7 Mar".
     */
    private final DateFormat dateFormat = new SimpleDateFormat("d MMM");
    /**
     * Set by SetRows when any field of the template is decimal; it decides whether SetBottom's day
     * totals are shown with two decimals or as whole numbers.
     */
    boolean hasDecimal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ops_planner);
        setToolbar();
        TextView title_view = getToolbar().findViewById(R.id.title);
        title_view.setText(getResources().getString(R.string.title_ops_planner));
        scroll = findViewById(R.id.scroll);
        root = findViewById(R.id.root);
        dataCollection = findViewById(R.id.collection_template);
        selectorDate = findViewById(R.id.selector_date);
        collection_text = findViewById(R.id.collection_template_text);
        selector_date = findViewById(R.id.selector_date_text);
        imageListTemplate = findViewById(R.id.image_list_template);
        imageDate = findViewById(R.id.image_date);
        table = findViewById(R.id.table);
        table_header = findViewById(R.id.table_header);
        title_comment = findViewById(R.id.title_comment);
        comment = findViewById(R.id.comment);
        content_comment = findViewById(R.id.content_comment);
        submit = findViewById(R.id.btn_submit);
        title_table = findViewById(R.id.title_table);
        content = findViewById(R.id.content);
        barKeyboard = findViewById(R.id.keyboardControl);
        keyboard_cancel = findViewById(R.id.keyboardControl_cancel);
        keyboard_ok = findViewById(R.id.keyboardControl_Ok);
        // The current week is computed once here and serves both as the default selection and as
        // the range the cached week data covers.
        dayWeeks = Utils.getCurrentWeek(new Date());


        keyboard_cancel.setOnClickListener(keyboardCancel_OnClick);
        keyboard_ok.setOnClickListener(keyboardOk_OnClick);
        selectorDate.setOnClickListener(onClickSelectorDate);
        dataCollection.setOnClickListener(onClickSelectorColl);

        // This only primes the rectangle; the scroll listener overwrites it on every check.
        scroll.getHitRect(scrollBounds);
        scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // header stays null until a table has been built, so scrolling before that does
                // nothing.
                if(header !=null){
                    // getLocalVisibleRect is true when any part of the header is on screen;
                    // comparing the visible height with the full height then separates fully from
                    // partly visible.
                    if (header.getLocalVisibleRect(scrollBounds)) {
                        if (header.getLocalVisibleRect(scrollBounds) && scrollBounds.height() >= header.getHeight()) {
                            // FULLY
                            if(!barTable.equals("FULLY")) {
                                // With the real header fully visible, the overlay copy is faded
                                // out so the two don't show at once.
                                table_header.animate().alpha(0);
                                barTable = "FULLY";
                            }
                        } else {
                            // PARTIALLY
                            if(!barTable.equals("PARTIALLY")) {
                                // A partly visible header only records the state; the overlay
                                // keeps whatever alpha it last had.
                                barTable = "PARTIALLY";
                            }
                        }
                    } else {
                        //NONE
                        if(!barTable.equals("NONE")) {
                            // With the real header scrolled completely out of view, the overlay
                            // copy is faded back in so the day names stay on screen.
                            table_header.animate().alpha((float) 1.1);
                            barTable = "NONE";
                        }
                    }
                }
            }
        });


        submit.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting the progress when the animation ends lets the next successful submit
                // play it again from the start.
                submit.setProgress(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        // This must run before getCollectionsDataList, so the first selection is the current week.
        initDayWithTheCurrentWeek();
        // The first request is the template list; its answer arrives in getTemplateCollection,
        // which then requests the week's submissions.
        getCollectionsDataList();

        hideKeyboardWhenTouchOutside(content);
        keyboardLayoutListener(root);
    }

    /**
     * Converts each date of the current week into a CalendarDay for daysList and, when there are
     * at least five, writes the first and last as the selector label; a non-empty label is one of
     * the two conditions OnSetRowTable checks.
     */
    private void initDayWithTheCurrentWeek(){

        for (Date e: dayWeeks) {
            daysList.add(CalendarDay.from(e));
        }

        if(daysList.size() >= 5){
            String start = dateFormat.format(daysList.get(0).getDate());
            // The index comes from dayWeeks, which holds the same number of dates as daysList at
            // this point because daysList starts empty.
            String end = dateFormat.format(daysList.get(dayWeeks.size() - 1).getDate());
            Drawable drawableDate = ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_date_black);
            selector_date.setText(start+" - "+end);
            imageDate.setImageDrawable(drawableDate);
        }

    }

    /**
     * A new DAO is created on every call, including retries; the progress dialog started here is
     * closed by getFieldsSubmitted or handlerError, not by getTemplateCollection.
     */
    private void getCollectionsDataList(){
        dao = new DataCollectionDao(this,this);
        dao.getFieldTemplate(SchoolIdentifier);
        startDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ops, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.info){
            // The info item shows a tooltip anchored to the menu item's view.
            showMenuTooltip(findViewById(R.id.info),R.layout.tooltip,root);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        ConfirmLeftDialog dialog = new ConfirmLeftDialog();
        dialog.listener = this;
        dialog.show(getSupportFragmentManager(), "Confirm Left");
    }

    /**
     * Bound from the layout to the submit button, which becomes visible only after setTable, so
     * templateSubmit exists by then.
     */
    public void submitOnClick(View view){

        View v = getCurrentFocus();

        // Clearing focus lets a focused cell that was emptied on focus take back its earlier value
        // before the values are collected.
        if(v != null)
            v.clearFocus();

        submitInfo();
    }

    private void submitInfo(){
        // Marks the submit as the last request, so an error followed by tryAgain calls submitInfo
        // again and rereads the comment.
        steps = 3;
        startDialog();
        String sComment = comment.getText().toString();
        templateSubmit.setComment(sComment);

        // A fresh TemplateSubmit with the same collection id receives only the days whose date
        // passes Utils.isValid; these are the same days whose cells searchIn disabled as not
        // valid.
        TemplateSubmit validDaysSubmit = new TemplateSubmit(templateSubmit.getDataCollectionId());
        validDaysSubmit.setComment(sComment);


        for(int i =0; i < templateSubmit.getValuesByDay().size(); i++){
            if(Utils.isValid(templateSubmit.getValuesByDay().get(i).getDate())) {
                validDaysSubmit.getValuesByDay().add(templateSubmit.getValuesByDay().get(i));
            }
        }

        dao.submitTemplate(SchoolIdentifier, validDaysSubmit);
    }

    @Override
    public void handleTemplateDialog(String collection, int position, String date) {
        collection_text.setText(collection);
        Drawable drawableListCollection = ContextCompat.getDrawable(getApplicationContext(),R.mipmap.icon_collection_black);
        imageListTemplate.setImageDrawable(drawableListCollection);
        FieldTemplate = listCollections.get(position);
        OnSetRowTable();
    }

    @Override
    public void handleDateDialog(String dates, List<CalendarDay> dateList) {
        this.daysList = dateList;
        selector_date.setText(dates);
        Drawable drawableDate = ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_date_black);
        imageDate.setImageDrawable(drawableDate);
        OnSetRowTable();
    }

    /**
     * Nothing happens until both the template label and the date label have text. A selection that
     * lies inside the current week is built from the cached week data without a request; any other
     * selection is fetched with steps set to 2, and its answer comes back through
     * getFieldsSubmitted as SearchBy.dataCollection.
     */
    private void OnSetRowTable() {
        String typeCollection = collection_text.getText().toString().trim();
        String dates = selector_date.getText().toString().trim();
        // matches("") is true only for an empty string, so this checks that both trimmed labels
        // have text.
        if(!typeCollection.matches("") && !dates.matches("")){

            // A single day counts as cached when it is one of the current week's dates.
            if(daysList.size() == 1){

                String day = Utils.getFormatDate(daysList.get(0).getDate(), "yyyy-MM-dd");
                boolean inCurrentWeek = Utils.existsDateIn(dayWeeks,daysList.get(0).getDate());
                if(inCurrentWeek){
                    buildListInMemory();
                }else{
                    steps = 2;
                    startDialog();
                    dao.getFieldSubmited(FieldTemplate.getId(),day, SearchBy.dataCollection);
                }

            }else {

                // For a range, only its first and last days are checked against the current week.
                boolean startInWeek = Utils.existsDateIn(dayWeeks,daysList.get(0).getDate());
                boolean endInWeek = Utils.existsDateIn(dayWeeks,daysList.get(daysList.size()-1).getDate());

                if( startInWeek && endInWeek){
                    buildListInMemory();
                }else{

                    steps = 2;
                    startDialog();
                    // This local formatter hides the "d MMM" field of the same name.
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                    String start = Utils.getFormatDate(daysList.get(0).getDate(),"yyyy-MM-dd");
                    String finish = Utils.getFormatDate(daysList.get(daysList.size()-1).getDate(),"yyyy-MM-dd");

                    // As with the week request, the lower bound moves back one day: a selection
                    // from 10 to 14 of a month is requested from the 9th to the 14th.
                    Calendar c = Calendar.getInstance();
                    c.setTime(Utils.getFormatDate(start,dateFormat));
                    c.add(Calendar.DATE, -1);
                    String dayBeforeStart = dateFormat.format(c.getTime());

                    dao.getFieldSubmited(FieldTemplate.getId(),dayBeforeStart,finish, SearchBy.dataCollection);
                }
            }

        }
    }

    /**
     * Inflates the header twice, once for the table and once for the overlay, and in each makes
     * visible the child whose tag equals the "EEE" short day name, for example "Mon". The header
     * is added only when days are selected, and being the table's first child is what makes
     * position+1 the row index of a field elsewhere.
     */
    private void SetHeader(){

        header = (TableRow) getLayoutInflater().inflate(R.layout.header_table_template,table,false);
        overlayHeader = (TableRow) getLayoutInflater().inflate(R.layout.header_table_template,table,false);

        if(daysList.size() > 0) {
            for (int i = 0; i < daysList.size(); i++) {
                String day = Utils.getFormatDate(daysList.get(i).getDate(), "EEE");
                searchIn(day,header);
                searchIn(day,overlayHeader);
            }

            table.addView(header);
            table_header.addView(overlayHeader);
        }

    }

    /**
     * Adds one row per template field, in template order, with the decimal or the whole-number
     * layout. For field i and day j the starting value is templateSubmit's value at day j and
     * field i, which lines up because both lists were built in daysList and template order.
     */
    private void SetRows(){

        int color = ContextCompat.getColor(this, R.color.white);
        // Reset on each build, so a template without decimal fields gives whole-number footer
        // totals even after a decimal one was shown.
        hasDecimal = false;

        if(daysList.size() > 0) {
            String sVal = "";
            for (int i = 0; i < FieldTemplate.getFields().size(); i++) {

                if(FieldTemplate.getFields().get(i).getFieldTemplate().isDecimal()){

                    hasDecimal = true;

                    TableRow tr = (TableRow) getLayoutInflater().inflate(R.layout.row_table_decimal_templeate, table, false);
                    float val = 0;

                    for (int j = 0; j < daysList.size(); j++) {
                        String day = Utils.getFormatDate(daysList.get(j).getDate(), "EEE");

                        try {
                            // A lookup or parse failure is only logged; the cell is still filled
                            // through searchIn and that value is left out of the row sum.
                            sVal = templateSubmit.getValuesByDay().get(j).getValueAndCommentsByFieldId().get(i).getValue();

                            // Whole numbers are turned into float text first, for example "3"
                            // becomes "3.0", and the row then sums as floats.
                            if(!sVal.contains(".")){
                                int whole = Integer.valueOf(sVal);
                                sVal = String.valueOf((float) whole);
                            }

                            val = val + Float.valueOf(sVal);

                        }catch (Exception e){
                            Log.d("",e.getMessage());
                        }

                        searchIn(day, tr, sVal, daysList.get(j).getDate());
                    }

                    TextView fieldName = tr.findViewById(R.id.fieldTemplateName);
                    fieldName.setText(FieldTemplate.getFields().get(i).getFieldTemplate().getName());

                    TextView maxQuant = tr.findViewById(R.id.maxQuantity);
                    maxQuant.setText(String.valueOf(FieldTemplate.getFields().get(i).getThreshold()));

                    EditText monFld = tr.findViewById(R.id.mon_id);
                    // Each cell's watcher gets the field index i, the cell's view id and its day
                    // name; the view id comes back as dayPosition and, through the exceeded
                    // dialog, as day, which is why handleExceededDialogSuccess can pass it to
                    // findViewById.
                    monFld.addTextChangedListener(new TextWatcherHelper(tr.findViewById(R.id.mon_id),this,i,R.id.mon_id,"Mon"));

                    EditText tueFld = tr.findViewById(R.id.tue_id);
                    tueFld.addTextChangedListener(new TextWatcherHelper(tr.findViewById(R.id.tue_id),this,i,R.id.tue_id,"Tue"));

                    EditText wedFld = tr.findViewById(R.id.wed_id);
                    wedFld.addTextChangedListener(new TextWatcherHelper(tr.findViewById(R.id.wed_id),this,i,R.id.wed_id,"Wed"));

                    EditText thuFld = tr.findViewById(R.id.thu_id);
                    thuFld.addTextChangedListener(new TextWatcherHelper(tr.findViewById(R.id.thu_id),this,i,R.id.thu_id,"Thu"));

                    EditText friFld = tr.findViewById(R.id.fri_id);
                    friFld.addTextChangedListener(new TextWatcherHelper(tr.findViewById(R.id.fri_id),this,i,R.id.fri_id,"Fri"));

                    TextView totalRowFld = tr.findViewById(R.id.totalForRow);
                    // With Locale.UK the separator is always a dot, for example 3.0 plus 1.5 is
                    // shown as "4.50".
                    totalRowFld.setText(String.format(Locale.UK,"%.2f",val));

                    // Rows alternate white and light gray backgrounds, starting with white.
                    tr.setTag(i);
                    tr.setBackgroundColor(color);

                    if(color == ContextCompat.getColor(this, R.color.white)){
                        color = ContextCompat.getColor(this, R.color.light_gray);
                    }else {
                        color = ContextCompat.getColor(this, R.color.white);
                    }

                    table.addView(tr);

                }else {

                    TableRow tr = (TableRow) getLayoutInflater().inflate(R.layout.row_table_templeate, table, false);
                    int val = 0;

                    for (int j = 0; j < daysList.size(); j++) {
                        String day = Utils.getFormatDate(daysList.get(j).getDate(), "EEE");

                        try {
                            sVal = templateSubmit.getValuesByDay().get(j).getValueAndCommentsByFieldId().get(i).getValue();

                            // The whole-number row rounds decimals, for example "2.6" becomes "3"
                            // and "2.5" becomes "3", before summing as int.
                            if(sVal.contains(".")){
                                int rounded = Math.round(Float.valueOf(sVal));
                                sVal = String.valueOf(rounded);
                            }

                            val = val + Integer.valueOf(sVal);
                        }catch (Exception e){
                            Log.d("",e.getMessage());
                        }

                        searchIn(day, tr, sVal, daysList.get(j).getDate());
                    }

                    TextView fieldName = tr.findViewById(R.id.fieldTemplateName);
                    fieldName.setText(FieldTemplate.getFields().get(i).getFieldTemplate().getName());

                    TextView maxQuant = tr.findViewById(R.id.maxQuantity);
                    maxQuant.setText(String.valueOf(FieldTemplate.getFields().get(i).getThreshold()));

                    EditText monFld = tr.findViewById(R.id.mon_id);
                    monFld.addTextChangedListener(new TextWatcherHelper(tr.findViewById(R.id.mon_id),this,i,R.id.mon_id,"Mon"));

                    EditText tueFld = tr.findViewById(R.id.tue_id);
                    tueFld.addTextChangedListener(new TextWatcherHelper(tr.findViewById(R.id.tue_id),this,i,R.id.tue_id,"Tue"));

                    EditText wedFld = tr.findViewById(R.id.wed_id);
                    wedFld.addTextChangedListener(new TextWatcherHelper(tr.findViewById(R.id.wed_id),this,i,R.id.wed_id,"Wed"));

                    EditText thuFld = tr.findViewById(R.id.thu_id);
                    thuFld.addTextChangedListener(new TextWatcherHelper(tr.findViewById(R.id.thu_id),this,i,R.id.thu_id,"Thu"));

                    EditText friFld = tr.findViewById(R.id.fri_id);
                    friFld.addTextChangedListener(new TextWatcherHelper(tr.findViewById(R.id.fri_id),this,i,R.id.fri_id,"Fri"));

                    TextView totalRowFld = tr.findViewById(R.id.totalForRow);
                    totalRowFld.setText(String.valueOf(val));

                    tr.setTag(i);
                    tr.setBackgroundColor(color);

                    if(color == ContextCompat.getColor(this, R.color.white)){
                        color = ContextCompat.getColor(this, R.color.light_gray);
                    }else {
                        color = ContextCompat.getColor(this, R.color.white);
                    }

                    table.addView(tr);
                }

            }
        }

    }

    /**
     * Adds the footer row, shows the footer cells of the selected days and fills each with
     * calculateTotalForDay, which reads the fetched submissions; later edits overwrite these cells
     * through calculateTotalForColumn, which finds the footer as the table's last child.
     */
    private void SetBottom(){

        TableRow tr = (TableRow) getLayoutInflater().inflate(R.layout.footer_table_templeate,table,false);

        if(daysList.size() > 0){
            for (int i=0; i< daysList.size(); i++){
                String day = Utils.getFormatDate(daysList.get(i).getDate(),"EEE");
                searchIn(day,tr);
            }

            // The five fixed checks cover Monday to Friday only; hidden footer cells keep their
            // layout text.
            if(tr.findViewById(R.id.Mon_footer).getVisibility() == View.VISIBLE) {
                TextView MonTotal = tr.findViewById(R.id.Mon_footer);
                MonTotal.setText(calculateTotalForDay("Mon"));
            }

            if(tr.findViewById(R.id.Tue_footer).getVisibility() == View.VISIBLE) {
                TextView TueTotal = tr.findViewById(R.id.Tue_footer);
                TueTotal.setText(calculateTotalForDay("Tue"));
            }

            if(tr.findViewById(R.id.Wed_footer).getVisibility() == View.VISIBLE) {
                TextView WedTotal = tr.findViewById(R.id.Wed_footer);
                WedTotal.setText(calculateTotalForDay("Wed"));
            }

            if(tr.findViewById(R.id.Thu_footer).getVisibility() == View.VISIBLE) {
                TextView ThuTotal = tr.findViewById(R.id.Thu_footer);
                ThuTotal.setText(calculateTotalForDay("Thu"));
            }

            if(tr.findViewById(R.id.Fri_footer).getVisibility() == View.VISIBLE) {
                TextView FriTotal = tr.findViewById(R.id.Fri_footer);
                FriTotal.setText(calculateTotalForDay("Fri"));
            }

            table.addView(tr);
        }


    }

    /**
     * Shows the first child of the row tagged with the day name and stops there; an EditText also
     * gets the value, and it is disabled when Utils.isValid rejects the date, which also drops
     * that day at submit. The returned row is the same object that was passed in.
     */
    private TableRow searchIn(String day,TableRow row,String value,Date date){
        for ( int h =0; h < row.getChildCount(); h++ ){

            Object tag = row.getChildAt(h).getTag();

            if(tag != null && tag.equals(day)){

                row.getChildAt(h).setVisibility(View.VISIBLE);

                if(row.getChildAt(h) instanceof EditText){
                    if(Utils.isValid(date)) {
                        ((EditText) row.getChildAt(h)).setText(value);
                    }else{
                        ((EditText) row.getChildAt(h)).setText(value);
                        row.getChildAt(h).setEnabled(false);
                    }
                }

                break;
            }

        }
        return row;
    }

    /**
     * The same lookup without a value, used for header and footer rows, which only need the
     * matching cell shown.
     */
    private TableRow searchIn(String day,TableRow row){

        for ( int h =0; h < row.getChildCount(); h++ ){

            Object tag = row.getChildAt(h).getTag();

            if(tag != null && tag.equals(day)){
                row.getChildAt(h).setVisibility(View.VISIBLE);
                break;
            }

        }
        return row;
    }

    @Override
    public void tryAgain() {
        // steps tells which request was sent last, so a retry repeats whichever request failed:
        // 0 and 1 reload the template list and the week, 2 a collection's days, 3 the submit.
        if(steps <= 1){
            getCollectionsDataList();
        }else if(steps == 2){
            OnSetRowTable();
        }else {
            submitInfo();
        }
    }

    @Override
    public void getTemplateCollection(ArrayList<CollectionFieldTemplate> collection) {
        this.listCollections = collection;

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // The range is the current week set up in onCreate. The lower bound is moved back
        // one day, so a range starting on a Monday is requested from the Sunday before.
        String start = Utils.getFormatDate(dayWeeks.get(0),"yyyy-MM-dd");
        String finish = Utils.getFormatDate(dayWeeks.get(dayWeeks.size()-1),"yyyy-MM-dd");

        Calendar c = Calendar.getInstance();
        c.setTime(Utils.getFormatDate(start,dateFormat));
        c.add(Calendar.DATE, -1);
        String dayBeforeStart = dateFormat.format(c.getTime());

        // The answer arrives in getFieldsSubmitted's school branch, which only fills the week
        // cache and closes the progress dialog.
        dao.getFieldSubmited(SchoolIdentifier,dayBeforeStart,finish, SearchBy.school);
        // After the template list has arrived, a failure here is retried by reloading the list.
        steps = 1;

    }

    @Override
    public void submitSuccess() {
        // The success animation plays, and the animator listener from onCreate resets it when it
        // ends.
        submit.playAnimation();
        stopDialog();
        // The week cache is reloaded, so current-week selections show what was just sent.
        getTemplateCollection(listCollections);
        SuccessOpsDialog dialog = new SuccessOpsDialog();
        dialog.listener = this;
        dialog.show(getSupportFragmentManager(), "Dialog Success");
    }

    @Override
    public void yesActionPressed() {
        super.onBackPressed();
    }

    @Override
    public void goDashboardPressed() {
        super.onBackPressed();
    }

    /**
     * Declining the confirm dialog keeps the user on this screen.
     */
    @Override
    public void noActionPressed() {

    }

    @Override
    public void handlerError(String error) {
        stopDialog();
        ErrorOpsDialog dialog = new ErrorOpsDialog();
        Bundle bundle= new Bundle();
        bundle.putString("message",error);
        dialog.listener = this;
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Dialog Error");
    }

    @Override
    public void handlerTimeoutError(String title, String message) {
        // A timeout error always logs the user out; the title and message are not used.
        logOut(true);
    }

    @Override
    public void beforeTextChanged(EditText editText, int position, int dayPosition, String day, CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(EditText editText, int position, int dayPosition, String day, CharSequence s, int start, int before, int count) {

    }

    /**
     * position is the field index and day the cell's day name. An empty cell is stored as "0".
     * Text ending in "." returns early, so "3." is neither stored nor checked until more digits
     * follow. The value is written into the day whose getShortDay equals day, before the threshold
     * check, so an exceeded value is already stored when the dialog opens. Example: threshold 10
     * and input "12" stores "12", opens the dialog and still refreshes both totals.
     */
    @Override
    public void afterTextChanged(EditText editText, int position, int dayPosition, String day, Editable editable, TextWatcherHelper textWatcherHelper) {

        int quantMax = FieldTemplate.getFields().get(position).getThreshold();
        String quantSubmitted = editable.toString().trim();

        if(quantSubmitted.matches(""))
            quantSubmitted = "0";

        // Float.valueOf would accept "3." but the entry is treated as unfinished and left for the
        // next keystroke.
        if(quantSubmitted.endsWith("."))
            return;

        boolean isDecimal = FieldTemplate.getFields().get(position).getFieldTemplate().isDecimal();
        float value = Float.valueOf(quantSubmitted);

        for (int k = 0; k < templateSubmit.getValuesByDay().size(); k++) {

            String shortDay = templateSubmit.getValuesByDay().get(k).getShortDay();
            if(shortDay.equals(day)) {
                templateSubmit.getValuesByDay().get(k).getValueAndCommentsByFieldId().get(position).setValue(quantSubmitted);
                break;
            }

        }

        if(value > quantMax){
            ExceededOpsDialog dialog = new ExceededOpsDialog();
            Bundle bundle= new Bundle();
            bundle.putString("detail",FieldTemplate.getFields().get(position).getFieldTemplate().getName());
            bundle.putInt("day",dayPosition);
            bundle.putInt("position",position);
            dialog.listener = this;
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "Dialog Exceeded");
        }

        calculateTotalForRow(position,isDecimal);
        // The column total follows the edited field's type, so a day column is summed as decimal
        // or whole numbers depending on which cell changed.
        if(isDecimal) {
            calculateTotalForColumnAsDecimal(day);
        }else{
            calculateTotalForColumn(day);
        }

    }

    /**
     * On focus the cell's text is saved in the EditTextHelper and the cell is emptied, so typing
     * starts fresh; on losing focus an empty cell gets the saved text back. Emptying passes
     * through afterTextChanged, storing "0" until the text is restored. The casts assume every
     * cell is an EditTextHelper.
     */
    @Override
    public void onFocusChange(EditText editText, int position, int dayPosition, String day, View v, boolean hasFocus) {
        if(hasFocus){

            String value = editText.getText().toString();
            ((EditTextHelper)editText).setPreviousValue(value);
            editText.setText("");

        }else {
            String oldValue = ((EditTextHelper)editText).getPreviousValue();
            String newValue = editText.getText().toString().trim();
            if (newValue.matches("")){
                editText.setText(oldValue);
            }
        }
    }

    /**
     * Runs when the user accepts an exceeded value. position+1 skips the header row, and day is
     * the cell's view id. The day name is read from the cell's tag, and the value is stored again
     * together with the comment from the dialog.
     */
    @Override
    public void handleExceededDialogSuccess(String detail, int day, String comment, int position) {

        View row = table.getChildAt(position+1);
        String dayStr = row.findViewById(day).getTag().toString();
        EditText editText = row.findViewById(day);
        String value = editText.getText().toString();
        // The numberDecimal flag in the input type marks the cell as decimal for the totals.
        boolean isDecimal = (editText.getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL) != 0;

        for (int j = 0; j < templateSubmit.getValuesByDay().size(); j++) {

            String shortDay = templateSubmit.getValuesByDay().get(j).getShortDay();
            if(shortDay.equals(dayStr)) {
                templateSubmit.getValuesByDay().get(j).getValueAndCommentsByFieldId().get(position).setValue(value);
                templateSubmit.getValuesByDay().get(j).getValueAndCommentsByFieldId().get(position).setComment(comment);

                break;
            }

        }

        calculateTotalForRow(position, isDecimal);
        if(isDecimal) calculateTotalForColumnAsDecimal(dayStr); else calculateTotalForColumn(dayStr);

    }

    @Override
    public void handleExceededDialogCancel(String detail, int day, int position) {
        // Rejecting the value empties the cell. That change goes through the cell's text watcher,
        // which stores "0" for that day before the totals are recomputed here.
        EditText editText = table.getChildAt(position+1).findViewById(day);
        editText.setText("");
        String dayStr = table.getChildAt(position+1).findViewById(day).getTag().toString();
        boolean isDecimal = (editText.getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL) != 0;
        calculateTotalForRow(position, isDecimal);
        if(isDecimal) calculateTotalForColumnAsDecimal(dayStr); else calculateTotalForColumn(dayStr);
    }

    @Override
    public void getFieldsSubmitted(ArrayList<FieldsSubmited> fields, SearchBy searchBy) {

        stopDialog();

        switch (searchBy){
            case dataCollection :
                this.fields = fields;
                templateSubmit = new TemplateSubmit(FieldTemplate.getId());
                table.removeAllViews();
                table_header.removeAllViews();

                for (int i = 0; i < daysList.size(); i++) {
                    ValuesByDay valuesByDay = new ValuesByDay(daysList.get(i).getDate());
                    templateSubmit.getValuesByDay().add(valuesByDay);
                    for (int j = 0; j < FieldTemplate.getFields().size(); j++) {
                        ValueCommentFile value = new ValueCommentFile(FieldTemplate.getFields().get(j).getFieldTemplateId(),"0");
                        templateSubmit.getValuesByDay().get(i).getValueAndCommentsByFieldId().add(value);
                    }
                }

                templateSubmit.loadFieldsSubmited(fields);

                setTable();

                break;
            case school:
                this.fieldsTheWeek = fields;
                break;
        }
    }

    /**
     * Builds the table from the cached week without a request. A single day keeps the cache
     * entries of the selected template whose date, formatted "yyyy-MM-dd", equals the selected
     * day; a range inside the week keeps all of that template's week entries. The rest matches the
     * dataCollection branch of getFieldsSubmitted.
     */
    private void buildListInMemory(){

        fields.clear();

        if(daysList.size() == 1){

            for (int i = 0; i < fieldsTheWeek.size(); i++) {
                String day = fieldsTheWeek.get(i).getDayWithoutHour();
                // Entries are matched by template id with ==, so the ids are compared as primitive
                // values here.
                if(fieldsTheWeek.get(i).getDataCollection().getId() == FieldTemplate.getId()){
                    if(day.equals(Utils.getFormatDate(daysList.get(0).getDate(),"yyyy-MM-dd")))
                        fields.add(fieldsTheWeek.get(i));
                }
            }

        }else{

            for (int i = 0; i < fieldsTheWeek.size(); i++) {
                if(fieldsTheWeek.get(i).getDataCollection().getId() == FieldTemplate.getId()){
                    fields.add(fieldsTheWeek.get(i));
                }
            }

        }

        templateSubmit = new TemplateSubmit(FieldTemplate.getId());
        table.removeAllViews();
        table_header.removeAllViews();

        for (int i = 0; i < daysList.size(); i++) {
            ValuesByDay valuesByDay = new ValuesByDay(daysList.get(i).getDate());
            templateSubmit.getValuesByDay().add(valuesByDay);
            for (int j = 0; j < FieldTemplate.getFields().size(); j++) {
                ValueCommentFile value = new ValueCommentFile(FieldTemplate.getFields().get(j).getFieldTemplateId(),"0");
                templateSubmit.getValuesByDay().get(i).getValueAndCommentsByFieldId().add(value);
            }
        }

        templateSubmit.loadFieldsSubmited(fields);

        setTable();
    }


    /**
     * The order header, rows, footer fixes the child indexes the totals rely on: header first,
     * field i at i+1, footer last.
     */
    private void setTable(){
        SetHeader();
        SetRows();
        SetBottom();
        table.setVisibility(View.VISIBLE);
        title_comment.setVisibility(View.VISIBLE);
        content_comment.setVisibility(View.VISIBLE);
        submit.setVisibility(View.VISIBLE);
        title_table.setVisibility(View.VISIBLE);
    }

    /**
     * Sums every EditText child of the field's row, hidden day cells included, with empty text
     * counted as 0. Decimal rows show "%.2f", for example "1" and "2.25" give "3.25"; whole-number
     * rows round each decimal first, so "1" and "2.6" give 4.
     */
    private void calculateTotalForRow(int position, boolean decimal) {
        // The row lookup is null-checked, so a position outside the table leaves the totals
        // unchanged.
        View view = table.getChildAt(position+1);
        float value;
        int val;

        if(decimal){

            value = 0;
            String cellValue;

            if (view != null) {
                for (int c = 0; c < ((TableRow)view).getChildCount(); c++) {

                    View v = ((TableRow)view).getChildAt(c);
                    if (v instanceof EditText) {
                        cellValue = ((EditText)v).getText().toString();

                        if(cellValue.matches(""))
                            cellValue = "0";

                        if(!cellValue.contains(".")){
                            int whole = Integer.valueOf(cellValue);
                            cellValue = String.valueOf((float) whole);
                        }

                        value = value + Float.valueOf(cellValue);
                    }
                }

                TextView rowTotal = view.findViewById(R.id.totalForRow);
                rowTotal.setText(String.format(Locale.UK,"%.2f",value));
            }
        }else {
            val = 0;
            String cellValue;
            if (view != null) {
                for (int c = 0; c < ((TableRow)view).getChildCount(); c++) {

                    View v = ((TableRow)view).getChildAt(c);
                    if (v instanceof EditText) {
                        cellValue = ((EditText)v).getText().toString();

                        if(cellValue.matches(""))
                            cellValue = "0";

                        if(cellValue.contains(".")){
                            int rounded = Math.round(Float.valueOf(cellValue));
                            cellValue = String.valueOf(rounded);
                        }
                        val = Integer.valueOf(cellValue) + val;
                    }
                }

                TextView rowTotal = view.findViewById(R.id.totalForRow);
                rowTotal.setText(String.valueOf(val));
            }
        }

    }

    /**
     * For each table row, takes the first EditText tagged with the day and adds its rounded value,
     * then writes the sum into the child of the last row tagged with the same day. Example: Mon
     * cells "2" and "3.6" give 2 + 4 = 6.
     */
    private void calculateTotalForColumn(String day) {

        int quantTotal = 0;

        for (int i = 0; i < table.getChildCount(); i++) {

            String quant;
            quant = "0";
            for (int j = 0; j < ((TableRow)table.getChildAt(i)).getChildCount(); j++) {
                View view = ((TableRow)table.getChildAt(i)).getChildAt(j);

                // The break after a match means each row adds at most one cell for the day.
                if (view instanceof EditText && view.getTag() != null && view.getTag().toString().equals(day)){

                    quant = ((EditText)view).getText().toString();

                    if(quant.matches(""))
                        quant="0";

                    if(quant.contains(".")){
                        int rounded = Math.round(Float.valueOf(quant));
                        quant= String.valueOf(rounded);
                    }

                    quantTotal = Integer.valueOf(quant) + quantTotal ;
                    break;
                }
            }

        }

        // The last child is the footer because setTable adds it after all field rows.
        View view = table.getChildAt(table.getChildCount()-1);
        if (view != null) {

            for (int c = 0; c < ((TableRow)view).getChildCount(); c++) {

                View v = ((TableRow)view).getChildAt(c);
                if (v instanceof TextView && v.getTag()!= null && v.getTag().toString().equals(day)) {

                    ((TextView)v).setText(String.valueOf(quantTotal));
                }

            }

        }

    }

    /**
     * The same column walk with float sums and two decimals: Mon cells "2" and "3.6" give "5.60".
     */
    private void calculateTotalForColumnAsDecimal(String day) {

        float quantTotal = 0;

        for (int i = 0; i < table.getChildCount(); i++) {

            for (int j = 0; j < ((TableRow)table.getChildAt(i)).getChildCount(); j++) {
                View view = ((TableRow)table.getChildAt(i)).getChildAt(j);

                if (view instanceof EditText && view.getTag() != null && view.getTag().toString().equals(day)){

                    String quant = ((EditText)view).getText().toString();

                    if(quant.matches(""))
                        quant="0";

                    if(!quant.contains(".")){
                        int whole = Integer.valueOf(quant);
                        quant= String.valueOf((float) whole);
                    }

                    quantTotal = Float.valueOf(quant) + quantTotal ;

                    break;
                }

            }

        }

        View view = table.getChildAt(table.getChildCount()-1);
        if (view != null) {

            for (int c = 0; c < ((TableRow)view).getChildCount(); c++) {

                View v = ((TableRow)view).getChildAt(c);
                if (v instanceof TextView && v.getTag()!= null && v.getTag().toString().equals(day)) {

                    ((TextView)v).setText(String.format(Locale.UK,"%.2f",quantTotal));
                }

            }

        }

    }

    /**
     * Starts each footer cell from the fetched submissions. The first entry in fields whose date
     * formats to the given "EEE" day is used, and its field values are summed; "0" is returned
     * when no entry falls on that day. In the whole-number branch the running sum is cast to int
     * at every step, so 1.7 and 2.6 give 1 and then 3.
     */
    private String calculateTotalForDay(String dayStr){

        if(hasDecimal){
            for (int i = 0; i < fields.size(); i++) {
                String date = fields.get(i).getDateDay();
                String day = Utils.getFormatDate(date,"EEE");
                if(day.equals(dayStr)){
                    float total = 0;

                    for (int j = 0; j < fields.get(i).getFieldValues().size(); j++) {
                        total = total + fields.get(i).getFieldValues().get(j).getValue();
                    }

                    return String.format(Locale.UK,"%.2f",total);

                }

            }
        }else {

            for (int i = 0; i < fields.size(); i++) {
                String date = fields.get(i).getDateDay();
                String day = Utils.getFormatDate(date,"EEE");
                if(day.equals(dayStr)){
                    int total = 0;

                    for (int j = 0; j < fields.get(i).getFieldValues().size(); j++) {
                        total =(int) (total + fields.get(i).getFieldValues().get(j).getValue());
                    }

                    return String.valueOf(total);

                }

            }
        }

        return "0";

    }

    /**
     * OK keeps what was typed, or the saved value when the cell is empty, then clears focus and
     * hides the keyboard.
     */
    private View.OnClickListener keyboardOk_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            View view = getCurrentFocus();
            if(view instanceof EditTextHelper){
                EditTextHelper editText = (EditTextHelper) view;
                String newValue = editText.getText().toString().trim();
                if(newValue.matches("")){
                    editText.setText(editText.getPreviousValue());
                }
                view.clearFocus();
            }
            hideSoftKeyboard();
        }
    };

    /**
     * Cancel always puts back the value saved when the cell gained focus, discarding what was
     * typed.
     */
    private View.OnClickListener keyboardCancel_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            View view = getCurrentFocus();
            if(view instanceof EditTextHelper){
                EditTextHelper editText = (EditTextHelper) view;
                editText.setText(editText.getPreviousValue());
                hideSoftKeyboard();
                view.clearFocus();
            }
            else
                hideSoftKeyboard();
        }
    };

    /**
     * The chosen days come back through handleDateDialog.
     */
    private View.OnClickListener onClickSelectorDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentManager fragmentManager = OpsPlannerActivity.this.getSupportFragmentManager();
            DatePickerCustomDialog dialog = new DatePickerCustomDialog();
            dialog.listener = OpsPlannerActivity.this;
            dialog.show(fragmentManager, "Date");
        }
    };

    private View.OnClickListener onClickSelectorColl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentManager fragmentManager = OpsPlannerActivity.this.getSupportFragmentManager();
            ListTemplateDialog dialog = new ListTemplateDialog();
            Bundle bundle = new Bundle();
            // The dialog gets the current template list under "ListTemplate", and the position it
            // reports back indexes this same list in handleTemplateDialog.
            bundle.putParcelableArrayList("ListTemplate",listCollections);
            dialog.setArguments(bundle);
            dialog.listener = OpsPlannerActivity.this;
            dialog.show(fragmentManager, "Template");
        }
    };

    /**
     * The base class calls these when the soft keyboard hides or shows; the bar with the OK and
     * Cancel buttons is shown only while the keyboard is up.
     */
    @Override
    protected void onHideKeyboard() {
        super.onHideKeyboard();
        barKeyboard.setVisibility(View.GONE);
    }

    @Override
    protected void onShowKeyboard() {
        super.onShowKeyboard();
        barKeyboard.setVisibility(View.VISIBLE);
    }
}
