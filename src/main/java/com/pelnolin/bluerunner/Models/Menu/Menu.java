/*
 * Holds one day's menus in several variants (regular, special diet, no-choice, no-meal,
 * sustenance) plus the section layouts per customer type, and every list starts empty.
 * getMenuForTheChild chooses one MenuDay for a child. It tries the special-diet menu first, then
 * the no-choice menu, and then builds a day from the first regular menu filtered by the child's
 * customer-type sections. Only the first three menu lists and menuForCustomerTypes are read by
 * that method.
 */
package com.pelnolin.bluerunner.Models.Menu;

import com.pelnolin.bluerunner.Models.Meals.Children;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class Menu implements Serializable {
    private ArrayList<MenuDay> schoolMenu =new ArrayList<>();

    private ArrayList<MenuDay> specialSchoolMenu =new ArrayList<>();

    private ArrayList<MenuDay> noChoiceSchoolMenu =new ArrayList<>();

    private ArrayList<MenuForCustomerTypes> menuForCustomerTypes =new ArrayList<>();

    private ArrayList<MenuSections> specialDietMenuSections =new ArrayList<>();

    private ArrayList<MenuSections> noChoiceMenuSections =new ArrayList<>();

    private ArrayList<MenuDay> noMealSchoolMenu =new ArrayList<>();

    private ArrayList<MenuDay> sustenanceSchoolMenu =new ArrayList<>();

    private ArrayList<MenuSections> noMealMenuSections =new ArrayList<>();

    private ArrayList<MenuSections> sustenanceMenuSections =new ArrayList<>();

    public Menu() {
    }

    public ArrayList<MenuDay> getSchoolMenu() {
        return schoolMenu;
    }

    public void setSchoolMenu(ArrayList<MenuDay> schoolMenu) {
        this.schoolMenu = schoolMenu;
    }

    public ArrayList<MenuDay> getSpecialSchoolMenu() {
        return specialSchoolMenu;
    }

    public void setSpecialSchoolMenu(ArrayList<MenuDay> specialSchoolMenu) {
        this.specialSchoolMenu = specialSchoolMenu;
    }

    public ArrayList<MenuDay> getNoChoiceSchoolMenu() {
        return noChoiceSchoolMenu;
    }

    public void setNoChoiceSchoolMenu(ArrayList<MenuDay> noChoiceSchoolMenu) {
        this.noChoiceSchoolMenu = noChoiceSchoolMenu;
    }

    public ArrayList<MenuForCustomerTypes> getMenuForCustomerTypes() {
        return menuForCustomerTypes;
    }

    public void setMenuForCustomerTypes(ArrayList<MenuForCustomerTypes> menuForCustomerTypes) {
        this.menuForCustomerTypes = menuForCustomerTypes;
    }

    public ArrayList<MenuSections> getSpecialDietMenuSections() {
        return specialDietMenuSections;
    }

    public void setSpecialDietMenuSections(ArrayList<MenuSections> specialDietMenuSections) {
        this.specialDietMenuSections = specialDietMenuSections;
    }

    public ArrayList<MenuSections> getNoChoiceMenuSections() {
        return noChoiceMenuSections;
    }

    public void setNoChoiceMenuSections(ArrayList<MenuSections> noChoiceMenuSections) {
        this.noChoiceMenuSections = noChoiceMenuSections;
    }

    public ArrayList<MenuDay> getNoMealSchoolMenu() {
        return noMealSchoolMenu;
    }

    public void setNoMealSchoolMenu(ArrayList<MenuDay> noMealSchoolMenu) {
        this.noMealSchoolMenu = noMealSchoolMenu;
    }

    public ArrayList<MenuDay> getSustenanceSchoolMenu() {
        return sustenanceSchoolMenu;
    }

    public void setSustenanceSchoolMenu(ArrayList<MenuDay> sustenanceSchoolMenu) {
        this.sustenanceSchoolMenu = sustenanceSchoolMenu;
    }

    public ArrayList<MenuSections> getNoMealMenuSections() {
        return noMealMenuSections;
    }

    public void setNoMealMenuSections(ArrayList<MenuSections> noMealMenuSections) {
        this.noMealMenuSections = noMealMenuSections;
    }

    public ArrayList<MenuSections> getSustenanceMenuSections() {
        return sustenanceMenuSections;
    }

    public void setSustenanceMenuSections(ArrayList<MenuSections> sustenanceMenuSections) {
        this.sustenanceMenuSections = sustenanceMenuSections;
    }

    /**
     * Returns the first special-diet day when the child is special diet and that list is
     * non-empty, or else the first no-choice day when the school is no-choice. It returns null
     * when the regular menu is empty, or when no customer type matches or the matching one has no
     * sections, even if the regular menu has days.
     */
    public MenuDay getMenuForTheChild(Children children) {
        if (children.isSpecialDiet() && getSpecialSchoolMenu().size() > 0) {
            return getSpecialSchoolMenu().get(0);
        } else if (children.getClasses().getSchool().isNoChoice() && getNoChoiceSchoolMenu().size() > 0) {
            return getNoChoiceSchoolMenu().get(0);
        } else if (getSchoolMenu().size() > 0) {
            ArrayList<MenuSections> menuSections = new ArrayList<>();
            // A new MenuDay keeps schoolMenu's own course list unchanged, and the courses added to
            // it are copies, so the section values set below stay off schoolMenu's entries.
            MenuDay menuDay = new MenuDay();
            menuDay.setMenuCycleCode(getSchoolMenu().get(0).getMenuCycleCode());
            menuDay.setDate(getSchoolMenu().get(0).getDate());
            // The first entry whose customerTypeId equals the child's customer type id wins. If
            // none matches, menuSections stays empty and the method falls through to return null.
            for (int i = 0; i < getMenuForCustomerTypes().size(); i++) {
                if (getMenuForCustomerTypes().get(i).getCustomerTypeId() == children.getCustomerType().getId()) {
                    menuSections = getMenuForCustomerTypes().get(i).getMenuSections();
                    break;
                }
            }
            if (menuSections.size() > 0) {
                for (int i = 0; i < menuSections.size(); i++) {
                    for (int j = 0; j < menuSections.get(i).getMenuSectionOptions().size(); j++) {
                        // A course listed under several options is appended once per listing,
                        // each copy with the section values of its own listing.
                        for (int x = 0; x < menuSections.get(i).getMenuSectionOptions().get(j).getMenuSectionOptionMealCourses().size(); x++) {
                            int mealCourseId = menuSections.get(i).getMenuSectionOptions().get(j).getMenuSectionOptionMealCourses().get(x).getMealCourseId();
                            // Looks for the course id in the first school-menu day only, and the
                            // break keeps the first match. An option course with no match adds
                            // nothing. For example, an option listing courses 5 and 7, against a
                            // day that holds only 7, adds one copy of 7 with section 0 and
                            // sectionOptions 0.
                            for (int z = 0; z < getSchoolMenu().get(0).getMealCourseGroup().size(); z++) {
                                if (getSchoolMenu().get(0).getMealCourseGroup().get(z).getMealCourseId() == mealCourseId) {
                                    // The copy is made by serializing the course to JSON and
                                    // reading it back, so nested fields such as its products list
                                    // are copied as well.
                                    menuDay.setMeal(new Gson().fromJson(new Gson().toJson(getSchoolMenu().get(0).getMealCourseGroup().get(z)), MealCourse.class));
                                    menuDay.setServiceType(getSchoolMenu().get(0).getServiceType());
                                    // size() - 1 is the course appended just above, so the section
                                    // values go onto that copy only.
                                    menuDay.getMealCourseGroup().get(menuDay.getMealCourseGroup().size() - 1).setSection(i);
                                    menuDay.getMealCourseGroup().get(menuDay.getMealCourseGroup().size() - 1).setSectionOptions(j);
                                    menuDay.getMealCourseGroup().get(menuDay.getMealCourseGroup().size() - 1).setRequiredSection(menuSections.get(i).isRequired());
                                    menuDay.getMealCourseGroup().get(menuDay.getMealCourseGroup().size() - 1).setRequiredMealCourse(menuSections.get(i).getMenuSectionOptions().get(j).getMenuSectionOptionMealCourses().get(x).isRequired());
                                    break;
                                }
                            }
                        }
                    }
                }
                // This fallback runs when no section course matched. It takes every school-menu
                // day whose service type id is not 1 and appends its courses uncopied, leaving
                // their section fields at their defaults. Date, codes, service type and label are
                // overwritten by each such day, so the last one wins while the courses build up.
                // With days of ids 1, 2 and 3, the result holds the courses of days 2 and 3 and
                // the labels of day 3. Each day needs a non-null service type.
                if (menuDay.getMealCourseGroup().size() == 0) {
                    for (int i = 0; getSchoolMenu().size() > i; i++) {
                        if (getSchoolMenu().get(i).getServiceType().getId() != 1) {
                            for (int j = 0; getSchoolMenu().get(i).getMealCourseGroup().size() > j; j++) {
                                menuDay.setMeal(getSchoolMenu().get(i).getMealCourseGroup().get(j));
                            }
                            menuDay.setDate(getSchoolMenu().get(i).getDate());
                            menuDay.setMenuCode(getSchoolMenu().get(i).getMenuCode());
                            menuDay.setMenuCycleCode(getSchoolMenu().get(i).getMenuCycleCode());
                            menuDay.setServiceType(getSchoolMenu().get(i).getServiceType());
                            menuDay.setServiceLabel(getSchoolMenu().get(i).getServiceLabel());
                        }
                    }
                }
                return menuDay;
            }
        }
        return null;
    }
}
