package com.pelnolin.bluerunner.Models.Meals;

import java.io.Serializable;

/**
 * The customer type object expanded on a child (Children.customerType).
 */
public class CustomerType implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }
}
