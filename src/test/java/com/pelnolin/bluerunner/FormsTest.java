/*
 * Robolectric tests that drive the forms screen against the test server that ApiTestSupport
 * provides. Each test opens FormsActivity and taps a form in the forms list. It then fills the
 * generated fields through the helpers below and submits, leaves or reopens the form. The field
 * helpers find a question's view by its title_form text, so they only work once a form is open.
 * Submitted answers are read back from the server's store through sent() and answer(), and drafts
 * are checked in the "Forms" preferences. Tap helpers call idleFrame() so that the next lookup
 * sees the screen the tap produced.
 */
package com.pelnolin.bluerunner;

import static com.pelnolin.bluerunner.ApiTestSupport.idleFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelnolin.bluerunner.Activities.FormsActivity;
import com.pelnolin.bluerunner.Activities.LoginActivity;
import com.pelnolin.bluerunner.Utils.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {

    @Before
    public void setUp() {
        // Every test starts from a reset followed by a sign-in, so each one reaches the forms
        // screen already authenticated. unauthorisedFormsListLogsOut then expires the tokens on
        // top of this state.
        ApiTestSupport.reset();
        ApiTestSupport.signIn();
    }

    /** Waits for the screen's list of forms. */
    private static FormsActivity loaded(FormsActivity a) {
        // Blocks until the RecyclerView has at least one attached child, which means the form list
        // has arrived and been bound. Returning the same activity lets this wrap both open() and a
        // screen reached from the dashboard tile.
        RecyclerView list = a.findViewById(R.id.forms_list);
        ApiTestSupport.waitUntil(() -> list.getChildCount() > 0);
        return a;
    }

    private static FormsActivity open() {
        // setup() runs the activity through creation and resume before loaded() waits for its
        // list.
        return loaded(Robolectric.buildActivity(FormsActivity.class).setup().get());
    }

    /** Taps the row of a list (forms_list or drafts_list) that shows this name, or its trash button. */
    private static void tapRow(FormsActivity a, int listId, String name, boolean trash) {
        // Finds the row whose title_form text equals name. With trash set, the click goes to that
        // row's trash_button instead of the row itself, which is how the draft test deletes a
        // draft.
        View row = ApiTestSupport.row(a, listId, R.id.title_form, name);
        (trash ? row.findViewById(R.id.trash_button) : row).performClick();
        idleFrame();
    }

    /** The view built for the question with this text. */
    private static View field(FormsActivity a, String question) {
        // Scans the children of form_fields in order and returns the first whose title_form text
        // matches exactly. Children without a title_form are skipped by the null check. If nothing
        // matches, the AssertionError names the question, so a renamed question fails here rather
        // than with a NullPointerException later.
        ViewGroup fields = a.findViewById(R.id.form_fields);
        for (int i = 0; i < fields.getChildCount(); i++) {
            TextView title = fields.getChildAt(i).findViewById(R.id.title_form);
            if (title != null && question.equals(title.getText().toString())) {
                return fields.getChildAt(i);
            }
        }
        throw new AssertionError("no field " + question);
    }

    private static void click(View v) {
        v.performClick();
        idleFrame();
    }

    private static View dialogView(FormsActivity a, String tag) {
        // If no fragment has this tag, the cast value is null and getView() throws, so the dialog
        // must be open before this is called.
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private static void pickDate(FormsActivity a, String question, int year, int month, int day) {
        // Clicking field_form opens the picker, and the latest dialog is taken to be it.
        // updateDate uses a zero-based month, so pickDate(a, q, 2024, 4, 10) selects 10 May 2024,
        // which the submission reports as "2024-05-10".
        click(field(a, question).findViewById(R.id.field_form));
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void pickTime(FormsActivity a, String question, int hour, int minute) {
        click(field(a, question).findViewById(R.id.field_form));
        // Same flow as pickDate, using a TimePickerDialog. The hour is an hour of the day, so
        // pickTime(a, q, 9, 5) is expected back zero-padded as "09:05".
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hour, minute);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void select(FormsActivity a, String question, int option) {
        ((Spinner) field(a, question).findViewById(R.id.select_form)).setSelection(option);
        idleFrame();
    }

    private static void sign(FormsActivity a) {
        // Tapping signature_area opens the "Signature Dialog" fragment, and the pad is looked up
        // inside that fragment's view.
        click(a.findViewById(R.id.signature_area));
        View pad = dialogView(a, "Signature Dialog").findViewById(R.id.SignaturePadControl);
        // Makes one stroke: all four events share downTime t and are 20 ms apart. The sequence
        // runs DOWN at (10,10), two MOVEs, then UP at (160,50). The submitted signature later has
        // to contain "<svg".
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 120, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 160, 50, 0));
        // The dialog view is looked up again, and its ok_button confirms the drawn stroke.
        click(dialogView(a, "Signature Dialog").findViewById(R.id.ok_button));
    }

    private static List<JsonObject> sent() {
        // The tests treat an empty list from the "formAnswers" records as nothing having been
        // submitted.
        return ApiTestSupport.server().store().where("formAnswers", null);
    }

    private static String answer(JsonObject sent, String questionId) {
        // Returns the response of the first answer whose questionId matches, as a string. It
        // returns null when the question is absent, which makes the calling assertEquals fail and
        // show null.
        for (com.google.gson.JsonElement e : sent.getAsJsonArray("answers")) {
            if (questionId.equals(e.getAsJsonObject().get("questionId").getAsString())) {
                return e.getAsJsonObject().get("response").getAsString();
            }
        }
        return null;
    }

    @Test
    public void fillAndSubmitFromTheDashboardTile() {
        // Reached through the dashboard tile rather than built directly, but the form list is
        // still awaited through loaded().
        FormsActivity a = loaded(ApiTestSupport.fromTile(R.id.tile_forms, FormsActivity.class));

        tapRow(a, R.id.forms_list, "Delivery Receipt", false);
        select(a, "Supplier", 1);
        click(((RadioGroup) field(a, "Condition of the goods").findViewById(R.id.radio_group)).getChildAt(1));
        // a DATE field followed by a TIME field: each opens its own picker
        pickDate(a, "Delivery date", 2024, 4, 10);
        pickTime(a, "Delivery time", 9, 5);
        click(field(a, "Chilled goods below 5C").findViewById(R.id.switch_form));
        ((EditText) field(a, "Comments").findViewById(R.id.field_form)).setText("Two trays short");
        sign(a);
        click(a.findViewById(R.id.submit_form));
        // The send completes later, so the store is polled until the first answer record exists
        // before it is read.
        ApiTestSupport.waitUntil(() -> !sent().isEmpty());

        JsonObject got = sent().get(0);
        // Answers are keyed by question id, not question text. The switch is sent as the string
        // "true", radio child 1 as "Damaged", and the signature as markup.
        assertEquals(2, got.get("formId").getAsInt());
        assertEquals(ApiTestSupport.SCHOOL, got.get("schoolId").getAsInt());
        assertEquals("Dairy Direct", answer(got, "supplier"));
        assertEquals("Damaged", answer(got, "condition"));
        assertEquals("2024-05-10", answer(got, "delivery-date"));
        assertEquals("09:05", answer(got, "delivery-time"));
        assertEquals("true", answer(got, "chilled"));
        assertEquals("Two trays short", answer(got, "comments"));
        assertTrue(got.get("sign").getAsString().contains("<svg"));
        // After a successful send the screen switches back to list_section once the reply is
        // handled, hence the wait.
        ApiTestSupport.waitUntil(() -> a.findViewById(R.id.list_section).getVisibility() == View.VISIBLE);
    }

    @Test
    public void missingRequiredAnswerIsShownAndNothingIsSent() {
        FormsActivity a = open();
        tapRow(a, R.id.forms_list, "Kitchen Opening Checks", false);
        pickDate(a, "Date of the check", 2024, 4, 10);
        click(((ViewGroup) field(a, "Areas cleaned").findViewById(R.id.CheckBoxHelper)).getChildAt(0));
        // Fridge temperature is deliberately left empty while the date and one checkbox are
        // answered. So only that field should show its error_message, and the given answers stay
        // on screen.
        click(a.findViewById(R.id.submit_form));

        assertEquals(View.VISIBLE, field(a, "Fridge temperature (C)").findViewById(R.id.error_message).getVisibility());
        assertEquals(View.GONE, field(a, "Date of the check").findViewById(R.id.error_message).getVisibility());
        assertEquals(View.GONE, field(a, "Areas cleaned").findViewById(R.id.error_message).getVisibility());
        // the answers given so far are still shown
        assertTrue(((CompoundButton) ((ViewGroup) field(a, "Areas cleaned").findViewById(R.id.CheckBoxHelper)).getChildAt(0)).isChecked());
        assertEquals("2024-05-10", ((TextView) field(a, "Date of the check").findViewById(R.id.date_time_form)).getText().toString());
        // This extra idleFrame lets any work started by the submit run before the store is
        // checked, so the empty result is not merely early.
        idleFrame();
        assertTrue(sent().isEmpty());
    }

    @Test
    public void mandatorySignatureIsShownAndNothingIsSent() {
        FormsActivity a = open();
        tapRow(a, R.id.forms_list, "Delivery Receipt", false);
        click(((RadioGroup) field(a, "Condition of the goods").findViewById(R.id.radio_group)).getChildAt(0));
        pickTime(a, "Delivery time", 7, 45);
        // No signature has been drawn. The test expects sign_error to show and the store to stay
        // empty.
        click(a.findViewById(R.id.submit_form));

        assertEquals(View.VISIBLE, a.findViewById(R.id.sign_error).getVisibility());
        idleFrame();
        assertTrue(sent().isEmpty());
    }

    @Test
    public void savedDraftReopensWithItsAnswersAndCanBeDeleted() {
        FormsActivity a = open();
        tapRow(a, R.id.forms_list, "Delivery Receipt", false);
        // Supplier index 2, radio child 2, the switch and a text answer cover each kind of field
        // that the reopened draft must restore.
        select(a, "Supplier", 2);
        click(((RadioGroup) field(a, "Condition of the goods").findViewById(R.id.radio_group)).getChildAt(2));
        click(field(a, "Chilled goods below 5C").findViewById(R.id.switch_form));
        ((EditText) field(a, "Driver's name").findViewById(R.id.field_form)).setText("Sam");
        // leaving the form asks; "save draft" keeps it
        a.onBackPressed();
        idleFrame();
        // saveDraft in the "Discard Dialog" writes exactly one entry to the "Forms" preferences
        // and returns to the list.
        click(dialogView(a, "Discard Dialog").findViewById(R.id.saveDraft));
        assertEquals(View.VISIBLE, a.findViewById(R.id.list_section).getVisibility());
        assertEquals(1, SharedPreferencesManager.instance(a, "Forms").getAll().size());

        // Opened from drafts_list rather than forms_list, so the values checked below come from
        // the saved entry.
        tapRow(a, R.id.drafts_list, "Delivery Receipt", false);
        assertEquals("Bakery Plus", ((Spinner) field(a, "Supplier").findViewById(R.id.select_form)).getSelectedItem());
        RadioGroup condition = field(a, "Condition of the goods").findViewById(R.id.radio_group);
        assertTrue(((CompoundButton) condition.getChildAt(2)).isChecked());
        assertTrue(((CompoundButton) field(a, "Chilled goods below 5C").findViewById(R.id.switch_form)).isChecked());
        assertEquals("Sam", ((EditText) field(a, "Driver's name").findViewById(R.id.field_form)).getText().toString());

        // the reopened draft is left as it was; then deleted from the list
        a.onBackPressed();
        idleFrame();
        // Discarding a reopened draft keeps the saved draft, since the trash tap below still finds
        // its row. Only the trash button empties the preferences and the drafts adapter.
        click(dialogView(a, "Discard Dialog").findViewById(R.id.btnYesDiscard));
        assertEquals(View.VISIBLE, a.findViewById(R.id.list_section).getVisibility());
        tapRow(a, R.id.drafts_list, "Delivery Receipt", true);
        assertTrue(SharedPreferencesManager.instance(a, "Forms").getAll().isEmpty());
        // getItemCount checks the adapter's data, not just the attached rows.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.drafts_list)).getAdapter().getItemCount());
    }

    @Test
    public void discardLeavesTheFormWithoutADraft() {
        FormsActivity a = open();
        tapRow(a, R.id.forms_list, "Kitchen Opening Checks", false);
        ((EditText) field(a, "Fridge temperature (C)").findViewById(R.id.field_form)).setText("4");
        a.onBackPressed();
        idleFrame();
        click(dialogView(a, "Discard Dialog").findViewById(R.id.btnYesDiscard));

        assertEquals(View.VISIBLE, a.findViewById(R.id.list_section).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.form_section).getVisibility());
        assertTrue(SharedPreferencesManager.instance(a, "Forms").getAll().isEmpty());
        // opened again, the form is blank
        tapRow(a, R.id.forms_list, "Kitchen Opening Checks", false);
        // Reopening from forms_list shows the field empty, so the discarded answer is not kept in
        // memory either.
        assertEquals("", ((EditText) field(a, "Fridge temperature (C)").findViewById(R.id.field_form)).getText().toString());
    }

    @Test
    public void unauthorisedFormsListLogsOut() {
        ApiTestSupport.server().expireTokens();
        // The tokens were expired first, so the list request is refused. open() is not used here
        // because the list never loads.
        FormsActivity a = Robolectric.buildActivity(FormsActivity.class).setup().get();
        // peekNextStartedActivity only looks, so the wait leaves the intent for
        // getNextStartedActivity. That intent must open LoginActivity with sessionExpired true,
        // and the forms screen must finish.
        ApiTestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("sessionExpired", false));
        assertTrue(a.isFinishing());
    }
}
