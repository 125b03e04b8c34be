/*
 * Exercises the data collection planner. A test opens it from its dashboard tile, picks a
 * collection in the Template dialog and a day in the Date dialog, then types into the table cell
 * of that weekday and reads row and day totals. Submissions are checked in the fake server's
 * DataCollectionSubmissions store, found by collection id and the shared day DAY. Dialogs are
 * found by tag, and every wait for "Dialog Animated" to go away marks the end of a load. Other
 * cases cover stored values on reopening, a past week, over-threshold comments, decimal rows, a
 * refused submit with retry, and the leave confirmation.
 */
package com.pelnolin.bluerunner;

import static com.pelnolin.bluerunner.ApiTestSupport.dialog;
import static com.pelnolin.bluerunner.ApiTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnolin.bluerunner.Activities.OpsPlannerActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class OpsPlannerTest {

    /** Today, or the Friday before on a weekend (the table has Monday to Friday columns). */
    private static final Calendar DAY = Calendar.getInstance();

    static {
        // A Saturday steps back once and a Sunday twice (Sunday to Saturday, then to Friday), so
        // DAY always ends on a weekday whose column the table has.
        while (DAY.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || DAY.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            DAY.add(Calendar.DATE, -1);
        }
    }

    /**
     * These initialisers run after the static block because static initialisers run in text order,
     * so both format the adjusted DAY. ISO is the stored day's date part, and COLUMN is the short
     * English weekday used as the cell tag, such as Fri. Moving them above the block would format
     * a weekend day.
     */
    private static final String ISO = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(DAY.getTime());
    private static final String COLUMN = new SimpleDateFormat("EEE", Locale.ENGLISH).format(DAY.getTime());

    @Before
    public void setUp() {
        ApiTestSupport.reset();
        ApiTestSupport.signIn();
    }

    private static OpsPlannerActivity open() {
        OpsPlannerActivity a = ApiTestSupport.fromTile(R.id.tile_data_collections, OpsPlannerActivity.class);
        // The loading dialog is tagged "Dialog Animated"; once it is gone, the screen's first load
        // has ended.
        ApiTestSupport.waitUntil(() -> dialog(a, "Dialog Animated") == null);
        return a;
    }

    /** Taps the collection selector and the named row of the list it opens. */
    private static void chooseCollection(OpsPlannerActivity a, String name) {
        a.findViewById(R.id.collection_template).performClick();
        idle();
        // Each row of the Template dialog's list is itself a TextView holding a collection name.
        RecyclerView list = dialog(a, "Template").getView().findViewById(R.id.list_remplate);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        // Only rows the list has laid out are searched, so a name not found among them fails the
        // test here.
        throw new AssertionError("no collection " + name);
    }

    /** Taps the date selector and confirms one day ("Days" is the picker's starting mode). */
    private static void chooseDay(OpsPlannerActivity a) {
        a.findViewById(R.id.selector_date).performClick();
        idle();
        View picker = dialog(a, "Date").getView();
        MaterialCalendarView calendar = picker.findViewById(R.id.calendarView);
        // Clearing first makes DAY the only selected day, whatever the picker opened with. This
        // matters when a test picks a day a second time.
        calendar.clearSelection();
        calendar.setDateSelected(CalendarDay.from(DAY), true);
        picker.findViewById(R.id.ok_button).performClick();
        // Confirming the day starts a load. Once the loading dialog closes, the table is filled
        // for that day.
        ApiTestSupport.waitUntil(() -> dialog(a, "Dialog Animated") == null);
    }

    private static TableLayout table(OpsPlannerActivity a) {
        return a.findViewById(R.id.table);
    }

    /** The cell of field row n (0 = first field) in the chosen day's column. */
    private static EditText cell(OpsPlannerActivity a, int field) {
        // The table's first child is not a field row, hence field + 1. The cell is then found by
        // its weekday tag, so field 0 on a Friday is the Fri cell of the first field row.
        return (EditText) table(a).getChildAt(field + 1).findViewWithTag(COLUMN);
    }

    private static String rowTotal(OpsPlannerActivity a, int field) {
        return ((TextView) table(a).getChildAt(field + 1).findViewById(R.id.totalForRow)).getText().toString();
    }

    private static String dayTotal(OpsPlannerActivity a) {
        // The footer holding the per-day totals is the table's last child.
        TableRow footer = (TableRow) table(a).getChildAt(table(a).getChildCount() - 1);
        return ((TextView) footer.findViewWithTag(COLUMN)).getText().toString();
    }

    private static void type(EditText cell, String text) {
        cell.setText(text);
        idle();
    }

    private static void submit(OpsPlannerActivity a, String done) {
        a.findViewById(R.id.btn_submit).performClick();
        // done is the tag of the dialog that ends the submit: "Dialog Success" or "Dialog Error"
        // in these tests.
        ApiTestSupport.waitUntil(() -> dialog(a, done) != null);
    }

    private static JsonObject stored(int collection) {
        // The filter matches the collection and the day at midnight in ISO form. first returns
        // null when no submission is stored, which the refused-submit test checks.
        return ApiTestSupport.server().store().first("DataCollectionSubmissions",
                "dataCollectionId eq " + collection + " and day eq " + ISO + "T00:00:00");
    }

    private static JsonObject value(JsonObject submission, int fieldTemplateId) {
        // Finds the field value by template id in the submission's fieldValues. A missing value
        // fails the test instead of returning null.
        for (JsonElement v : submission.getAsJsonArray("fieldValues")) {
            if (v.getAsJsonObject().get("fieldTemplateId").getAsInt() == fieldTemplateId) {
                return v.getAsJsonObject();
            }
        }
        throw new AssertionError("no value for field " + fieldTemplateId);
    }

    /** Over the threshold: the exceeded dialog refuses a blank comment, then takes one. */
    private static void explain(OpsPlannerActivity a, String comment) {
        DialogFragment exceeded = dialog(a, "Dialog Exceeded");
        assertNotNull("the exceeded dialog opens", exceeded);
        EditText text = exceeded.getView().findViewById(R.id.comment);
        // Pressing submit with the comment still blank must set the field's error and leave the
        // dialog open.
        exceeded.getView().findViewById(R.id.btn_submit).performClick();
        idle();
        assertEquals("The comment is required.", String.valueOf(text.getError()));
        assertNotNull(dialog(a, "Dialog Exceeded"));
        // With a comment entered, the second press closes the dialog.
        text.setText(comment);
        exceeded.getView().findViewById(R.id.btn_submit).performClick();
        idle();
        assertNull(dialog(a, "Dialog Exceeded"));
    }

    @Test
    public void enterTheDayAndSubmitStoresItAndChoosingItAgainShowsIt() {
        OpsPlannerActivity a = open();
        chooseCollection(a, "Meals served");
        chooseDay(a);
        // Child 1 is the first field row; its name and its maximum of 120 come from the
        // collection's field template.
        assertEquals("Hot dinners", ((TextView) table(a).getChildAt(1).findViewById(R.id.fieldTemplateName)).getText().toString());
        assertEquals("120", ((TextView) table(a).getChildAt(1).findViewById(R.id.maxQuantity)).getText().toString());
        type(cell(a, 0), "95");
        type(cell(a, 1), "30");
        // Only this day has a value in the row, so the row total equals the cell at 95. The day
        // total adds both fields: 95 + 30 = 125.
        assertEquals("95", rowTotal(a, 0));
        assertEquals("125", dayTotal(a));
        ((EditText) a.findViewById(R.id.comment)).setText("Normal day");

        // The screen's comment is stored on the submission itself, and each cell is stored as a
        // value keyed by its field template id, 11 and 12 here.
        submit(a, "Dialog Success");
        JsonObject day = stored(1);
        assertEquals("Normal day", day.get("comment").getAsString());
        assertEquals(95, value(day, 11).get("value").getAsInt());
        assertEquals(30, value(day, 12).get("value").getAsInt());

        // the day comes from the reloaded week, not from the week as it was before the submit
        dialog(a, "Dialog Success").getView().findViewById(R.id.btnClose).performClick();
        ApiTestSupport.waitUntil(() -> dialog(a, "Dialog Success") == null);
        chooseDay(a);
        assertEquals("95", cell(a, 0).getText().toString());
        assertEquals("125", dayTotal(a));

        // Going back does not finish the screen at once. It opens a "Confirm Left" dialog, and
        // only that dialog's yes action finishes the screen.
        a.onBackPressed();
        idle();
        assertTrue(!a.isFinishing());
        dialog(a, "Confirm Left").getView().findViewById(R.id.yes_action).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void reopeningShowsTheStoredValuesAndIntegerTotals() {
        // Stores a submission for collection 1 on DAY before the screen opens, holding 90 and 25
        // for the two fields, so the values can reach the screen only from the server.
        ApiTestSupport.server().store().add("DataCollectionSubmissions", new Gson().fromJson(
                "{'day':'" + ISO + "T00:00:00','dataCollectionId':1,'dataCollection':{'id':1,'school':{'siteId':101}},"
                        + "'fieldValues':[{'fieldTemplateId':11,'value':90},{'fieldTemplateId':12,'value':25}]}", JsonObject.class));
        OpsPlannerActivity a = open();
        // a decimal collection seen first must not leave its number format behind
        chooseCollection(a, "Kitchen waste");
        chooseDay(a);
        chooseCollection(a, "Meals served");
        // Whole numbers are expected here, 90 and 25, and the day total is 90 + 25 = 115.
        assertEquals("90", cell(a, 0).getText().toString());
        assertEquals("25", cell(a, 1).getText().toString());
        assertEquals("115", dayTotal(a));
    }

    @Test
    public void aPastWeekIsFetchedForTheCollection() {
        Calendar monday = (Calendar) DAY.clone();
        // Calendar numbers Monday as 2, so adding 2 minus the weekday moves back to this week's
        // Monday, and the extra -7 moves to the Monday before. For a Wednesday (4) that is 2 - 4 -
        // 7 = -9 days.
        monday.add(Calendar.DATE, 2 - monday.get(Calendar.DAY_OF_WEEK) - 7);
        Calendar tuesday = (Calendar) monday.clone();
        tuesday.add(Calendar.DATE, 1);
        // The stored submission is on that past Tuesday and holds only field 11, with the value
        // 70.
        ApiTestSupport.server().store().add("DataCollectionSubmissions", new Gson().fromJson("{'day':'"
                + new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(tuesday.getTime()) + "T00:00:00','dataCollectionId':1,"
                + "'dataCollection':{'id':1,'school':{'siteId':101}},'fieldValues':[{'fieldTemplateId':11,'value':70}]}", JsonObject.class));
        OpsPlannerActivity a = open();
        chooseCollection(a, "Meals served");
        a.findViewById(R.id.selector_date).performClick();
        idle();
        View picker = dialog(a, "Date").getView();
        ((RadioGroup) picker.findViewById(R.id.radio_group)).getChildAt(1).performClick();
        MaterialCalendarView calendar = picker.findViewById(R.id.calendarView);
        // Selects Monday to Friday of the past week. monday is advanced on each pass, so it ends
        // on the Saturday after.
        for (int i = 0; i < 5; i++) {
            calendar.setDateSelected(CalendarDay.from(monday), true);
            monday.add(Calendar.DATE, 1);
        }
        picker.findViewById(R.id.ok_button).performClick();
        ApiTestSupport.waitUntil(() -> dialog(a, "Dialog Animated") == null);
        TableRow hot = (TableRow) table(a).getChildAt(1);
        // Cells are found by weekday tag. Tuesday shows the stored 70, Friday shows 0 because
        // nothing is stored for it, and the row total is 70.
        assertEquals("70", ((TextView) hot.findViewWithTag("Tue")).getText().toString());
        assertEquals("0", ((TextView) hot.findViewWithTag("Fri")).getText().toString());
        assertEquals("70", rowTotal(a, 0));
    }

    @Test
    public void aValueOverTheThresholdNeedsACommentThatIsSent() {
        OpsPlannerActivity a = open();
        chooseCollection(a, "Meals served");
        chooseDay(a);
        // 150 is over the 120 maximum shown for Hot dinners, so the exceeded dialog opens and
        // needs a comment.
        type(cell(a, 0), "150");
        explain(a, "Visitors for lunch");
        // The cell keeps the value after the comment is given.
        assertEquals("150", cell(a, 0).getText().toString());

        submit(a, "Dialog Success");
        assertEquals(150, value(stored(1), 11).get("value").getAsInt());
        // The comment is sent on the field's value, not as the submission's comment.
        assertEquals("Visitors for lunch", value(stored(1), 11).get("comment").getAsString());
    }

    @Test
    public void decimalRowsTotalWithDecimals() {
        OpsPlannerActivity a = open();
        chooseCollection(a, "Kitchen waste");
        chooseDay(a);
        type(cell(a, 0), "2.5");
        // Decimal collections show totals with two decimals: 2.5 shows as 2.50, and the day total
        // is 2.50 + 6.50 = 9.00.
        assertEquals("2.50", rowTotal(a, 0));
        type(cell(a, 1), "6.5");
        // 6.5 is over this row's threshold, so the comment dialog opens before the totals are
        // checked.
        explain(a, "Fryer oil changed");
        assertEquals("6.50", rowTotal(a, 1));
        assertEquals("9.00", dayTotal(a));

        submit(a, "Dialog Success");
        // The value is stored with its fraction and compared within 0.001.
        assertEquals(6.5, value(stored(2), 22).get("value").getAsDouble(), 0.001);
    }

    @Test
    public void aRefusedSubmitShowsTheErrorAndTryAgainSendsItOnceAccepted() {
        OpsPlannerActivity a = open();
        chooseCollection(a, "Meals served");
        chooseDay(a);
        type(cell(a, 0), "80");
        JsonObject field = ApiTestSupport.server().store().first("DataCollections", "id eq 1");
        // The test edits the object that first returned and relies on the server seeing the
        // change: with field 0 disabled, the submit is refused.
        field.getAsJsonArray("fields").get(0).getAsJsonObject().addProperty("isEnabled", false);

        submit(a, "Dialog Error");
        // The refused submit stores nothing for the day.
        assertNull(stored(1));
        field.getAsJsonArray("fields").get(0).getAsJsonObject().addProperty("isEnabled", true);
        // Try again resends the values already entered, and they are accepted now that the field
        // is enabled again.
        dialog(a, "Dialog Error").getView().findViewById(R.id.btnTryAgain).performClick();
        ApiTestSupport.waitUntil(() -> dialog(a, "Dialog Success") != null);
        assertEquals(80, value(stored(1), 11).get("value").getAsInt());
    }
}
