/*
 * Gives the requested and served counts for one customer type name, and both
 * MealCourseSummaryItems and ProductSummaryItems use it for their per-customer-type breakdowns.
 */
package com.pelnolin.bluerunner.Models.Reports;

import com.pelnolin.bluerunner.Models.Models;

public class MealCourseTotals extends Models {
    private String customerTypeName;

    /**
     * Both counts read 0 until set.
     */
    private int requested;
    private int served;

    public String getCustomerTypeName() {
        return customerTypeName;
    }

    public void setCustomerTypeName(String customerTypeName) {
        this.customerTypeName = customerTypeName;
    }

    public int getRequested() {
        return requested;
    }

    public void setRequested(int requested) {
        this.requested = requested;
    }

    public int getServed() {
        return served;
    }

    public void setServed(int served) {
        this.served = served;
    }
}
