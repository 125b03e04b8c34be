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
import com.pelnolin.bluerunner.Activities.ReportActivity;
import com.pelnolin.bluerunner.Adapters.DividerItemDecoration;
import com.pelnolin.bluerunner.Adapters.ReportsAdapter;
import com.pelnolin.bluerunner.Enums.TypeRowReport;
import com.pelnolin.bluerunner.Listeners.HandlerErrorListener;
import com.pelnolin.bluerunner.Models.DailyOrders.Orders;
import com.pelnolin.bluerunner.Models.Meals.ChildDetails;
import com.pelnolin.bluerunner.Models.Meals.Children;
import com.pelnolin.bluerunner.Models.Meals.ServiceTypes;
import com.pelnolin.bluerunner.Models.Menu.Menu;
import com.pelnolin.bluerunner.Models.Menu.SchoolMenus;
import com.pelnolin.bluerunner.Models.Reports.ClassSummary;
import com.pelnolin.bluerunner.Models.Reports.MealNumber;
import com.pelnolin.bluerunner.Models.Reports.MealNumbersBySchools;
import com.pelnolin.bluerunner.Models.Reports.NumbersItems;
import com.pelnolin.bluerunner.Models.Reports.ProductionSummary;
import com.pelnolin.bluerunner.Models.Reports.RequestToReportMeal;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Meal numbers of the current school for a date range, one table per school with a row per day
 * and a footer of column sums. The day spinner narrows the rows to one date and the service type
 * spinner asks the server again for that service only.
 */
public class MealNumbersReportFragment extends BaseFragment {
    RecyclerView reports;
    Date from, to;
    Integer serviceType;
    // "All days" or one yyyy-MM-dd date, as the day spinner passes it.
    String dayFilter = "All days";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with the current week, Monday to Sunday, as the tab's first label shows.
        ArrayList<Date> week = Utils.getCurrentWeek(new Date());
        from = week.get(0);
        to = week.get(week.size() - 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meal_numbers_report, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        reports = view.findViewById(R.id.meal_number);

        // Progress
        buildProgressInclude(view.findViewById(R.id.include_progress));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        reports.addItemDecoration(new DividerItemDecoration(getContext(), ContextCompat.getDrawable(getContext(), R.drawable.linear_divider)));
        reports.setLayoutManager(layoutManager);

        // The service types fill the activity's spinner; the first load asks for every service.
        mealsDao.getServiceTypes();
        dao.getMealNumbers(new RequestToReportMeal(Utils.getFormatDate(from, "yyyy-MM-dd"), Utils.getFormatDate(to, "yyyy-MM-dd"), school_identifier));
    }

    @Override
    public void callServices(Date date) {
        // This tab picks weeks, so a single date is not used.
    }

    @Override
    public void callServices(Date startDate, Date endDate) {
        callServices(startDate, endDate, serviceType);
    }

    @Override
    public void callServices(Date startDate, Date endDate, Integer serviceType) {
        startProgress();
        // The previous rows must not stay under a failed or empty report.
        reports.setAdapter(null);
        // Kept so try again and the service type filter repeat the same range.
        this.from = startDate;
        this.to = endDate;
        this.serviceType = serviceType;
        dayFilter = "All days";
        if (serviceType == null) {
            dao.getMealNumbers(new RequestToReportMeal(Utils.getFormatDate(from, "yyyy-MM-dd"), Utils.getFormatDate(to, "yyyy-MM-dd"), school_identifier));
        } else {
            dao.getMealNumbers(new RequestToReportMeal(Utils.getFormatDate(from, "yyyy-MM-dd"), Utils.getFormatDate(to, "yyyy-MM-dd"), school_identifier, serviceType));
        }
    }

    @Override
    public void getMealNumber(MealNumber mealNumber) {
        super.getMealNumber(mealNumber);
        // The day spinner lists the dates of this result; an empty result leaves it empty.
        if (mealNumber.getMealNumbersBySchools().size() > 0) {
            ((ReportActivity) getActivity()).setFilterSpinner(mealNumber.getDailyTotals());
        } else {
            ((ReportActivity) getActivity()).clearFilter();
        }
    }

    @Override
    public void getServiceTypes(ArrayList<ServiceTypes> list) {
        ((ReportActivity) getActivity()).setServiceTypeSpinner(list);
    }

