/*
 * Holds one course of a school menu day: its identity and display text, its place in the day's
 * order, and its selection rules. Those rules cover whether a choice is offered or required, the
 * minimum and maximum number of products, the course type, and how default products and group
 * pricing apply. It also keeps the ordered groups beneath it. It is a plain Serializable data
 * holder with no logic. Apart from the setters, only the constructor assigns a field, giving
 * groups an empty list.
 */
package com.pelnolin.bluerunner.Models.Menu;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolMenuCourse implements Serializable {

    /**
     * Exposed through getCourseID and setCourseID, so code that looks accessors up by name must
     * use the ID spelling rather than the field's Id.
     */
    private int courseId;
    private String courseName;
    private String courseDescription;
    private int courseOrder;
    private String courseGrouping;
    private boolean courseIsChoosable;
    private boolean courseIsRequired;
    /**
     * Both bounds default to 0, and the setters store any int as given, negatives included.
     * Keeping the minimum at or below the maximum is left to the caller.
     */
    private int courseMaxProductSelection;
    private int courseMinProductSelection;
    private String courseType;
    /**
     * Like the other flags, these default to false and change only through their setters.
     */
    private boolean courseIncludeDefaultProducts;
    private boolean courseApplyGroupPriceToDefaultProducts;
    private ArrayList<SchoolMenuGroup> groups;

    public int getCourseID() {
        return courseId;
    }

    public void setCourseID(int courseID) {
        this.courseId = courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseDescription() {
        return courseDescription;
    }

    public void setCourseDescription(String courseDescription) {
        this.courseDescription = courseDescription;
    }

    public int getCourseOrder() {
        return courseOrder;
    }

    public void setCourseOrder(int courseOrder) {
        this.courseOrder = courseOrder;
    }

    public String getCourseGrouping() {
        return courseGrouping;
    }

    public void setCourseGrouping(String courseGrouping) {
        this.courseGrouping = courseGrouping;
    }

    public boolean getCourseIsChoosable() {
        return courseIsChoosable;
    }

    public void setCourseIsChoosable(boolean courseIsChoosable) {
        this.courseIsChoosable = courseIsChoosable;
    }

    public boolean getCourseIsRequired() {
        return courseIsRequired;
    }

    public void setCourseIsRequired(boolean courseIsRequired) {
        this.courseIsRequired = courseIsRequired;
    }

    public int getCourseMaxProductSelection() {
        return courseMaxProductSelection;
    }

    public void setCourseMaxProductSelection(int courseMaxProductSelection) {
        this.courseMaxProductSelection = courseMaxProductSelection;
    }

    public int getCourseMinProductSelection() {
        return courseMinProductSelection;
    }

    public void setCourseMinProductSelection(int courseMinProductSelection) {
        this.courseMinProductSelection = courseMinProductSelection;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public boolean getCourseIncludeDefaultProducts() {
        return courseIncludeDefaultProducts;
    }

    public void setCourseIncludeDefaultProducts(boolean courseIncludeDefaultProducts) {
        this.courseIncludeDefaultProducts = courseIncludeDefaultProducts;
    }

    public boolean getCourseApplyGroupPriceToDefaultProducts() {
        return courseApplyGroupPriceToDefaultProducts;
    }

    public void setCourseApplyGroupPriceToDefaultProducts(boolean courseApplyGroupPriceToDefaultProducts) {
        this.courseApplyGroupPriceToDefaultProducts = courseApplyGroupPriceToDefaultProducts;
    }

    /**
     * Returns the stored list itself, so adding to it changes this course. setGroups can replace
     * the list, including with null, after which callers no longer get the empty list the
     * constructor made.
     */
    public ArrayList<SchoolMenuGroup> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<SchoolMenuGroup> groups) {
        this.groups = groups;
    }

    /**
     * Starts groups as an empty list so a freshly built course can be iterated at once. The other
     * reference fields stay null until set.
     */
    public SchoolMenuCourse(){
        this.groups = new ArrayList<SchoolMenuGroup>();
    }

}
