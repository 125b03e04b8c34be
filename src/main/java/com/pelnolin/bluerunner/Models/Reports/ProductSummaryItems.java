/*
 * Summarises one product within a meal course: its name, requested and served totals, and a
 * per-customer-type breakdown that reuses MealCourseTotals. Unlike its sibling report classes it
 * does not extend Models. Like them, it stores its totals as given without summing the breakdown.
 */
package com.pelnolin.bluerunner.Models.Reports;

import java.util.ArrayList;

public class ProductSummaryItems {

    private String productName;
    private int totalRequested;
    private int totalServed;
    /**
     * Starts empty, so the getter returns a non-null list unless the setter is given null.
     */
    private ArrayList<MealCourseTotals> customerTypeSummaryItems=new ArrayList<MealCourseTotals>();

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    public ArrayList<MealCourseTotals> getCustomerTypeSummaryItems() {
        return customerTypeSummaryItems;
    }

    public void setCustomerTypeSummaryItems(ArrayList<MealCourseTotals> customerTypeSummaryItems) {
        this.customerTypeSummaryItems = customerTypeSummaryItems;
    }
}
