package com.pelnolin.bluerunner.Models.Meals;

import java.io.Serializable;

/**
 * One chosen product of a meal register, in the flat form the register is submitted with.
 */
public class MealSubmitOrderItem implements Serializable {
    private String productCode;
    private int mealCourseId;
    private String name;
    private String description;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getMealCourseId() {
        return mealCourseId;
    }

    public void setMealCourseId(int mealCourseId) {
        this.mealCourseId = mealCourseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
