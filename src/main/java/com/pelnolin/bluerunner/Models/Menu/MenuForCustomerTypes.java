package com.pelnolin.bluerunner.Models.Menu;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The menu sections that apply to one customer type.
 */
public class MenuForCustomerTypes implements Serializable {
    private int customerTypeId;
    private ArrayList<MenuSections> menuSections = new ArrayList<>();

    public int getCustomerTypeId() {
        return customerTypeId;
    }

    public ArrayList<MenuSections> getMenuSections() {
        return menuSections;
    }
}
