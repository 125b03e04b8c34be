/*
 * Drives the four report tabs: production numbers, meal numbers, class list and special diet. Each
 * tab's fragment is found by its class after paging the ViewPager. Each test picks days in the
 * Date dialog and waits until the tab's progress icon is gone and its rows or the no-results panel
 * show. Rows are compared after each laid-out list row's text views are flattened into one string
 * joined by "|". Later checks cover filters that reload, an empty day whose try again repeats the
 * request, and a refused token that sends the user back to the login screen.
 */
package com.pelnolin.bluerunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnolin.bluerunner.Activities.LoginActivity;
import com.pelnolin.bluerunner.Activities.ReportActivity;
import com.pelnolin.bluerunner.Fragments.ClassListReportFragment;
import com.pelnolin.bluerunner.Fragments.MealNumbersReportFragment;
import com.pelnolin.bluerunner.Fragments.ProductionNumbersReportsFragment;
import com.pelnolin.bluerunner.Fragments.SpecialDietOrderFragment;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reports (ReportActivity) from the dashboard's Reports tile. stubs/api/data/reports.json holds orders
 * of Oakfield Primary on Monday 2024-03-04 and Wednesday 2024-03-06 (Lunch, and one Breakfast Club order).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * The title the try-again panel shows when a report comes back empty.
     */
    private static final String NO_RESULTS = "The report did not bring results.";

    @Before
    public void setUp() {
        ApiTestSupport.reset();
        ApiTestSupport.signIn();
    }

    /** Presses the dashboard's Reports tile and starts the screen it asks for. */
    private static ReportActivity openReports() {
        return ApiTestSupport.fromTile(R.id.tile_reports, ReportActivity.class);
    }

    private static <T extends Fragment> T tab(ReportActivity a, int position, Class<T> type) {
        ((ViewPager) a.findViewById(R.id.container)).setCurrentItem(position, false);
        // Waits until the page's fragment exists and has a view, since loaded and rows both read
        // that view.
        ApiTestSupport.waitUntil(() -> find(a, type) != null && find(a, type).getView() != null);
        return find(a, type);
    }

    private static <T extends Fragment> T find(ReportActivity a, Class<T> type) {
        // Returns the first fragment of the requested class held by the activity's fragment
        // manager, or null when there is none yet.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Opens the date selector, selects the given days (one day, or Monday to Friday) and presses OK. */
    private static void pick(ReportActivity a, String... days) throws Exception {
        a.findViewById(R.id.selector_date).performClick();
        // The date dialog is added as a fragment tagged "Date"; the wait covers the time before it
        // is attached.
        ApiTestSupport.waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("Date") != null);
        View picker = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("Date")).getView();
        MaterialCalendarView calendar = picker.findViewById(R.id.calendarView);
        // Clearing first leaves exactly the given days selected, so a one-day pick made after a
        // week pick is not merged with it.
        calendar.clearSelection();
        for (String day : days) {
            // Days are parsed as yyyy-MM-dd with the default locale. A bad string throws
            // ParseException, which is why the method declares Exception.
            calendar.setDateSelected(CalendarDay.from(new SimpleDateFormat("yyyy-MM-dd").parse(day)), true);
        }
        // pick does not wait for the report; every caller waits for the result it expects.
        picker.findViewById(R.id.ok_button).performClick();
    }

    private static boolean loaded(Fragment f) {
        // A GONE progress icon is taken as the end of a load. The fragment must already have a
        // view, or this throws.
        return f.getView().findViewById(R.id.progress_icon).getVisibility() == View.GONE;
    }

    private static String tryAgainText(Fragment f) {
        View panel = f.getView().findViewById(R.id.content_try_again);
        // Gives the empty string while the panel is hidden, so a comparison with NO_RESULTS only
        // matches once the panel shows.
        return panel.getVisibility() == View.VISIBLE
                ? ((TextView) panel.findViewById(R.id.title_try_again)).getText().toString() : "";
    }

    /** The shown rows of a list, each as its text views' texts joined with "|". */
    private static List<String> rows(Fragment f, int listId) {
        // A phone's width and room for every row.
        View page = f.getView();
        // Measuring and laying out at a fixed size makes the RecyclerView lay out its rows as
        // children before they are counted. Rows below 8000 pixels would not be read.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 8000);
        RecyclerView list = page.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> cells = new ArrayList<>();
            texts(list.getChildAt(i), cells);
            // Joins each row's texts in view order. For example, a row with the texts Roast
            // chicken, 3, 2, 1 and 2 becomes "Roast chicken|3|2|1|2".
            rows.add(String.join("|", cells));
        }
        return rows;
    }

    private static void texts(View v, List<String> into) {
        // TextViews, subclasses included, give their text. Other view groups are walked depth
        // first in child order, and any other view adds nothing.
        if (v instanceof TextView) {
            into.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    @Test
    public void productionNumbersShowTheOrdersOfThePickedDay() throws Exception {
        ReportActivity a = openReports();
        ProductionNumbersReportsFragment f = tab(a, 0, ProductionNumbersReportsFragment.class);
        ApiTestSupport.waitUntil(() -> loaded(f));

        pick(a, "2024-03-04");
        // loaded is already true from the first load right after pick, so the wait also needs the
        // header row of the new report.
        ApiTestSupport.waitUntil(() -> loaded(f) && rows(f, R.id.production_number).contains("Main|Requested|Served|Free|Paid"));
        assertEquals("Mon, 04 Mar 2024", ((TextView) a.findViewById(R.id.current_date)).getText().toString());
        List<String> rows = rows(f, R.id.production_number);
        // Each course Total row sums its items: for Main, requested 1 + 3 + 1 = 5 and paid 0 + 2 +
        // 0 = 2. Total Report sums the course totals: requested 5 + 2 + 1 = 8, served 3 + 1 + 1 =
        // 5, free 3 + 0 + 0 = 3 and paid 2 + 2 + 1 = 5.
        assertEquals(Arrays.asList(
                "Main|Requested|Served|Free|Paid",
                "Meal of the day|1|1|1|0",
                "Roast chicken|3|2|1|2",
                "Special diet meal|1|0|1|0",
                "Total|5|3|3|2",
                "Dessert|Requested|Served|Free|Paid",
                "Apple crumble|1|0|0|1",
                "Fruit yoghurt|1|1|0|1",
                // each category cell is the course's own total (Paid 2, not the Free total 0)
                "Total|2|1|0|2",
                "Breakfast|Requested|Served|Free|Paid",
                "Porridge|1|1|0|1",
                "Total|1|1|0|1",
                "Total Report|8|5|3|5"), rows);

        // a day without orders shows no results, and none of the previous day's rows
        pick(a, "2024-03-05");
        // The next day has no orders, so the panel shows the no-results title and the list reads
        // as empty.
        ApiTestSupport.waitUntil(() -> NO_RESULTS.equals(tryAgainText(f)));
        assertEquals(Arrays.asList(), rows(f, R.id.production_number));
    }

    @Test
    public void mealNumbersShowTheWeekByDayAndFollowTheFilters() throws Exception {
        ReportActivity a = openReports();
        MealNumbersReportFragment f = tab(a, 1, MealNumbersReportFragment.class);
        // Both filters are spinners found through the activity, not inside the fragment.
        Spinner service = a.findViewById(R.id.meal_filter_by_service_type);
        Spinner day = a.findViewById(R.id.meal_filter_by_day);
        assertEquals(View.VISIBLE, service.getVisibility());
        // The service types arrive and the first (Lunch) is chosen.
        ApiTestSupport.waitUntil(() -> service.getCount() == 3 && loaded(f));
        assertEquals("Lunch", service.getSelectedItem());

        // Monday to Friday of one week; the date header then shows the range from the first day to
        // the last.
        pick(a, "2024-03-04", "2024-03-05", "2024-03-06", "2024-03-07", "2024-03-08");
        // Seven rows: the header, one row per picked day, and the Total row.
        ApiTestSupport.waitUntil(() -> loaded(f) && rows(f, R.id.meal_number).size() == 7);
        assertEquals("Mon, 04 Mar 2024 to Fri, 08 Mar 2024", ((TextView) a.findViewById(R.id.current_date)).getText().toString());
        List<String> rows = rows(f, R.id.meal_number);
        assertEquals("Oakfield Primary|EY|EYPP|UIFSM|KS1 PP|KS2|KS2 PP|KS3|KS3 PP|KS4|KS4 PP|Staff|Staff Duty|Staff Dessert|Staff Duty Dessert|Others", rows.get(0));
        assertEquals("2024-03-04|1|1|1|2|0|0|0|0|0|0|0|0|0|0|0", rows.get(1));
        assertEquals("2024-03-06|0|0|1|0|0|0|0|0|0|0|0|0|0|0|0", rows.get(3));
        // Each column totals its days. For example, UIFSM is 1 + 1 = 2 over Monday and Wednesday,
        // and KS1 PP is 2 + 0 = 2.
        assertEquals("Total|1|1|2|2|0|0|0|0|0|0|0|0|0|0|0", rows.get(6));
        // The day filter holds six entries for the five picked days.
        assertEquals(6, day.getCount());

        // One day of the week.
        day.setSelection(3);
        // Index 3 shows the Wednesday, the third picked day, so the day entries start after index
        // 0. The filtered list has three rows, with the day at index 1.
        ApiTestSupport.waitUntil(() -> rows(f, R.id.meal_number).size() == 3);
        assertEquals("2024-03-06|0|0|1|0|0|0|0|0|0|0|0|0|0|0|0", rows(f, R.id.meal_number).get(1));

        // Another service asks the server again for the same week.
        service.setSelection(1);
        // A size of 7 alone also matches the old service's rows, so the wait also checks the Total
        // row of the second service's numbers.
        ApiTestSupport.waitUntil(() -> loaded(f) && rows(f, R.id.meal_number).size() == 7
                && rows(f, R.id.meal_number).get(6).startsWith("Total|0|0|1|0|"));
        // With the second service, Monday has only a UIFSM number, so the figures differ from
        // Lunch's.
        assertEquals("2024-03-04|0|0|1|0|0|0|0|0|0|0|0|0|0|0|0", rows(f, R.id.meal_number).get(1));

        // a week without numbers shows no results, and none of the previous week's rows
        pick(a, "2024-03-11", "2024-03-12", "2024-03-13", "2024-03-14", "2024-03-15");
        // A week with no numbers clears the previous rows and shows the no-results title.
        ApiTestSupport.waitUntil(() -> NO_RESULTS.equals(tryAgainText(f)));
        assertEquals(Arrays.asList(), rows(f, R.id.meal_number));
    }

    @Test
    public void classListShowsEachClassAndTheTotals() throws Exception {
        ReportActivity a = openReports();
        ClassListReportFragment f = tab(a, 2, ClassListReportFragment.class);
        ApiTestSupport.waitUntil(() -> loaded(f));

        pick(a, "2024-03-04");
        // Waits for the first class row, since the earlier load already left loaded true.
        ApiTestSupport.waitUntil(() -> loaded(f) && rows(f, R.id.class_report).contains("Robins|Reception|2|1"));
        assertEquals(Arrays.asList("Robins|Reception|2|1", "Kestrels|Year 1|3|2", "Owls|Year 2|1|1"), rows(f, R.id.class_report));
        // Over the three classes, the requested total is 2 + 3 + 1 = 6 and the served total is 1 +
        // 2 + 1 = 4.
        assertEquals("6", ((TextView) f.getView().findViewById(R.id.totalSumRequested_text)).getText().toString());
        assertEquals("4", ((TextView) f.getView().findViewById(R.id.totalSumServed_text)).getText().toString());
    }

    @Test
    public void specialDietListsTheChildrenWithAnOrderThatDay() throws Exception {
        ReportActivity a = openReports();
        SpecialDietOrderFragment f = tab(a, 3, SpecialDietOrderFragment.class);
        ApiTestSupport.waitUntil(() -> loaded(f));

        pick(a, "2024-03-04");
        // Waits for both rows of that day before comparing them.
        ApiTestSupport.waitUntil(() -> loaded(f) && rows(f, R.id.special_diet).size() == 2);
        assertEquals(Arrays.asList("Dev|Dean|Kestrels|Year 1", "Gia|Grant|Owls|Year 2"), rows(f, R.id.special_diet));
    }

    @Test
    public void aDayWithoutOrdersShowsNoResultsAndTryAgainAsksAgain() throws Exception {
        ReportActivity a = openReports();
        ClassListReportFragment f = tab(a, 2, ClassListReportFragment.class);
        ApiTestSupport.waitUntil(() -> loaded(f));

        pick(a, "2024-03-05");
        ApiTestSupport.waitUntil(() -> NO_RESULTS.equals(tryAgainText(f)));
        // When there are no results, the list container is hidden.
        assertEquals(View.GONE, f.getView().findViewById(R.id.contentList).getVisibility());

        // An order arrives for that day; try again repeats the same day.
        JsonObject order = new JsonParser().parse("{\"childId\":1008,\"classId\":13,\"siteId\":101,"
                + "\"day\":\"2024-03-05T00:00:00\",\"status\":\"Taken\",\"serviceTypeID\":1,\"orderItems\":[]}").getAsJsonObject();
        // The order goes straight into the store's dailyOrders for the empty day, with status
        // Taken and no items.
        ApiTestSupport.server().store().add("dailyOrders", order);
        // Try again repeats the request for the same day without a new pick.
        f.getView().findViewById(R.id.try_again).performClick();
        ApiTestSupport.waitUntil(() -> loaded(f) && f.getView().findViewById(R.id.contentList).getVisibility() == View.VISIBLE);
        // The single added order gives one class row, with 1 requested and 1 served.
        assertEquals(Arrays.asList("Owls|Year 2|1|1"), rows(f, R.id.class_report));
    }

    @Test
    public void aRefusedTokenOnAReportEndsTheSession() throws Exception {
        ReportActivity a = openReports();
        SpecialDietOrderFragment f = tab(a, 3, SpecialDietOrderFragment.class);
        ApiTestSupport.waitUntil(() -> loaded(f));

        // The server forgets the token while its stored date is still valid: the report gets a 401.
        ApiTestSupport.server().expireTokens();
        pick(a, "2024-03-04");
        // The refused token ends the screen, and the next started activity is the login screen
        // with sessionExpired set to true.
        ApiTestSupport.waitUntil(() -> a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("sessionExpired", false));
    }
}
