package com.pelnolin.bluerunner.Models.DailyOrders;

import java.io.Serializable;

/**
 * The course of an order item (for example "Main"), as expanded on daily orders.
 */
public class MealCourse implements Serializable {
    private int id;
    private String name;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
