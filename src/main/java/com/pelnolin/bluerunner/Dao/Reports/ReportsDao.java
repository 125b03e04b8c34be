/*
 * Requests report data through ReportsServices and delivers each result asynchronously to one
 * ReportsListener. The production summary and meal numbers arrive as typed bodies passed straight
 * on, while class summaries and special diet orders arrive as raw JSON arrays parsed here with
 * Gson into lists. Every method shares the same error routing: 401 goes to handlerTimeoutError,
 * other unsuccessful statuses and transport failures go to handlerError with the consult_error
 * text. The calls share no state besides the service proxy and listener, so they may run
 * concurrently and finish in any order.
 */
package com.pelnolin.bluerunner.Dao.Reports;

import android.content.Context;

import com.pelnolin.bluerunner.Dao.Dao;
import com.pelnolin.bluerunner.Listeners.Reports.ReportsListener;
import com.pelnolin.bluerunner.Models.Reports.ClassSummary;
import com.pelnolin.bluerunner.Models.Reports.MealNumber;
import com.pelnolin.bluerunner.Models.Reports.ProductionSummary;
import com.pelnolin.bluerunner.Models.Reports.RequestToReport;
import com.pelnolin.bluerunner.Models.Reports.RequestToReportClass;
import com.pelnolin.bluerunner.Models.Reports.RequestToReportMeal;
import com.pelnolin.bluerunner.Models.Reports.SpecialDietOrders;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Services.Reports.ReportsServices;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses context, retrofit and getError from the Dao superclass.
 */
public class ReportsDao extends Dao{

    /**
     * Retrofit proxy for the report endpoints, built once in the constructor and used by all four
     * request methods.
     */
    private ReportsServices cService;
    /**
     * Stored as the specific listener type so the callbacks can reach report-only methods; the
     * superclass gets the same object.
     */
    private ReportsListener listener;

    public ReportsDao(Context context, ReportsListener listener) {
        super(context, listener);
        this.listener = listener;
        cService = retrofit.create(ReportsServices.class);
    }

    /**
     * Retrofit's converter has already produced the ProductionSummary, so unlike the list methods
     * there is no manual Gson step.
     */
    public void getProductionSummary(RequestToReport requestToReport){
        Call<ProductionSummary> call = cService.getProductionSummary(requestToReport);
        call.enqueue(new Callback<ProductionSummary>() {
            @Override
            public void onResponse(Call<ProductionSummary> call, Response<ProductionSummary> response) {
                if (response.isSuccessful()){
                    ProductionSummary summary = response.body();
                    listener.getProductionSummarySuccess(summary);
                }else{
                    if (response.code() == 401)
                        listener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                                getError(response));
                    else
                        listener.handlerError(context.getString(R.string.consult_error),
                                getError(response));
                }
            }

            @Override
            public void onFailure(Call<ProductionSummary> call, Throwable t) {
                listener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

    /**
     * Same pattern as getProductionSummary, using the meal request model and the getProductionMeal
     * endpoint.
     */
    public void getMealNumbers(RequestToReportMeal requestToReportMeal){
        Call<MealNumber> call = cService.getProductionMeal(requestToReportMeal);
        call.enqueue(new Callback<MealNumber>() {
            @Override
            public void onResponse(Call<MealNumber> call, Response<MealNumber> response) {
                if (response.isSuccessful()){
                    MealNumber mealNumber = response.body();
                    listener.getMealNumber(mealNumber);
                }else{
                    if (response.code() == 401)
                        listener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                                getError(response));
                    else
                        listener.handlerError(context.getString(R.string.consult_error),
                                getError(response));
                }
            }

            @Override
            public void onFailure(Call<MealNumber> call, Throwable t) {
                listener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

    /**
     * The body is a raw JsonArray here, so it is stringified and parsed with a TypeToken to keep
     * the element type.
     */
    public void getclassSummary(RequestToReportClass requestToReportClass){
        Call<JsonArray> call = cService.getClassSummary(requestToReportClass);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()){
                    String classSummaryResponse = response.body().toString();
                    Type listType = new TypeToken<List<ClassSummary>>(){}.getType();
                    // Gson builds an ArrayList for a List type, which is what lets the result be
                    // held as an ArrayList here.
                    ArrayList<ClassSummary> classSummary = new Gson().fromJson(classSummaryResponse, listType);

                    // The three listener methods receive the same list instance in this fixed
                    // order, so any change one of them makes to the list is seen by the next.
                    listener.getClassSummary(classSummary);
                    listener.getTotalRequestedForClassSummary(classSummary);
                    listener.getTotalServedForClassSummary(classSummary);
                }else{
                    // A 401 goes to the timeout handler and any other failing status to the
                    // general handler, both with the inherited getError result as detail.
                    if (response.code() == 401)
                        listener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                                getError(response));
                    else
                        listener.handlerError(context.getString(R.string.consult_error),
                                getError(response));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // Transport or conversion failures are reported with the throwable's message,
                // which may be null.
                listener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

    /**
     * Takes the same request model as the class summary and parses the returned array into
     * SpecialDietOrders in the same way.
     */
    public void getSpecialDietOrders(RequestToReportClass requestToReportClass){
        Call<JsonArray> call = cService.getSpecialDietOrders(requestToReportClass);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()){
                    String specialDietResponse = response.body().toString();
                    Type listType = new TypeToken<List<SpecialDietOrders>>(){}.getType();
                    ArrayList<SpecialDietOrders> specialDietOrders = new Gson().fromJson(specialDietResponse, listType);
                    // Only one listener method is called here, unlike the class summary which
                    // feeds three.
                    listener.getSpecialDietOrders(specialDietOrders);
                }else{
                    if (response.code() == 401)
                        listener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                                getError(response));
                    else
                        listener.handlerError(context.getString(R.string.consult_error),
                                getError(response));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                listener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

}
