package com.pelnolin.bluerunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelnolin.bluerunner.Activities.ChooseMealActivity;
import com.pelnolin.bluerunner.Activities.DashboardActivity;
import com.pelnolin.bluerunner.Activities.MealChosenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h1000dp")
public class MealRegisterTest {

    @Before
    public void setUp() {
        ApiTestSupport.reset();
        ApiTestSupport.signIn();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the meal register from the dashboard tile. */
    private static MealChosenActivity open() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.tile_meal_register).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MealChosenActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MealChosenActivity.class, started).setup().get();
    }

    /** Taps download, picks the service and waits for the day's list. */
    private static void load(MealChosenActivity a, String service) {
        a.findViewById(R.id.downloadButton).performClick();
        ApiTestSupport.waitUntil(() -> dialog(a, "List Service") != null);
        tapText((RecyclerView) dialog(a, "List Service").getView().findViewById(R.id.list_remplate), service);
        RecyclerView list = a.findViewById(R.id.list_child);
        ApiTestSupport.waitUntil(() -> a.findViewById(R.id.viewgroup_content_list).getVisibility() == View.VISIBLE
                && dialog(a, "Dialog Animated") == null && list.getChildCount() > 0);
    }

    private static DialogFragment dialog(Activity a, String tag) {
        Fragment f = ((MealChosenActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
        return f instanceof DialogFragment && f.isAdded() ? (DialogFragment) f : null;
    }

    private static void tapText(RecyclerView list, String text) {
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
        RecyclerView list = a.findViewById(R.id.list_child);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(firstName)) {
                return row;
            }
        }
        return null;
    }

    private static void take(MealChosenActivity a, String firstName) {
        row(a, firstName).findViewById(R.id.take_meal_button).performClick();
    }

    private static String status(int orderId) {
        return ApiTestSupport.server().store().first("dailyOrders", "id eq " + orderId).get("status").getAsString();
    }

    /** The products offered in each column of the choose-meal screen. */
    private static List<String> columns(ChooseMealActivity<?> c) {
        List<String> texts = new ArrayList<>();
        RecyclerView columns = c.findViewById(R.id.list_meals_type);
        for (int i = 0; i < columns.getChildCount(); i++) {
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
        ApiTestSupport.waitUntil(() -> row(a, "Cara") == null);

        take(a, "Ben");
        ShadowActivity.IntentForResult request = chooseMealRequest(a);
        ChooseMealActivity<?> choose = Robolectric.buildActivity(ChooseMealActivity.class, request.intent).setup().get();
        // one column per course, with only the products priced for a paying pupil
        assertEquals(List.of("Main: Roast chicken Cheese and tomato pasta Vegetable curry",
                "Dessert: Apple crumble Fruit yoghurt"), columns(choose));
        assertFalse(choose.findViewById(R.id.confirm).isEnabled());
        tapText(((RecyclerView) choose.findViewById(R.id.list_meals_type)).getChildAt(0).findViewById(R.id.list_meal), "Roast chicken");
        choose.findViewById(R.id.confirm).performClick();
        assertTrue(choose.isFinishing());
        shadowOf(a).receiveResult(request.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        idle();
        assertNull(row(a, "Ben"));

        submit(a);
        assertNotNull(dialog(a, "Dialog Success"));
        assertEquals("Taken", status(2));
        assertEquals("Initial", status(6));
        JsonObject ben = ApiTestSupport.server().store().first("dailyOrders", "childId eq 1002");
        assertEquals("Taken", ben.get("status").getAsString());
        assertFalse(ben.get("preOrder").getAsBoolean());
        assertEquals("MAIN01", ben.getAsJsonArray("orderItems").get(0).getAsJsonObject()
                .getAsJsonObject("product").get("code").getAsString());
    }

    @Test
    public void anInvalidRegisterShowsTheChildsError() {
        MealChosenActivity a = open();
        load(a, "Lunch");
        take(a, "Cara");
        ApiTestSupport.waitUntil(() -> row(a, "Cara") == null);
        // Cara leaves the school before the register is sent
        ApiTestSupport.server().store().first("children", "id eq 1003").addProperty("status", "Left");

        submit(a);
        TextView message = dialog(a, "Dialog Error").getView().findViewById(R.id.message_dialog);
        assertTrue(message.getText().toString(), message.getText().toString().contains("Child ID: 1003 - The child is no longer active"));
        assertEquals("Initial", status(2));
    }
}
