/*
 * One course of a menu: its id, name and description, its products, its display order and the
 * customer types it serves. The section fields are filled in by Menu.getMenuForTheChild when it
 * copies a course into a child's MenuDay. Courses taken as they are from the school menu keep
 * their defaults.
 */
package com.pelnolin.bluerunner.Models.Menu;

import com.pelnolin.bluerunner.Models.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class MealCourse extends Models implements Serializable {
    /**
     * Menu compares this id with an int, which unboxes it, so it must be non-null for courses in
     * the first school-menu day.
     */
    private Integer mealCourseId;
    private String mealCourseName;
    private String mealCourseDescription;
    private ArrayList<Products> products = new ArrayList<>();
    private int order;
    private ArrayList<Integer> availableForCustomerTypes = new ArrayList<>();

    /**
     * Menu sets section to the index of the MenuSections in the customer type's list, and
     * sectionOptions to the index of the option within it. For example, section 1 with
     * sectionOptions 0 means the first option of the second section.
     */
    private int section;
    private int sectionOptions;
    /**
     * requiredSection is copied from the section's isRequired. requiredMealCourse is copied from
     * the option's course entry.
     */
    private boolean requiredSection;
    private boolean anySelected;
    private boolean requiredMealCourse;

    public Integer getMealCourseId() {
        return mealCourseId;
    }

    public void setMealCourseId(Integer mealCourseId) {
        this.mealCourseId = mealCourseId;
    }

    public String getMealCourseName() {
        return mealCourseName;
    }

    public void setMealCourseName(String mealCourseName) {
        this.mealCourseName = mealCourseName;
    }

    public String getMealCourseDescription() {
        return mealCourseDescription;
    }

    public void setMealCourseDescription(String mealCourseDescription) {
        this.mealCourseDescription = mealCourseDescription;
    }

    public ArrayList<Products> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<Products> products) {
        this.products = products;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public ArrayList<Integer> getAvailableForCustomerTypes() {
        return availableForCustomerTypes;
    }

    public void setAvailableForCustomerTypes(ArrayList<Integer> availableForCustomerTypes) {
        this.availableForCustomerTypes = availableForCustomerTypes;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public int getSectionOptions() {
        return sectionOptions;
    }

    public void setSectionOptions(int sectionOptions) {
        this.sectionOptions = sectionOptions;
    }

    public boolean isRequiredSection() {
        return requiredSection;
    }

    public void setRequiredSection(boolean requiredSection) {
        this.requiredSection = requiredSection;
    }

    public boolean isAnySelected() {
        return anySelected;
    }

    public void setAnySelected(boolean anySelected) {
        this.anySelected = anySelected;
    }

    public boolean isRequiredMealCourse() {
        return requiredMealCourse;
    }

    public void setRequiredMealCourse(boolean requiredMealCourse) {
        this.requiredMealCourse = requiredMealCourse;
    }
}
