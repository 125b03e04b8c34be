/*
 * Builds one column of the choose-meal screen. A caller sets the course id and name, then appends
 * products one at a time. The product count is the size of that list.
 */
package com.pelnolin.bluerunner.Models.Menu;

import java.util.ArrayList;

/**
 * One column of the choose-meal screen: a course and the products shown in it.
 */
public class SelectMenuCategory {
    private int categoryID;
    private String categoryName;
    private ArrayList<SelectMenuProduct> displayProducts = new ArrayList<>();

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public ArrayList<SelectMenuProduct> getDisplayProducts() {
        return displayProducts;
    }

    /**
     * Appends with no check, so a product added twice is shown twice and counted twice.
     */
    public void addToDisplayProducts(SelectMenuProduct product) {
        displayProducts.add(product);
    }

    public int getProductCount() {
        return displayProducts.size();
    }
}
