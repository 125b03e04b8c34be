/*
 * Shows one day's production summary for the current school as a vertical list. The day starts as
 * the current date when the fragment is created. onViewCreated binds the list and requests that
 * day's report, and callServices or the retry button ask again for a given day or the last stored
 * one. Results come back through the base fragment's dao callbacks, and setAdapter turns the
 * returned list into ReportsAdapter rows. Only the single-date request and the display callbacks
 * do any work; the other interface callbacks are empty.
 */
package com.pelnolin.bluerunner.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelnolin.bluerunner.Adapters.DividerItemDecoration;
import com.pelnolin.bluerunner.Adapters.ReportsAdapter;
import com.pelnolin.bluerunner.Listeners.HandlerErrorListener;
import com.pelnolin.bluerunner.Models.DailyOrders.Orders;
import com.pelnolin.bluerunner.Models.Meals.ChildDetails;
import com.pelnolin.bluerunner.Models.Meals.Children;
import com.pelnolin.bluerunner.Models.Meals.ServiceTypes;
import com.pelnolin.bluerunner.Models.Menu.Menu;
import com.pelnolin.bluerunner.Models.Menu.SchoolMenus;
import com.pelnolin.bluerunner.Models.Reports.ClassSummary;
import com.pelnolin.bluerunner.Models.Reports.ProductionSummary;
import com.pelnolin.bluerunner.Models.Reports.RequestToReport;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Utils.Utils;

import java.util.ArrayList;
import java.util.Date;

public class ProductionNumbersReportsFragment extends BaseFragment {
    RecyclerView reports;
    /**
     * Last requested day, kept so tryAgainPressed can repeat the same request.
     */
    Date date;

    HorizontalScrollView scroll_production_number;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onViewCreated, so the first report always has a day, the current
        // one.
        date = new Date();
    }

    /**
     * Must run after onViewCreated, since it clears the adapter on the list bound there and the
     * list is null before that.
     */
    @Override
    public void callServices(Date date) {
        startProgress();
        // The previous day's rows must not stay under a failed or empty report.
        reports.setAdapter(null);
        this.date = date;
        // The day goes out as a yyyy-MM-dd string, a four-digit year with two-digit month and day,
        // along with the school_identifier inherited from the base fragment.
        dao.getProductionSummary(new RequestToReport(Utils.getFormatDate(this.date, "yyyy-MM-dd"), school_identifier));
    }

    /**
     * Range and service-type requests have no meaning for a single-day production report, so both
     * overloads do nothing.
     */
    @Override
    public void callServices(Date startDate, Date endDate) {

    }

    @Override
    public void callServices(Date startDate, Date endDate, Integer serviceType) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_production_numbers, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        reports = view.findViewById(R.id.production_number);

        // Progress
        buildProgressInclude(view.findViewById(R.id.include_progress));

        // Vertical, non-reversed list with the shared divider drawable drawn between rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), ContextCompat.getDrawable(getContext(), R.drawable.linear_divider));
        reports.addItemDecoration(dividerItemDecoration);
        reports.setLayoutManager(layoutManager);

        // The first load uses the day set in onCreate, so it needs no caller to pick a date.
        dao.getProductionSummary(new RequestToReport(Utils.getFormatDate(date, "yyyy-MM-dd"), school_identifier));
    }


    @Override
    public void handlerError(String title, String message) {
        super.handlerError(title, message);
    }

    /**
     * The host activity must implement HandlerErrorListener, otherwise the cast throws
     * ClassCastException; while the fragment is detached, getActivity returns null.
     */
    @Override
    public void handlerTimeoutError(String title, String message) {
        // The activity ends the session.
        ((HandlerErrorListener) getActivity()).handlerTimeoutError(title, message);
    }

    @Override
    public void submitSuccess() {

    }

    /**
     * The caller must pass an ArrayList, since the raw cast throws otherwise; each call builds a
     * new adapter, replacing the whole list.
     */
    @Override
    public void setAdapter(Object list) {
        reports.setAdapter(new ReportsAdapter(getContext(), (ArrayList) list));
    }


    @Override
    public void pressedDetailedTakenDone(ChildDetails child) {

    }

    @Override
    public void pressedTaken(ChildDetails child, int position, LottieAnimationView animationView, View view) {

    }

    @Override
    public void showNoteInfo(String note) {

    }

    @Override
    public void stopProgress() {
        super.stopProgress();
    }

    @Override
    public void startProgress() {
        super.startProgress();
    }

    /**
     * Retries with the stored date, so a failed load repeats the same day rather than going back
     * to today.
     */
    @Override
    public void tryAgainPressed() {
        super.tryAgainPressed();

        callServices(date);
    }

    @Override
    public void pressedTakenDone(Children children) {

    }

    @Override
    public void changeNoShowRow(ChildDetails child, boolean value) {

    }

    @Override
    public void getTotalRequestedForClassSummary(ArrayList<ClassSummary> list) {

    }

    @Override
    public void getTotalServedForClassSummary(ArrayList<ClassSummary> list) {

    }

    @Override
    public void getSchoolMenus(ArrayList<SchoolMenus> schoolMenu) {

    }

    @Override
    public void getMenuForOrders(SchoolMenus schoolMenu) {

    }

    @Override
    public void getDailyOrders(ArrayList<Orders> list) {

    }

    @Override
    public void getDailyOrdersBySchool(ArrayList<Orders> list) {

    }

    @Override
    public void getMenuDay(Menu menu) {

    }

    /**
     * Adds nothing to the base fragment's handling of a received summary.
     */
    @Override
    public void getProductionSummarySuccess(ProductionSummary productionSummary) {
        super.getProductionSummarySuccess(productionSummary);
    }

    @Override
    public void getServiceTypes(ArrayList<ServiceTypes> list) {

    }

    @Override
    public void getChildrensDetails(ArrayList<ChildDetails> list) {

    }

    @Override
    public void getChildrens(ArrayList<Children> list) {

    }
}
