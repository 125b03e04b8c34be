/*
 * One day's menu: its date, cycle and menu codes, service type and label, closure reason, and the
 * ordered list of courses. Menu builds these days by appending courses with setMeal.
 */
package com.pelnolin.bluerunner.Models.Menu;

import com.pelnolin.bluerunner.Models.Meals.ServiceTypes;
import com.pelnolin.bluerunner.Models.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuDay extends Models implements Serializable {
    private String date;
    /**
     * Starts empty. Courses keep the order they were appended in, which for days built by Menu
     * follows section, then option, then course order.
     */
    private ArrayList<MealCourse> mealCourseGroup =new ArrayList<>();
    private String menuCycleCode;
    private String menuCode;
    private ServiceTypes serviceType;
    private String serviceLabel;
    private String closureReason;
    public MenuDay() {

    }
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<MealCourse> getMealCourseGroup() {
        return mealCourseGroup;
    }

    public void setMealCourseGroup(ArrayList<MealCourse> mealCourseGroup) {
        this.mealCourseGroup = mealCourseGroup;
    }
    /**
     * Appends one course and allows duplicates. setMealCourseGroup replaces the whole list
     * instead.
     */
    public void setMeal(MealCourse mealCourse) {
        this.mealCourseGroup.add(mealCourse);
    }

    public String getMenuCycleCode() {
        return menuCycleCode;
    }

    public void setMenuCycleCode(String menuCycleCode) {
        this.menuCycleCode = menuCycleCode;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public ServiceTypes getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceTypes serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceLabel() {
        return serviceLabel;
    }

    public void setServiceLabel(String serviceLabel) {
        this.serviceLabel = serviceLabel;
    }

    public String getClosureReason() {
        return closureReason;
    }

    public void setClosureReason(String closureReason) {
        this.closureReason = closureReason;
    }
}
