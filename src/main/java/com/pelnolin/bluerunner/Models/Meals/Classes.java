package com.pelnolin.bluerunner.Models.Meals;

import java.io.Serializable;

/**
 * A child's class. The OData children list nests the year under school, while the banking cash
 * list puts the year on the class itself, so both links are kept.
 */
public class Classes implements Serializable {
    private String name;
    private ClassSchool school;
    private Year year;

    public String getName() {
        return name;
    }

    public ClassSchool getSchool() {
        return school;
    }

    public Year getYear() {
        return year;
    }
}
