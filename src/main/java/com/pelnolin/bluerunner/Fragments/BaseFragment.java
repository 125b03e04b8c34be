/*
 * Provides the shared behaviour of report screens: on creation it builds a ReportsDao and a
 * MealsDao that report back to this fragment, and reads the stored school identifier and school
 * name. A subclass wires the progress spinner and try-again panel through buildProgressInclude,
 * issues requests through its callServices variants, and renders data in setAdapter. Each report
 * callback checks for an empty result. Non-empty data hides the progress views and goes to
 * setAdapter, while an empty list shows a "no results" message in the try-again panel. Pressing
 * try again calls tryAgainPressed, which does nothing unless a subclass overrides it.
 */
package com.pelnolin.bluerunner.Fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelnolin.bluerunner.Dao.Meals.MealsDao;
import com.pelnolin.bluerunner.Dao.Reports.ReportsDao;
import com.pelnolin.bluerunner.Listeners.Meals.MealsDaoListener;
import com.pelnolin.bluerunner.Listeners.Reports.ReportsListener;
import com.pelnolin.bluerunner.Listeners.ManagerSession;
import com.pelnolin.bluerunner.Models.Reports.ClassSummary;
import com.pelnolin.bluerunner.Models.Reports.MealNumber;
import com.pelnolin.bluerunner.Models.Reports.ProductionSummary;
import com.pelnolin.bluerunner.Models.Reports.SpecialDietOrders;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.Date;

public abstract class BaseFragment extends Fragment implements ReportsListener , MealsDaoListener {
    ProgressBar progress_bar;
    ViewGroup containerTryAgain;
    TextView titleTryAgain;
    Button tryAgain;
    protected ReportsDao dao;
    protected MealsDao mealsDao;
    public MealNumber mealNumberResult;
    String schoolName;
    /**
     * Identifier of the school read from shared preferences; subclasses put it into their report
     * requests.
     */
    int school_identifier;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = new ReportsDao(getContext(),this);
        mealsDao =  new MealsDao(getContext(),this);
        // getActivity is used here, so this relies on the fragment being attached before onCreate,
        // which the Fragment lifecycle guarantees.
        school_identifier = SharedPreferencesManager.instance(getActivity()).getSchool();
        schoolName = SharedPreferencesManager.instance(getActivity()).getNameSchool();
    }

    /**
     * Must be called with the included progress layout before any start, stop or callback method
     * runs, because those dereference the four view fields set here and would throw
     * NullPointerException otherwise.
     */
    public void buildProgressInclude(ViewGroup view){
        progress_bar = view.findViewById(R.id.progress_icon);
        containerTryAgain = view.findViewById(R.id.content_try_again);
        titleTryAgain = view.findViewById(R.id.title_try_again);
        tryAgain = view.findViewById(R.id.try_again);

        tryAgain.setOnClickListener(try_again_pressed);
    }

    /**
     * Subclasses override this and startProgress to toggle their own content as well, and the
     * callbacks below reach those overrides.
     */
    public void stopProgress(){
        progress_bar.setVisibility(View.GONE);
        containerTryAgain.setVisibility(View.GONE);
    }
    public void startProgress(){
        progress_bar.setVisibility(View.VISIBLE);
        containerTryAgain.setVisibility(View.GONE);
    }

    public abstract void callServices(Date date);
    public abstract void callServices(Date startDate,Date endDate);
    public abstract void callServices(Date startDate,Date endDate, Integer serviceType);
    public abstract void setAdapter(Object data);
    public void tryAgainPressed() {}

    View.OnClickListener try_again_pressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tryAgainPressed();
        }
    };

    @Override
    public void getProductionSummarySuccess(ProductionSummary productionSummary) {
        // An empty course list counts as no result. Progress is hidden directly rather than
        // through stopProgress, so a subclass's content is not revealed alongside the message.
        if (productionSummary.getMealCourseSummaryItems().size() > 0) {
            stopProgress();
            setAdapter(productionSummary.adaptedData());
        } else {
            titleTryAgain.setText("The report did not bring results.");
            progress_bar.setVisibility(View.GONE);
            containerTryAgain.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handlerError(String title, String message) {
        // The title and message arguments are not displayed; a fixed message is always shown.
        titleTryAgain.setText("Failed to retrieve report. Please try again and make sure you have internet connection.");
        progress_bar.setVisibility(View.GONE);
        containerTryAgain.setVisibility(View.VISIBLE);
    }

    @Override
    public void sessionExpired() { ((ManagerSession) getActivity()).sessionExpired(); }

    @Override
    public void getSpecialDietOrders(ArrayList<SpecialDietOrders> specialDietOrders) {
        if (specialDietOrders.size() > 0){
            stopProgress();
            setAdapter(specialDietOrders);
        } else {
            titleTryAgain.setText("The report did not bring results.");
            progress_bar.setVisibility(View.GONE);
            containerTryAgain.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void getClassSummary(ArrayList<ClassSummary> classSummaries) {
        if (classSummaries.size() > 0){
            stopProgress();
            setAdapter(classSummaries);
        } else {
            titleTryAgain.setText("The report did not bring results.");
            progress_bar.setVisibility(View.GONE);
            containerTryAgain.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void getMealNumber(MealNumber mealNumber) {
        // Stored before the emptiness check, so mealNumberResult holds the last response even when
        // it has no schools.
        mealNumberResult = mealNumber;
        if (mealNumber.getMealNumbersBySchools().size() > 0){
            stopProgress();
            setAdapter(mealNumber.getMealNumbersBySchools());
        } else {
            titleTryAgain.setText("The report did not bring results.");
            progress_bar.setVisibility(View.GONE);
            containerTryAgain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The default ignores filter requests; subclasses that filter override it.
     */
    @Override
    public void filterNumberReport(String service) { }

    @Override
    public void filterServiceTypeReport(Integer serviceType) {}

}