    @Override
    public void filterNumberReport(String day) {
        dayFilter = day;
        if (mealNumberResult != null && mealNumberResult.getMealNumbersBySchools().size() > 0) {
            setAdapter(mealNumberResult.getMealNumbersBySchools());
        }
    }

    @Override
    public void filterServiceTypeReport(Integer serviceType) {
        callServices(from, to, serviceType);
    }

    @Override
    public void setAdapter(Object data) {
        // Each school gives a header, one row per day that passes the day filter, and a footer.
        ProductionSummary holder = new ProductionSummary();
        ArrayList<ProductionSummary.ProductionSummaryadapted> rows = new ArrayList<>();
        for (MealNumbersBySchools school : (ArrayList<MealNumbersBySchools>) data) {
            ArrayList<String> header = new ArrayList<>(Arrays.asList(school.getSchoolName(), "EY", "EYPP", "UIFSM", "KS1 PP", "KS2", "KS2 PP", "KS3", "KS3 PP", "KS4", "KS4 PP", "Staff", "Staff Duty", "Staff Dessert", "Staff Duty Dessert", "Others"));
            rows.add(holder.new ProductionSummaryadapted(TypeRowReport.HEADER, header));
            int[] sums = new int[header.size() - 1];
            for (NumbersItems item : school.getMealNumbersItems()) {
                if (!dayFilter.equals("All days") && !dayFilter.equals(item.getDateWithoutHour())) {
                    continue;
                }
                int[] values = {item.getEy(), item.getEypp(), item.getUifsm(), item.getkS1PP(), item.getkS2(), item.getkS2PP(), item.getkS3(), item.getkS3PP(), item.getkS4(), item.getkS4PP(), item.getStaff(), item.getStaffDuty(), item.getStaffDessert(), item.getStaffDutyDessert(), item.getOthers()};
                ArrayList<String> row = new ArrayList<>();
                row.add(item.getDateWithoutHour());
                for (int i = 0; i < values.length; i++) {
                    row.add(String.valueOf(values[i]));
                    sums[i] += values[i];
                }
                rows.add(holder.new ProductionSummaryadapted(TypeRowReport.ROW, row));
            }
            ArrayList<String> footer = new ArrayList<>();
            footer.add("Total");
            for (int sum : sums) {
                footer.add(String.valueOf(sum));
            }
            rows.add(holder.new ProductionSummaryadapted(TypeRowReport.FOOTER, footer));
        }
        reports.setAdapter(new ReportsAdapter(getContext(), rows));
    }

    @Override
    public void tryAgainPressed() {
        // Repeats the last range and service type.
        callServices(from, to, serviceType);
    }

    @Override
    public void handlerError(String title, String message) {
        super.handlerError(title, message);
        ((ReportActivity) getActivity()).clearFilter();
    }

    @Override
    public void handlerTimeoutError(String title, String message) {
        // The activity ends the session.
        ((HandlerErrorListener) getActivity()).handlerTimeoutError(title, message);
    }

    // region not implements

    @Override
    public void submitSuccess() { }

    @Override
    public void pressedDetailedTakenDone(ChildDetails child) { }

    @Override
    public void pressedTaken(ChildDetails child, int position, LottieAnimationView animationView, View view) { }

    @Override
    public void showNoteInfo(String note) { }

    @Override
    public void pressedTakenDone(Children children) { }

    @Override
    public void changeNoShowRow(ChildDetails child, boolean value) { }

    @Override
    public void getTotalRequestedForClassSummary(ArrayList<ClassSummary> list) { }

    @Override
    public void getTotalServedForClassSummary(ArrayList<ClassSummary> list) { }

    @Override
    public void getSchoolMenus(ArrayList<SchoolMenus> schoolMenu) { }

    @Override
    public void getMenuForOrders(SchoolMenus schoolMenu) { }

    @Override
    public void getDailyOrders(ArrayList<Orders> list) { }

    @Override
    public void getDailyOrdersBySchool(ArrayList<Orders> list) { }

    @Override
    public void getMenuDay(Menu menu) { }

    @Override
    public void getChildrensDetails(ArrayList<ChildDetails> list) { }

    @Override
    public void getChildrens(ArrayList<Children> list) { }

    // endregion not implements
}
