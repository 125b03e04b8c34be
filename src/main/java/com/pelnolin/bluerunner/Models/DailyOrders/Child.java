package com.pelnolin.bluerunner.Models.DailyOrders;

import java.io.Serializable;

/**
 * The child an order belongs to; only the id is read.
 */
public class Child implements Serializable {
    private int id;

    public Child() {
    }

    public Child(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
