/*
 * Records the outcome of checking one course: its ID, whether group validation applies, the
 * grouping it was checked under, and whether it passed.
 */
package com.pelnolin.bluerunner.Models.Menu;

public class ValidatedSchoolMealCourse {
    private int courseId;
    private boolean applyGroupValidation;
    private boolean isValid;
    private String grouping;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public boolean getApplyGroupValidation() {
        return applyGroupValidation;
    }

    public void setApplyGroupValidation(boolean applyGroupValidation) {
        this.applyGroupValidation = applyGroupValidation;
    }

    public boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(boolean valid) {
        isValid = valid;
    }

    public String getGrouping() {
        return grouping;
    }

    public void setGrouping(String grouping) {
        this.grouping = grouping;
    }

    /**
     * Arguments come in the order courseId, applyGroupValidation, grouping, isValid, which differs
     * from the field order. Swapping the two booleans would still compile, so check call sites by
     * position.
     */
    public ValidatedSchoolMealCourse(int courseId, boolean applyGroupValidation, String grouping, boolean isValid) {
        this.courseId = courseId;
        this.applyGroupValidation = applyGroupValidation;
        this.grouping = grouping;
        this.isValid = isValid;
    }
}
