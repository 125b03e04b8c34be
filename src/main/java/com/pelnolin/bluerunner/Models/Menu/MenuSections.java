/*
 * Holds a menu section as nested data: the section has a required flag and a list of options, each
 * option has a list of meal courses, and each course has an id and its own required flag. The
 * getters return the live lists, so any change a caller makes to them changes this object.
 */
package com.pelnolin.bluerunner.Models.Menu;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A section of a menu: its options, each listing the meal courses it is made of.
 */
public class MenuSections implements Serializable {
    private boolean required;
    private ArrayList<Option> menuSectionOptions = new ArrayList<>();

    public boolean isRequired() {
        return required;
    }

    public ArrayList<Option> getMenuSectionOptions() {
        return menuSectionOptions;
    }

    public static class Option implements Serializable {
        private ArrayList<OptionCourse> menuSectionOptionMealCourses = new ArrayList<>();

        public ArrayList<OptionCourse> getMenuSectionOptionMealCourses() {
            return menuSectionOptionMealCourses;
        }
    }

    /**
     * A course keeps its own required flag, apart from the required flag of the section that holds
     * it.
     */
    public static class OptionCourse implements Serializable {
        private int mealCourseId;
        private boolean required;

        public int getMealCourseId() {
            return mealCourseId;
        }

        public boolean isRequired() {
            return required;
        }
    }
}
