/*
 * Retrofit endpoints for reports, each a POST whose body holds the report parameters. Production
 * summary and meal numbers map to typed models, and the class and special-diet reports return raw
 * arrays.
 */
package com.pelnolin.bluerunner.Services.Reports;

import com.pelnolin.bluerunner.Models.Reports.MealNumber;
import com.pelnolin.bluerunner.Models.Reports.ProductionSummary;
import com.pelnolin.bluerunner.Models.Reports.RequestToReport;
import com.pelnolin.bluerunner.Models.Reports.RequestToReportClass;
import com.pelnolin.bluerunner.Models.Reports.RequestToReportMeal;
import com.google.gson.JsonArray;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReportsServices {

    @POST("reports/productionSummary")
    Call<ProductionSummary> getProductionSummary(@Body RequestToReport reportsParams);

    @POST("reports/mealNumbers")
    Call<MealNumber> getProductionMeal(@Body RequestToReportMeal reportsMealParams);

    /**
     * Class summary and special diet orders use the same RequestToReportClass body type.
     */
    @POST("reports/classSummary")
    Call<JsonArray> getClassSummary(@Body RequestToReportClass reportsParams);

    @POST("reports/SpecialDietOrders")
    Call<JsonArray> getSpecialDietOrders(@Body RequestToReportClass reportsParams);

}
