/*
 * Holds one price row: the price of a product code within a course for a customer type, with the
 * type given both as an ID and as a name. The fields are independent plain values, so setting
 * customerTypeId leaves customerType unchanged and the reverse. price is a double that reads 0.0
 * until set.
 */
package com.pelnolin.bluerunner.Models.Menu;

import java.io.Serializable;

public class SchoolMenuPrices implements Serializable {

    private int courseId;
    private double price;
    private int customerTypeId;
    private String customerType;
    private String productCode;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCustomerTypeId() {
        return customerTypeId;
    }

    public String getCustomerType() {
        return customerType;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public void setCustomerTypeId(int customerTypeId) {
        this.customerTypeId = customerTypeId;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
}
