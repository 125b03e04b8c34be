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

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
