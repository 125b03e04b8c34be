package com.pelnolin.bluerunner.Models.DailyOrders;

import com.pelnolin.bluerunner.Models.Menu.Products;

import java.io.Serializable;

/**
 * One product of an order with the course it was ordered in.
 */
public class OrderItem implements Serializable {
    private Products product;
    private MealCourse mealCourse;

    public Products getProduct() {
        return product;
    }

    public void setProduct(Products product) {
        this.product = product;
    }

    public MealCourse getMealCourse() {
        return mealCourse;
    }

    public void setMealCourse(MealCourse mealCourse) {
        this.mealCourse = mealCourse;
    }
}
