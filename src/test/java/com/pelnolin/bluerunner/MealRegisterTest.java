/*
 * Robolectric tests of the meal register. Each test opens MealChosenActivity from the dashboard
 * tile with a signed-in session and loads one service's children. It then takes meals, marks
 * no-shows or cancels before submitting. Helpers wait on the screen's own signals, such as the
 * list showing or a dialog tag appearing or going away, because loading and submitting finish
 * later. Results are checked in the server's dailyOrders and mealRegisters records. Taking a child
 * who needs a choice starts ChooseMealActivity for a result; the test builds that screen from the
 * request and hands its result back itself. Unsent registers are kept in the "Meal" preferences.
 */
package com.pelnolin.bluerunner;

import static com.pelnolin.bluerunner.ApiTestSupport.dialog;
import static com.pelnolin.bluerunner.ApiTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelnolin.bluerunner.Activities.ChooseMealActivity;
import com.pelnolin.bluerunner.Activities.LoginActivity;
import com.pelnolin.bluerunner.Activities.MealChosenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MealRegisterTest {

    @Before
    public void setUp() {
        ApiTestSupport.reset();
        ApiTestSupport.signIn();
    }

    /** Opens the meal register from the dashboard tile. */
    private static MealChosenActivity open() {
        return ApiTestSupport.fromTile(R.id.tile_meal_register, MealChosenActivity.class);
    }

    /** Taps download (the button, or the menu item once a day is loaded), picks the service and waits for the day's list. */
    private static void load(MealChosenActivity a, String service) {
        // Once a day is loaded the download button's area is hidden, so the menu item is used to
        // load again. Both open the "List Service" dialog, where the service row is tapped by its
        // text.
        if (a.findViewById(R.id.download_green_content).getVisibility() == View.VISIBLE) {
            a.findViewById(R.id.downloadButton).performClick();
        } else {
            shadowOf(a).clickMenuItem(R.id.download);
        }
        ApiTestSupport.waitUntil(() -> dialog(a, "List Service") != null);
        tapText((RecyclerView) dialog(a, "List Service").getView().findViewById(R.id.list_remplate), service);
        waitForList(a);
    }

    private static void waitForList(MealChosenActivity a) {
        RecyclerView list = a.findViewById(R.id.list_child);
        // All three conditions must hold: the content is visible, the "Dialog Animated" progress
        // dialog is gone, and at least one row is attached. Visibility alone could be true before
        // the rows arrive.
        ApiTestSupport.waitUntil(() -> a.findViewById(R.id.viewgroup_content_list).getVisibility() == View.VISIBLE
                && dialog(a, "Dialog Animated") == null && list.getChildCount() > 0);
    }

    private static void press(DialogFragment dialog, int button) {
        // Runs idle() after the tap so the button's action has happened before the next check.
        dialog.getView().findViewById(button).performClick();
        idle();
    }

    private static void tapText(RecyclerView list, String text) {
        // Only attached children are searched. If none has exactly this text, the AssertionError
        // names the missing row.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(text)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The register row of a child, by first name, or null when the list does not show it. */
    private static View row(MealChosenActivity a, String firstName) {
        return ApiTestSupport.row(a, R.id.list_child, R.id.name, firstName);
    }

    private static void take(MealChosenActivity a, String firstName) {
        // row() returns null for a child the list does not show, so this throws for a hidden
        // child.
        row(a, firstName).findViewById(R.id.take_meal_button).performClick();
    }

    private static String status(int orderId) {
        // Reads the status of the dailyOrders record with this id from the server's store.
        return ApiTestSupport.server().store().first("dailyOrders", "id eq " + orderId).get("status").getAsString();
    }

    /** The products offered in each column of the choose-meal screen. */
    private static List<String> columns(ChooseMealActivity c) {
        List<String> texts = new ArrayList<>();
        RecyclerView columns = c.findViewById(R.id.list_meals_type);
        for (int i = 0; i < columns.getChildCount(); i++) {
            // Each column becomes its title with ":" and then each product text after a space, as
            // in "Dessert: Apple crumble Fruit yoghurt".
            StringBuilder sb = new StringBuilder(((TextView) columns.getChildAt(i).findViewById(R.id.title_meal)).getText() + ":");
            RecyclerView products = columns.getChildAt(i).findViewById(R.id.list_meal);
            for (int j = 0; j < products.getChildCount(); j++) {
                sb.append(' ').append(((TextView) products.getChildAt(j)).getText());
            }
            texts.add(sb.toString());
        }
        return texts;
    }

    /** The request that opens the choose-meal screen (earlier starts, such as the dashboard's, are skipped). */
    private static ShadowActivity.IntentForResult chooseMealRequest(MealChosenActivity a) {
        // A one-element array lets the lambda keep the match. Each poll takes the next started
        // intent and drops any that is not for ChooseMealActivity, such as the dashboard's, until
        // the choose-meal request turns up.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        ApiTestSupport.waitUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent().getClassName().equals(ChooseMealActivity.class.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void submit(MealChosenActivity a) {
        a.findViewById(R.id.submit_animation_view).performClick();
        // Either dialog ends the wait; the caller then checks which one appeared.
        ApiTestSupport.waitUntil(() -> dialog(a, "Dialog Success") != null || dialog(a, "Dialog Error") != null);
    }

    @Test
    public void takeChooseAndSubmitTheDayFromTheDashboardTile() {
        MealChosenActivity a = open();
        load(a, "Lunch");
        // the register shows today's children not yet taken: Finn's order is already taken
        assertNotNull(row(a, "Cara"));
        assertNull(row(a, "Finn"));

        take(a, "Cara");
        // Cara needs no choice, so taking her just removes her row.
        ApiTestSupport.waitUntil(() -> row(a, "Cara") == null);

        take(a, "Eve");
        // Eve needs a meal chosen, so taking her starts ChooseMealActivity for a result, found by
        // chooseMealRequest.
        ShadowActivity.IntentForResult request = chooseMealRequest(a);
        ChooseMealActivity choose = Robolectric.buildActivity(ChooseMealActivity.class, request.intent).setup().get();
        // one column per course, with only the products priced for a paying pupil
        assertEquals(List.of("Main: Roast chicken Cheese and tomato pasta Vegetable curry",
                "Dessert: Apple crumble Fruit yoghurt"), columns(choose));
        // confirm stays disabled until a product is picked from the first column.
        assertFalse(choose.findViewById(R.id.confirm).isEnabled());
        tapText(((RecyclerView) choose.findViewById(R.id.list_meals_type)).getChildAt(0).findViewById(R.id.list_meal), "Roast chicken");
        choose.findViewById(R.id.confirm).performClick();
        assertTrue(choose.isFinishing());
        // Robolectric does not deliver the result: the choose screen's result code and intent are
        // passed back to the register for the same request intent.
        shadowOf(a).receiveResult(request.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        idle();
        assertNull(row(a, "Eve"));

        row(a, "Dev").findViewById(R.id.read_button).performClick();
        idle();
        assertEquals("Special Diet: Gluten free", ((TextView) dialog(a, "Notes dialog").getView().findViewById(R.id.title)).getText().toString());
        // Hugo is marked as a no-show before the register is sent.
        row(a, "Hugo").findViewById(R.id.no_show_switch).performClick();

        submit(a);
        assertNotNull(dialog(a, "Dialog Success"));
        // After the submit, order 2 becomes Taken, order 6 Charged, and order 1 stays Initial.
        assertEquals("Taken", status(2));
        assertEquals("Charged", status(6));
        assertEquals("Initial", status(1));
        // Eve's order is the one not Canceled: it must be Taken, not a pre-order, and its first
        // item must be MAIN01, the Roast chicken that was picked.
        JsonObject eve = ApiTestSupport.server().store().first("dailyOrders", "childId eq 1005 and status ne 'Canceled'");
        assertEquals("Taken", eve.get("status").getAsString());
        assertFalse(eve.get("preOrder").getAsBoolean());
        assertEquals("MAIN01", eve.getAsJsonArray("orderItems").get(0).getAsJsonObject()
                .getAsJsonObject("product").get("code").getAsString());
    }

    @Test
    public void aPreOrderNoShowStaysAfterAReload() {
        MealChosenActivity a = open();
        load(a, "Lunch");
        row(a, "Amy").findViewById(R.id.no_show_switch).performClick();
        submit(a);

        // Loading again goes through the menu item. Amy's no-show must come back checked, with her
        // take button disabled.
        load(a, "Lunch");
        assertTrue(((CompoundButton) row(a, "Amy").findViewById(R.id.no_show_switch)).isChecked());
        assertFalse(row(a, "Amy").findViewById(R.id.take_meal_button).isEnabled());
    }

    @Test
    public void anInvalidRegisterShowsTheChildsError() {
        MealChosenActivity a = open();
        load(a, "Lunch");
        take(a, "Cara");
        ApiTestSupport.waitUntil(() -> row(a, "Cara") == null);
        // Cara leaves the school before the register is sent
        ApiTestSupport.server().store().first("children", "id eq 1003").addProperty("status", "Left");

        // The register now includes child 1003, who is no longer active. The error dialog names
        // her and order 2 stays Initial.
        submit(a);
        TextView message = dialog(a, "Dialog Error").getView().findViewById(R.id.message_dialog);
        assertTrue(message.getText().toString(), message.getText().toString().contains("Child ID: 1003 - The child is no longer active"));
        assertEquals("Initial", status(2));
    }

    @Test
    public void anUnsentRegisterIsSavedAndSurvivesLeavingTheScreen() {
        MealChosenActivity a = open();
        load(a, "Lunch");
        take(a, "Cara");
        // Waits until the register is written to the "Meal" preferences before finishing, so the
        // next screen has something to recover.
        ApiTestSupport.waitUntil(() -> !RuntimeEnvironment.getApplication()
                .getSharedPreferences("Meal", Context.MODE_PRIVATE).getAll().isEmpty());
        a.finish();

        MealChosenActivity b = open();
        b.findViewById(R.id.downloadButton).performClick();
        // the saved service is reloaded after the "submit first" notice
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitForList(b);
        // Cara stays hidden because her take was recovered, and submitting the recovered register
        // marks order 2 Taken.
        assertNull(row(b, "Cara"));
        submit(b);
        assertEquals("Taken", status(2));
    }

    @Test
    public void aSavedNoShowOfAChildWhoLeftIsNotGivenToTheFirstChild() {
        MealChosenActivity a = open();
        load(a, "Lunch");
        row(a, "Dev").findViewById(R.id.no_show_switch).performClick();
        ApiTestSupport.waitUntil(() -> !RuntimeEnvironment.getApplication()
                .getSharedPreferences("Meal", Context.MODE_PRIVATE).getAll().isEmpty());
        a.finish();
        // Child 1004 leaves after Dev's no-show was saved. After the reload his row is gone, and
        // the no-show must not move onto Amy.
        ApiTestSupport.server().store().first("children", "id eq 1004").addProperty("status", "Left");

        MealChosenActivity b = open();
        b.findViewById(R.id.downloadButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitForList(b);
        assertNull(row(b, "Dev"));
        assertFalse(((CompoundButton) row(b, "Amy").findViewById(R.id.no_show_switch)).isChecked());
    }

    @Test
    public void loadingAgainDoesNotSendAStaleRegister() {
        MealChosenActivity a = open();
        load(a, "Lunch");
        // The day is loaded twice before Cara is taken. After the submit exactly one mealRegisters
        // record may exist for child 1003.
        load(a, "Lunch");
        take(a, "Cara");
        ApiTestSupport.waitUntil(() -> row(a, "Cara") == null);
        submit(a);
        assertEquals("Taken", status(2));
        assertEquals(1, ApiTestSupport.server().store().where("mealRegisters", "childId eq 1003").size());
    }

    @Test
    public void tryAgainRepeatsTheFailedMenuRequest() {
        MealChosenActivity a = open();
        load(a, "Lunch");
        // With the menu cycle removed, the menu request made by taking Eve fails with the error
        // dialog. The store is reset before btnTryAgain, so the repeated request reaches the
        // choose-meal screen and no register is sent.
        ApiTestSupport.server().store().remove("menuCycles", "schoolMenuCycleId eq 1");
        take(a, "Eve");
        ApiTestSupport.waitUntil(() -> dialog(a, "Dialog Error") != null);
        ApiTestSupport.server().store().reset();
        press(dialog(a, "Dialog Error"), R.id.btnTryAgain);
        assertNotNull(chooseMealRequest(a));
        assertEquals(0, ApiTestSupport.server().store().get("mealRegisters").size());
    }

    @Test
    public void aServiceWithoutMenuSaysSo() {
        MealChosenActivity a = open();
        load(a, "After School Club");
        // After School Club has no menu, so taking Eve shows a toast instead of opening the choose
        // screen.
        take(a, "Eve");
        idle();
        assertEquals("There are no menu.", ShadowToast.getTextOfLatestToast());
    }

    /** Loads Lunch, shows the taken children and taps one's tick, which asks to cancel the taken meal. */
    private static MealChosenActivity openCancelTaken(String firstName) {
        MealChosenActivity a = open();
        load(a, "Lunch");
        // meals_taken switches the list to children already taken. Each row's animation_view asks
        // to cancel that child's taken meal.
        a.findViewById(R.id.meals_taken).performClick();
        idle();
        row(a, firstName).findViewById(R.id.animation_view).performClick();
        idle();
        return a;
    }

    @Test
    public void noToCancellingTakenLeavesBackToLeaveTheScreen() {
        MealChosenActivity a = openCancelTaken("Finn");
        // Answering No keeps Finn's taken meal. Back then asks in "Confirm Left", and Yes there
        // finishes the screen.
        press(dialog(a, "Confirm Dialog"), R.id.no_action);
        a.onBackPressed();
        idle();
        press(dialog(a, "Confirm Left"), R.id.yes_action);
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancellingAnOrderTakenBeforeIsSubmitted() {
        MealChosenActivity a = openCancelTaken("Finn");
        // Yes cancels Finn's taken meal: his take button shows again, and after the submit order 5
        // is back to Initial.
        press(dialog(a, "Confirm Dialog"), R.id.yes_action);
        assertEquals(View.VISIBLE, row(a, "Finn").findViewById(R.id.take_meal_button).getVisibility());
        submit(a);
        assertEquals("Initial", status(5));
    }

    @Test
    public void aRefusedSessionEndsInTheSignInScreen() {
        MealChosenActivity a = open();
        load(a, "Lunch");
        // Tokens are expired after the list has loaded, so the submit is refused. The screen
        // finishes into LoginActivity and leaves no progress dialog behind.
        ApiTestSupport.server().expireTokens();
        a.findViewById(R.id.submit_animation_view).performClick();
        ApiTestSupport.waitUntil(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(dialog(a, "Dialog Animated"));
    }

}
