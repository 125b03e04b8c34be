package com.pelnolin.bluerunner.Models.Meals;

import java.io.Serializable;

/**
 * A school year as nested in a child's class.
 */
public class Year implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
