/*
 * Tests the cash collection and banked cash screens end to end against the test API server. Each
 * test restores the seed data, signs in and opens its screen from the dashboard tile. It then
 * types into the views, taps submit and pumps the main looper until a tagged dialog appears. The
 * assertions check both the totals on screen and the records the server stored, so each test
 * verifies what was actually posted.
 */
package com.pelnolin.bluerunner;

import static com.pelnolin.bluerunner.ApiTestSupport.dialog;
import static com.pelnolin.bluerunner.ApiTestSupport.fromTile;
import static com.pelnolin.bluerunner.ApiTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelnolin.bluerunner.Activities.BankedCollectionActivity;
import com.pelnolin.bluerunner.Activities.BankingCashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CashCollectionTest {

    /**
     * reset must come before signIn. reset expires every token, so calling it afterwards would
     * void the token that signIn has just issued.
     */
    @Before
    public void setUp() {
        ApiTestSupport.reset();
        ApiTestSupport.signIn();
    }

    private static BankingCashActivity openCash() {
        BankingCashActivity a = fromTile(R.id.tile_cash_collection, BankingCashActivity.class);
        // The wait ends only when the loading dialog has gone and Amy's row is shown, so no typing
        // lands on a list that is still loading.
        ApiTestSupport.waitUntil(() -> dialog(a, "Dialog Animated") == null && row(a, "Amy") != null);
        return a;
    }

    /** The shown row of the child with this first name, or null. */
    private static View row(BankingCashActivity a, String firstName) {
        return ApiTestSupport.row(a, R.id.list_banking_cash, R.id.nameChildren, firstName);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void type(View v, int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
        // Idles after each setText so that any work the screen posts in reaction to the new text,
        // such as recalculating totals, runs before the next step.
        idle();
    }

    /** A tap reaches the view only while it is clickable. */
    private static void tap(View v) {
        // performClick fires the listener even on a view that is not clickable. This check keeps a
        // test from pressing a button that a user could not press.
        assertTrue(v.isClickable());
        v.performClick();
        idle();
    }

    private static JsonObject stored(String collection, String filter) {
        return ApiTestSupport.server().store().first(collection, filter);
    }

    /**
     * Reads the balance from the server's child record, not from the screen.
     */
    private static double balance(int childId) {
        return stored("children", "id eq " + childId).get("balance").getAsDouble();
    }

    /**
     * Counts every stored adjustment. The seed has none, as the refused-cheque test shows by
     * expecting 0.
     */
    private static int adjustments() {
        return ApiTestSupport.server().store().get("balanceAdjustments").size();
    }

    @Test
    public void cashAndChequeSubmitCreditsTheBalancesAndTheListShowsThem() {
        BankingCashActivity a = openCash();
        type(row(a, "Amy"), R.id.input_cash, "5.50");
        type(row(a, "Amy"), R.id.input_cheque_amount, "10");
        type(row(a, "Amy"), R.id.input_cheque_number, "123456");
        type(row(a, "Ben"), R.id.input_cash, "4.20");
        // The cash total is 5.50 + 4.20 = 9.70. Only Amy typed a cheque, so the cheque total is
        // 10.00.
        assertEquals("£ 9.70", text(a.getWindow().getDecorView(), R.id.total_value));
        assertEquals("£ 10.00", text(a.getWindow().getDecorView(), R.id.total_value_cheque));

        View submit = a.findViewById(R.id.submit_animation_view);
        assertTrue(submit.isClickable());
        submit.performClick();
        // The second click must not post again: the store below holds three adjustments, not six.
        submit.performClick(); // a double tap posts once
        ApiTestSupport.waitUntil(() -> dialog(a, "Dialog Success") != null && row(a, "Amy") != null
                && text(row(a, "Amy"), R.id.current_balance).equals("£ 28.00"));

        // Amy's balance is 28.00 after 5.50 cash plus a 10 cheque, and Ben's is 0.00 after 4.20.
        // The balances seeded for them are therefore 12.50 and -4.20.
        assertEquals(28.0, balance(1001), 0.001);
        assertEquals(0.0, balance(1002), 0.001);
        // There are three rows: Amy's cash, Amy's cheque and Ben's cash. Each non-empty amount
        // becomes its own adjustment.
        assertEquals(3, adjustments());
        // The cheque row carries the typed cheque number and only the cheque amount.
        assertEquals(10.0, stored("balanceAdjustments", "checkNumber eq 123456").get("amount").getAsDouble(), 0.001);
        assertEquals("£ 0.00", text(row(a, "Ben"), R.id.current_balance));
        // Both totals read zero again once the submit has succeeded.
        assertEquals("£ 0.00", text(a.getWindow().getDecorView(), R.id.total_value));
        assertEquals("£ 0.00", text(a.getWindow().getDecorView(), R.id.total_value_cheque));
    }

    @Test
    public void lastUpdatedShowsTheStoredHour() {
        BankingCashActivity a = openCash();
        // The date and the 12-hour time share one text view, on two lines.
        assertEquals("10/05/2024\n12:30 PM", text(row(a, "Amy"), R.id.last_updated));
    }

    @Test
    public void yearFilterShowsThatYearsChildrenAndClasses() {
        BankingCashActivity a = openCash();
        Spinner years = a.findViewById(R.id.spinner_year);
        // The spinner's listener runs through the looper, which is why the test waits for Cara's
        // row to go.
        years.setSelection(1); // "Reception", the first year met
        ApiTestSupport.waitUntil(() -> row(a, "Cara") == null);
        RecyclerView list = a.findViewById(R.id.list_banking_cash);
        // Two children remain, Ben among them.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(row(a, "Ben"));
        Spinner classes = a.findViewById(R.id.spinner_classes);
        // The class spinner has two entries: its first entry and Robins, the one class of that
        // year.
        assertEquals(2, classes.getCount());
        assertEquals("Robins", classes.getItemAtPosition(1));
    }

    @Test
    public void chequeWithoutItsNumberIsRefused() {
        BankingCashActivity a = openCash();
        type(row(a, "Cara"), R.id.input_cheque_amount, "15");
        tap(a.findViewById(R.id.submit_animation_view));
        // A cheque amount without a number is stopped on the device. The error dialog shows and
        // nothing reaches the store.
        assertNotNull(dialog(a, "Error Dialog"));
        assertEquals(0, adjustments());

        type(row(a, "Cara"), R.id.input_cheque_number, "778899");
        // Moves the looper clock on two seconds, so timed work left from the refused tap finishes
        // before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(a.findViewById(R.id.submit_animation_view));
        ApiTestSupport.waitUntil(() -> dialog(a, "Dialog Success") != null);
        assertEquals(15.0, balance(1003), 0.001);
        // The cheque is stored against Cara's id, 1003.
        assertEquals(1003, stored("balanceAdjustments", "checkNumber eq 778899").get("childId").getAsInt());
    }

    @Test
    public void tryAgainAfterAFailedReloadDoesNotPostTheSubmitAgain() {
        BankingCashActivity a = openCash();
        type(row(a, "Amy"), R.id.input_cash, "5");
        // The children leave, so the reload that follows the accepted submit finds nobody.
        for (JsonObject child : ApiTestSupport.server().store().where("children", "schoolId eq 101")) {
            child.addProperty("status", "Left");
        }
        tap(a.findViewById(R.id.submit_animation_view));
        ApiTestSupport.waitUntil(() -> dialog(a, "Error Dialog") != null);
        DialogFragment first = dialog(a, "Error Dialog");

        // Try again must rerun only the reload. A new error dialog instance shows that the reload
        // ran, and the checks below show the submit was not posted twice.
        tap(first.getView().findViewById(R.id.btnTryAgain));
        ApiTestSupport.waitUntil(() -> dialog(a, "Error Dialog") != null && dialog(a, "Error Dialog") != first);
        // One adjustment, and Amy at 17.50 (12.50 + 5), show that the 5 was posted once.
        assertEquals(1, adjustments());
        assertEquals(17.5, balance(1001), 0.001);
    }

    private static BankedCollectionActivity openBanked() {
        return fromTile(R.id.tile_banked_cash, BankedCollectionActivity.class);
    }

    /**
     * Types 3 one-penny coins, 2 one-pound coins, 1 five-pound note and 2 twenty-pound notes, with
     * a receipt and pay-in book number. Only the bag number changes from test to test.
     */
    private static void fill(BankedCollectionActivity b, String bag) {
        View v = b.getWindow().getDecorView();
        type(v, R.id.one_p, "3");
        type(v, R.id.pound_one_p, "2");
        type(v, R.id.pound_five_p, "1");
        type(v, R.id.pound_twenty_p, "2");
        type(v, R.id.bag_nro, bag);
        type(v, R.id.receipt_nro, "R-77");
        type(v, R.id.book_number, "PB-18");
    }

    @Test
    public void bankedCollectionPostsTheCountsAndTotals() {
        BankedCollectionActivity b = openBanked();
        View v = b.getWindow().getDecorView();
        fill(b, "BAG-1001");
        type(v, R.id.cheque_amount, "10.5");
        type(v, R.id.left_in_safe, "1.25");
        // Coins are 3 × 0.01 + 2 × 1 = 2.03 and notes are 5 + 2 × 20 = 45. Adding the 10.50 cheque
        // gives 57.53. The 1.25 left in the safe is not part of the grand total.
        assertEquals("£2.03", text(v, R.id.total_loose_coin));
        assertEquals("£45.00", text(v, R.id.total_notes));
        assertEquals("£10.50", text(v, R.id.total_cheques));
        assertEquals("£57.53", text(v, R.id.grand_total));

        tap(b.findViewById(R.id.submit_animation_view));
        ApiTestSupport.waitUntil(() -> dialog(b, "Success Dialog") != null);
        JsonObject banked = stored("bankedCash", "bagNumber eq 'BAG-1001'");
        assertEquals(3, banked.get("onePenny").getAsInt());
        assertEquals(2, banked.get("onePound").getAsInt());
        assertEquals(1, banked.get("fivePounds").getAsInt());
        assertEquals(2, banked.get("twentyPounds").getAsInt());
        assertEquals(2.03, banked.get("totalCoins").getAsDouble(), 0.001);
        assertEquals(45.0, banked.get("totalNotes").getAsDouble(), 0.001);
        assertEquals(10.5, banked.get("totalCheques").getAsDouble(), 0.001);
        assertEquals(57.53, banked.get("total").getAsDouble(), 0.001);
        assertEquals(1.25, banked.get("leftInSafe").getAsDouble(), 0.001);
        assertEquals("R-77", banked.get("receiptNumber").getAsString());
        assertEquals("PB-18", banked.get("payInBookNumber").getAsString());
    }

    @Test
    public void missingBagNumberIsRefused() {
        BankedCollectionActivity b = openBanked();
        fill(b, "");
        tap(b.findViewById(R.id.submit_animation_view));
        assertEquals("The field is required", String.valueOf(((EditText) b.findViewById(R.id.bag_nro)).getError()));
        // Only the seeded bankedCash row is there, so nothing was posted. The button stays
        // clickable for another try.
        assertEquals(1, ApiTestSupport.server().store().get("bankedCash").size());
        assertTrue(b.findViewById(R.id.submit_animation_view).isClickable());
    }

    @Test
    public void aLoneDecimalPointCountsAsZero() {
        BankedCollectionActivity b = openBanked();
        View v = b.getWindow().getDecorView();
        fill(b, "BAG-1003");
        type(v, R.id.cheque_amount, ".");
        type(v, R.id.left_in_safe, ".");
        // A lone "." parses as zero instead of failing.
        assertEquals("£0.00", text(v, R.id.total_cheques));

        tap(b.findViewById(R.id.submit_animation_view));
        ApiTestSupport.waitUntil(() -> dialog(b, "Success Dialog") != null);
        JsonObject banked = stored("bankedCash", "bagNumber eq 'BAG-1003'");
        assertEquals(0.0, banked.get("totalCheques").getAsDouble(), 0.001);
        assertEquals(0.0, banked.get("leftInSafe").getAsDouble(), 0.001);
        // The total is 47.03 = 2.03 in coins + 45 in notes, with no cheques.
        assertEquals(47.03, banked.get("total").getAsDouble(), 0.001);
    }

    @Test
    public void submitWorksAgainAfterTheErrorDialogIsClosed() {
        BankedCollectionActivity b = openBanked();
        fill(b, "BAG-0991"); // banked on an earlier day, so the server refuses it
        tap(b.findViewById(R.id.submit_animation_view));
        ApiTestSupport.waitUntil(() -> dialog(b, "Error Dialog") != null);
        // Closing the dialog must make submit clickable again, which the tap helper asserts on the
        // next tap.
        tap(dialog(b, "Error Dialog").getView().findViewById(R.id.btnClose));

        // Only the bag number changes; every other field keeps what fill typed.
        type(b.getWindow().getDecorView(), R.id.bag_nro, "BAG-1002");
        tap(b.findViewById(R.id.submit_animation_view));
        ApiTestSupport.waitUntil(() -> dialog(b, "Success Dialog") != null);
        assertNotNull(stored("bankedCash", "bagNumber eq 'BAG-1002'"));
    }
}
