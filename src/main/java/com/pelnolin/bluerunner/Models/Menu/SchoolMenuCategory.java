package com.pelnolin.bluerunner.Models.Menu;

import java.io.Serializable;

/**
 * A category of a course group: the product codes it offers and its display order.
 */
public class SchoolMenuCategory implements Serializable {
    private int categoryOrder;
    private String[] productCodes = new String[0];

    public int getCategoryOrder() {
        return categoryOrder;
    }

    public String[] getProductCodes() {
        return productCodes;
    }
}
