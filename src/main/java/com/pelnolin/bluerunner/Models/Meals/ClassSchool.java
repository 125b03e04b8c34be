package com.pelnolin.bluerunner.Models.Meals;

import java.io.Serializable;

/**
 * The school link of a class in the OData children list: the class's year and whether that year
 * has no choice of meal.
 */
public class ClassSchool implements Serializable {
    private boolean noChoice;
    private Year year;

    public boolean isNoChoice() {
        return noChoice;
    }

    public Year getYear() {
        return year;
    }
}
