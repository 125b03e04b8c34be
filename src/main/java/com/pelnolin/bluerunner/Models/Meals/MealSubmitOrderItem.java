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

    public void setMealCourseId(int mealCourseId) {
        this.mealCourseId = mealCourseId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
