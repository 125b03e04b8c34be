package com.pelnolin.bluerunner.Models.DataCollections;

import com.pelnolin.bluerunner.Models.Models;

/**
 * The named template behind a data collection or one of its fields. isDecimal is only set on
 * field templates; it keeps the server's JSON name.
 */
public class Template extends Models {

    private String name;
    private boolean isDecimal;

    public Template() {
    }

    public String getName() {
        return name;
    }

    public boolean isDecimal() {
        return isDecimal;
    }
}
