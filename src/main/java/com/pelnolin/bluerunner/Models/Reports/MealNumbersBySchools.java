/*
 * Holds one school's row in a meal-numbers report: name, unit code and site id, counts per
 * category, an overall total, and lists of NumbersItems at per-entry, weekly and monthly levels.
 * Each count is set on its own and the class does no arithmetic. So total is not derived from the
 * category counts, and the lists are not summed into them.
 */
package com.pelnolin.bluerunner.Models.Reports;

import com.pelnolin.bluerunner.Models.Models;

import java.util.ArrayList;

public class MealNumbersBySchools extends Models {
    private String schoolName;
    private String unitCode;
    private int siteId;
    private int totalPaid;
    private int totalFree;
    private int totalUIFSM;

    /**
     * These three counts follow the same pattern as the totals above: plain ints that read 0 until
     * set.
     */
    private int totalEYPP;
    private int totalKS1PP;
    private int totalKS2PP;

    /**
     * Stored as given. With 10 paid and 5 free set but total never set, getTotal still returns 0.
     */
    private int total;
    /**
     * The three lists start empty, so callers can iterate or add without a null check. A setter
     * given null undoes that.
     */
    private ArrayList<NumbersItems> mealNumbersItems=new ArrayList<NumbersItems>();
    private ArrayList<NumbersItems> weeklyMealNumbersItems=new ArrayList<NumbersItems>();
    private ArrayList<NumbersItems> monthlyMealNumbersItems=new ArrayList<NumbersItems>();

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }


    public int getTotalPaid() {
        return totalPaid;
    }

    public void setTotalPaid(int totalPaid) {
        this.totalPaid = totalPaid;
    }

    public int getTotalFree() {
        return totalFree;
    }

    public void setTotalFree(int totalFree) {
        this.totalFree = totalFree;
    }

    public int getTotalUIFSM() {
        return totalUIFSM;
    }

    public void setTotalUIFSM(int totalUIFSM) {
        this.totalUIFSM = totalUIFSM;
    }

    public int getTotalEYPP() {
        return totalEYPP;
    }

    public void setTotalEYPP(int totalEYPP) {
        this.totalEYPP = totalEYPP;
    }

    public int getTotalKS1PP() {
        return totalKS1PP;
    }

    public void setTotalKS1PP(int totalKS1PP) {
        this.totalKS1PP = totalKS1PP;
    }

    public int getTotalKS2PP() {
        return totalKS2PP;
    }

    public void setTotalKS2PP(int totalKS2PP) {
        this.totalKS2PP = totalKS2PP;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<NumbersItems> getMealNumbersItems() {
        return mealNumbersItems;
    }

    public void setMealNumbersItems(ArrayList<NumbersItems> mealNumbersItems) {
        this.mealNumbersItems = mealNumbersItems;
    }

    public ArrayList<NumbersItems> getWeeklyMealNumbersItems() {
        return weeklyMealNumbersItems;
    }

    public void setWeeklyMealNumbersItems(ArrayList<NumbersItems> weeklyMealNumbersItems) {
        this.weeklyMealNumbersItems = weeklyMealNumbersItems;
    }

    public ArrayList<NumbersItems> getMonthlyMealNumbersItems() {
        return monthlyMealNumbersItems;
    }

    public void setMonthlyMealNumbersItems(ArrayList<NumbersItems> monthlyMealNumbersItems) {
        this.monthlyMealNumbersItems = monthlyMealNumbersItems;
    }
}
