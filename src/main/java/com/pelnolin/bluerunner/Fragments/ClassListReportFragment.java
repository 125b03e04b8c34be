/*
 * Shows the class summary report for the stored school on a single day. The day starts as today.
 * View creation wires the list, the totals and the progress panel, then immediately requests that
 * day's summary from the ReportsDao as a yyyy-MM-dd string. The base callback hands a non-empty
 * result to setAdapter, which fills the RecyclerView, while separate callbacks fill the requested
 * and served totals. callServices(Date) and the try-again button repeat the request for a chosen
 * or last-used day; the date-range variants and the meal and menu callbacks do nothing here.
 */
package com.pelnolin.bluerunner.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelnolin.bluerunner.Adapters.CellClassSummaryAdapter;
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
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Utils.Utils;

import java.util.ArrayList;
import java.util.Date;

public class ClassListReportFragment extends BaseFragment {

    RecyclerView class_report_list;
    ViewGroup contentList;
    TextView totalRequestedSum,totalServedSum;
    /**
     * Day of the current report; kept so that try again re-requests the same day.
     */
    Date date;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        date = new Date();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_list_report, container, false);

        class_report_list = view.findViewById(R.id.class_report);
        // Must run before any progress or error callback, since BaseFragment's handlers use the
        // views it looks up.
        buildProgressInclude(view.findViewById(R.id.include_progress));
        contentList = view.findViewById(R.id.contentList);
        totalRequestedSum = view.findViewById(R.id.totalSumRequested_text);
        totalServedSum = view.findViewById(R.id.totalSumServed_text);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        class_report_list.addItemDecoration(new DividerItemDecoration(getContext(),ContextCompat.getDrawable(getContext(),R.drawable.linear_divider)));
        class_report_list.setLayoutManager(linearLayoutManager);

        // Requests today's summary at once. The result arrives later through getClassSummary and
        // the two total callbacks.
        dao.getclassSummary(new RequestToReportClass(school_identifier, Utils.getFormatDate(date,"yyyy-MM-dd")));
        return view;
    }

    @Override
    public void setAdapter(Object data) {
        // The unchecked cast requires a list of ClassSummary, which is what getClassSummary passes
        // in.
        CellClassSummaryAdapter adapter = new CellClassSummaryAdapter(getContext(), (ArrayList<ClassSummary>) data);
        class_report_list.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void tryAgainPressed() {
        // Re-requests the date of the last callServices call, or today's date if there was none.
        callServices(date);
    }

    /**
     * Also reveals the list, so when a BaseFragment success callback calls stopProgress, the
     * results become visible.
     */
    public void stopProgress(){
        super.stopProgress();
        contentList.setVisibility(View.VISIBLE);
    }

    public void startProgress(){
        super.startProgress();
        contentList.setVisibility(View.GONE);
    }

    /**
     * Hides the list so that old rows are not shown next to the error panel.
     */
    @Override
    public void handlerError(String title, String message) {
        super.handlerError(title, message);
        contentList.setVisibility(View.GONE);
    }


    @Override
    public void callServices(Date startDate, Date endDate) {
        // If use date range, method not implements in this controller.
    }

    @Override
    public void callServices(Date startDate, Date endDate, @Nullable Integer serviceType) {
        // If use date range, method not implements in this controller.
    }

    /**
     * Shows the spinner and hides the list, then stores the date before the request, so a later
     * try again uses it.
     */
    @Override
    public void callServices(Date date) {
        startProgress();
        this.date = date;
        dao.getclassSummary(new RequestToReportClass(school_identifier, Utils.getFormatDate(this.date,"yyyy-MM-dd")));
    }
    /**
     * Delegates to the base handler, which either fills the adapter or shows the no-results
     * message.
     */
    @Override
    public void getClassSummary(ArrayList<ClassSummary> classSummaries) {
        super.getClassSummary(classSummaries);
    }

    /**
     * Sums the requested count of every class and displays it. An empty list shows 0, and classes
     * with 10, 5 and 0 requested show 15.
     */
    @Override
    public void getTotalRequestedForClassSummary(ArrayList<ClassSummary> classSummaries) {
        int total = 0;
        for (ClassSummary classSummary:classSummaries){
            total += classSummary.getTotalRequested();
        }

        totalRequestedSum.setText(String.valueOf(total));
    }

    /**
     * Same summation for served counts; for example, classes with 8 and 4 served display 12.
     */
    @Override
    public void getTotalServedForClassSummary(ArrayList<ClassSummary> classSummaries) {
        int total = 0;
        for (ClassSummary classSummary:classSummaries){
            total += classSummary.getTotalServed();
        }
        totalServedSum.setText(String.valueOf(total));

    }

    // region not implements

    @Override
    public void handlerTimeoutError(String title, String message) {
        // The activity ends the session.
        ((HandlerErrorListener) getActivity()).handlerTimeoutError(title, message);
    }

    /**
     * Meal and menu callbacks from the MealsDao created in BaseFragment have no effect on this
     * report.
     */
    @Override
    public void getDailyOrders(ArrayList<Orders> orders) { }

    @Override
    public void getDailyOrdersBySchool(ArrayList<Orders> orders){ }

    @Override
    public void changeNoShowRow(ChildDetails childDetails, boolean isSelected) { }

    @Override
    public void submitSuccess(){ }

    @Override
    public void getChildrens(ArrayList<Children> childrens) {}

    @Override
    public void getChildrensDetails(ArrayList<ChildDetails> childDetails) {}

    @Override
    public void getServiceTypes(ArrayList<ServiceTypes> services) {}

    @Override
    public void getMenuDay(Menu menu) {}

    @Override
    public void pressedTaken(ChildDetails child, int position, LottieAnimationView animationView, View view) {}

    @Override
    public void pressedTakenDone(Children details) { }

    @Override
    public void pressedDetailedTakenDone(ChildDetails child) { }

    @Override
    public void showNoteInfo(String note) {}

    @Override
    public void getMenuForOrders(SchoolMenus schoolMenus) {}

    @Override
    public void getSchoolMenus(ArrayList<SchoolMenus> schoolMenus) {}

    // endregion not implements

}
