/*
 * Callback set for report results, whose methods receive special-diet orders, a meal number, class
 * summaries (served, requested or plain) or a production summary. Two methods instead take a
 * filter value, one as an Integer and one as a String. It also extends HandlerErrorListener.
 */
package com.pelnolin.bluerunner.Listeners.Reports;

import com.pelnolin.bluerunner.Listeners.HandlerErrorListener;
import com.pelnolin.bluerunner.Models.Reports.ClassSummary;
import com.pelnolin.bluerunner.Models.Reports.MealNumber;
import com.pelnolin.bluerunner.Models.Reports.ProductionSummary;
import com.pelnolin.bluerunner.Models.Reports.SpecialDietOrders;

import java.util.ArrayList;

public interface ReportsListener extends HandlerErrorListener {
    void getSpecialDietOrders(ArrayList<SpecialDietOrders> specialDietOrders);

    void getMealNumber(MealNumber mealNumber);

    void getTotalServedForClassSummary(ArrayList<ClassSummary> classSummaries);

    void getTotalRequestedForClassSummary(ArrayList<ClassSummary> classSummaries);

    void getClassSummary(ArrayList<ClassSummary> classSummaries);

    void getProductionSummarySuccess(ProductionSummary productionSummary);

    void filterServiceTypeReport(Integer filter);

    void filterNumberReport(String filter);
}
