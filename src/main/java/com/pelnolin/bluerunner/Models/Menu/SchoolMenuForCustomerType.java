/*
 * Pairs a customer type, given by name and numeric ID, with a course ID and the starting price of
 * that course for that type.
 */
package com.pelnolin.bluerunner.Models.Menu;

import java.io.Serializable;

public class SchoolMenuForCustomerType implements Serializable {

    private String customerType;
    private int customerTypeID;
    private int courseID;
    /**
     * A double with no currency or rounding applied here. It reads 0.0 until set, which cannot be
     * told apart from a real zero price.
     */
    private double initialCoursePrice;

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public int getCustomerTypeID() {
        return customerTypeID;
    }

    public void setCustomerTypeID(int customerTypeID) {
        this.customerTypeID = customerTypeID;
    }

    public int getCourseID() {
        return courseID;
    }

    public void setCourseID(int courseID) {
        this.courseID = courseID;
    }

    public double getInitialCoursePrice() {
        return initialCoursePrice;
    }

    public void setInitialCoursePrice(double initialCoursePrice) {
        this.initialCoursePrice = initialCoursePrice;
    }

}
