/*
 * Holds one day of a menu cycle: a day label, a day code and the day's courses in list order.
 * There is no constructor, so courses is null until setCourses is called, and the getter returns
 * the stored list itself.
 */
package com.pelnolin.bluerunner.Models.Menu;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolMenuDay implements Serializable {

    private String menuDay;
    private String menuDayCode;
    private ArrayList<SchoolMenuCourse> courses;

    public String getMenuDay() {
        return menuDay;
    }

    public void setMenuDay(String menuDay) {
        this.menuDay = menuDay;
    }

    public String getMenuDayCode() {
        return menuDayCode;
    }

    public void setMenuDayCode(String menuDayCode) {
        this.menuDayCode = menuDayCode;
    }

    public ArrayList<SchoolMenuCourse> getCourses() {
        return courses;
    }

    public void setCourses(ArrayList<SchoolMenuCourse> courses) {
        this.courses = courses;
    }

}
