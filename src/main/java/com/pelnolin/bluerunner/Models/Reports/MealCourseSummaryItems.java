/*
 * Summarises one meal course in a report: its id and name, requested and served totals, a
 * per-product breakdown and per-customer-type totals. The totals are stored as given and never
 * summed from the lists, so the code that fills the object must keep them in step.
 */
package com.pelnolin.bluerunner.Models.Reports;

import com.pelnolin.bluerunner.Models.Models;

import java.util.ArrayList;

public class MealCourseSummaryItems extends Models {

    private int mealCourseId;
    private String mealCourseName;
    /**
     * These counts are not recomputed from productSummaryItems or mealCourseTotals, so changing
     * those lists leaves the counts as they were.
     */
    private int totalRequested;
    private int totalServed;
    /**
     * Both lists start empty, so the getters return a non-null list unless a setter is given null.
     */
    private ArrayList<ProductSummaryItems> productSummaryItems = new ArrayList<ProductSummaryItems>();
    private ArrayList<MealCourseTotals> mealCourseTotals=new ArrayList<MealCourseTotals>();

    public int getMealCourseId() {
        return mealCourseId;
    }

    public void setMealCourseId(int mealCourseId) {
        this.mealCourseId = mealCourseId;
    }

    public String getMealCourseName() {
        return mealCourseName;
    }

    public void setMealCourseName(String mealCourseName) {
        this.mealCourseName = mealCourseName;
    }

    public int getTotalRequested() {
        return totalRequested;
    }

    public void setTotalRequested(int totalRequested) {
        this.totalRequested = totalRequested;
    }

    public int getTotalServed() {
        return totalServed;
    }

    public void setTotalServed(int totalServed) {
        this.totalServed = totalServed;
    }

    public ArrayList<ProductSummaryItems> getProductSummaryItems() {
        return productSummaryItems;
    }

    public void setProductSummaryItems(ArrayList<ProductSummaryItems> productSummaryItems) {
        this.productSummaryItems = productSummaryItems;
    }

    public ArrayList<MealCourseTotals> getMealCourseTotals() {
        return mealCourseTotals;
    }

    public void setMealCourseTotals(ArrayList<MealCourseTotals> mealCourseTotals) {
        this.mealCourseTotals = mealCourseTotals;
    }
}
