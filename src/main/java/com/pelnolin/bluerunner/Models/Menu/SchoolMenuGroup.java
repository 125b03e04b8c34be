/*
 * Holds one group within a course: its position in the course's order, its code, and its
 * categories in list order. There is no constructor, so categories is null until setCategories is
 * called, and the getter returns the stored list itself.
 */
package com.pelnolin.bluerunner.Models.Menu;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolMenuGroup implements Serializable {

    private int groupOrder;
    private String groupCode;
    private ArrayList<SchoolMenuCategory> categories;

    public int getGroupOrder() {
        return groupOrder;
    }

    public void setGroupOrder(int groupOrder) {
        this.groupOrder = groupOrder;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public ArrayList<SchoolMenuCategory> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<SchoolMenuCategory> categories) {
        this.categories = categories;
    }

}
