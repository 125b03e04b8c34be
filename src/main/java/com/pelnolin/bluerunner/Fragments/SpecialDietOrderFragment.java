/*
 * Lists the current school's special diet orders for one day. onCreateView builds the list and
 * asks for the orders of the current date. callServices and the retry button request a given day
 * or the last stored one. The content area is hidden while progress shows and after an error, and
 * shown again when progress stops. Data returned through the base fragment's callbacks reaches the
 * list through setAdapter, which wraps it in a CellSpecialSummaryAdapter; the remaining interface
 * callbacks are empty.
 */
package com.pelnolin.bluerunner.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelnolin.bluerunner.Adapters.CellSpecialSummaryAdapter;
import com.pelnolin.bluerunner.Adapters.DividerItemDecoration;
import com.pelnolin.bluerunner.Listeners.HandlerErrorListener;
import com.pelnolin.bluerunner.Models.DailyOrders.Orders;
import com.pelnolin.bluerunner.Models.Meals.ChildDetails;
import com.pelnolin.bluerunner.Models.Meals.Children;
import com.pelnolin.bluerunner.Models.Meals.ServiceTypes;
import com.pelnolin.bluerunner.Models.Menu.Menu;
import com.pelnolin.bluerunner.Models.Menu.SchoolMenus;
import com.pelnolin.bluerunner.Models.Reports.ClassSummary;
import com.pelnolin.bluerunner.Models.Reports.RequestToReportClass;
import com.pelnolin.bluerunner.Models.Reports.SpecialDietOrders;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Utils.Utils;

import java.util.ArrayList;
import java.util.Date;

public class SpecialDietOrderFragment extends BaseFragment {
    RecyclerView special_report_list;
    /**
     * Last requested day, reused by tryAgainPressed; it starts as the current date in onCreate,
     * which runs before onCreateView.
     */
    Date date;

    /**
     * Container that startProgress and handlerError hide and stopProgress shows.
     */
    ViewGroup contentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        date = new Date();
    }

    /**
     * Needs the views built in onCreateView, since startProgress hides contentList.
     */
    @Override
    public void callServices(Date date) {
        startProgress();
        this.date = date;
        // This request takes the school identifier first and the yyyy-MM-dd day second, the
        // reverse order of the production summary request.
        dao.getSpecialDietOrders(new RequestToReportClass(school_identifier, Utils.getFormatDate(this.date, "yyyy-MM-dd")));
    }

    /**
     * Range and service-type overloads do nothing on this single-day screen.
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
        View v = inflater.inflate(R.layout.fragment_special_diet_order, container, false);
        // All view setup happens here rather than in onViewCreated, so the list and container
        // exist before the first request goes out below.
        special_report_list = v.findViewById(R.id.special_diet);

        // Progress
        buildProgressInclude(v.findViewById(R.id.include_progress));

        contentList = v.findViewById(R.id.contentList);

        // The default LinearLayoutManager is vertical; rows get the shared divider drawable.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), ContextCompat.getDrawable(getContext(), R.drawable.linear_divider));
        special_report_list.addItemDecoration(dividerItemDecoration);
        special_report_list.setLayoutManager(layoutManager);

        // The first load uses the date from onCreate, so it needs no caller to pick a day.
        dao.getSpecialDietOrders(new RequestToReportClass(school_identifier, Utils.getFormatDate(date, "yyyy-MM-dd")));
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void getSpecialDietOrders(ArrayList<SpecialDietOrders> cellData) {
        super.getSpecialDietOrders(cellData);
    }

    /**
     * Repeats the request for the stored day; going through callServices also shows progress and
     * hides the content again.
     */
    @Override
    public void tryAgainPressed() {

        callServices(date);
    }

    @Override
    public void handlerError(String title, String message) {
        // Runs the base error handling first, then hides the list so no stale rows show under the
        // error; the next stopProgress brings it back.
        super.handlerError(title, message);
        contentList.setVisibility(View.GONE);
    }

    /**
     * The host activity must implement HandlerErrorListener or the cast throws ClassCastException;
     * getActivity returns null while the fragment is detached.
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
     * The caller must pass an ArrayList, since the raw cast throws otherwise; each call replaces
     * the whole list.
     */
    @Override
    public void setAdapter(Object list) {
        special_report_list.setAdapter(new CellSpecialSummaryAdapter(getContext(), (ArrayList) list));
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
        // Shows the content after every stop, whatever the result; only a later handlerError hides
        // it again.
        super.stopProgress();
        contentList.setVisibility(View.VISIBLE);
    }

    @Override
    public void startProgress() {
        // Keeps the content out of sight while a request is in flight.
        super.startProgress();
        contentList.setVisibility(View.GONE);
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
