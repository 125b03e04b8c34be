package com.pelnolin.bluerunner.Models.Reports;

import com.pelnolin.bluerunner.Models.Models;

/**
 * One child with a special diet who has an order on the report day.
 */
public class SpecialDietOrders extends Models {
    private String firstName;
    private String lastName;
    private String className;
    private String yearName;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getClassName() {
        return className;
    }

    public String getYearName() {
        return yearName;
    }
}
