package com.pelnolin.bluerunner.Models.Meals;

import java.io.Serializable;

/**
 * A meal service (for example lunch) as listed by GET ServiceTypes.
 */
public class ServiceTypes implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
