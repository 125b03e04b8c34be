package com.pelnolin.bluerunner.Models.Menu;

import java.io.Serializable;

/**
 * A product of an order item or a menu course; selected marks it as picked in a menu day.
 */
public class Products implements Serializable {
    private String code;
    private String description;
    private boolean selected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSelected() {
        return selected;
    }
}
