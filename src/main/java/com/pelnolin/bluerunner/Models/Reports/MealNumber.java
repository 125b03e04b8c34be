/*
 * Collects a meal-numbers report: day, week and month labels, per-school rows, and daily, weekly
 * and monthly totals built from NumbersItems. Each field is a list. The constructor creates all
 * seven empty, so a fresh instance can be read or appended to without null checks.
 */
package com.pelnolin.bluerunner.Models.Reports;

import com.pelnolin.bluerunner.Models.Models;

import java.util.ArrayList;

public class MealNumber extends Models {

    /**
     * Nothing here ties the label lists to the totals lists by length or index. If a view pairs
     * days with dailyTotals, the code that fills them must keep the two lists the same size and
     * order.
     */
    private ArrayList<String> days;
    private ArrayList<String> weeks;
    private ArrayList<String> months;
    private ArrayList<MealNumbersBySchools> mealNumbersBySchools;
    private ArrayList<NumbersItems> dailyTotals;
    private ArrayList<NumbersItems> weeklyTotals;
    private ArrayList<NumbersItems> monthlyTotals;

    /**
     * Only this constructor fills the lists. A setter given null stores null, and the matching
     * getter then returns null.
     */
    public MealNumber() {
        this.days = new ArrayList<String>();
        this.weeks = new ArrayList<String>();
        this.months = new ArrayList<String>();
        this.mealNumbersBySchools = new ArrayList<MealNumbersBySchools>();
        this.dailyTotals = new ArrayList<NumbersItems>();
        this.weeklyTotals = new ArrayList<NumbersItems>();
        this.monthlyTotals = new ArrayList<NumbersItems>();
    }

    public ArrayList<String> getDays() {
        return days;
    }

    public void setDays(ArrayList<String> days) {
        this.days = days;
    }

    public ArrayList<String> getWeeks() {
        return weeks;
    }

    public void setWeeks(ArrayList<String> weeks) {
        this.weeks = weeks;
    }

    public ArrayList<String> getMonths() {
        return months;
    }

    public void setMonths(ArrayList<String> months) {
        this.months = months;
    }

    public ArrayList<MealNumbersBySchools> getMealNumbersBySchools() {
        return mealNumbersBySchools;
    }

    public void setMealNumbersBySchools(ArrayList<MealNumbersBySchools> mealNumbersBySchools) {
        this.mealNumbersBySchools = mealNumbersBySchools;
    }

    public ArrayList<NumbersItems> getDailyTotals() {
        return dailyTotals;
    }

    public void setDailyTotals(ArrayList<NumbersItems> dailyTotals) {
        this.dailyTotals = dailyTotals;
    }

    public ArrayList<NumbersItems> getWeeklyTotals() {
        return weeklyTotals;
    }

    public void setWeeklyTotals(ArrayList<NumbersItems> weeklyTotals) {
        this.weeklyTotals = weeklyTotals;
    }

    public ArrayList<NumbersItems> getMonthlyTotals() {
        return monthlyTotals;
    }

    public void setMonthlyTotals(ArrayList<NumbersItems> monthlyTotals) {
        this.monthlyTotals = monthlyTotals;
    }
}
