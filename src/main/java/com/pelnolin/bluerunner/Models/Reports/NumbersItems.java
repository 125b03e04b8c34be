/*
 * Holds the meal counts for one date in a meal-numbers report, one int per category plus staff and
 * other counts. The date stays as the text received. getDateWithoutHour returns the part of it
 * before the first "T", for display or grouping.
 */
package com.pelnolin.bluerunner.Models.Reports;

import com.pelnolin.bluerunner.Models.Models;

public class NumbersItems extends Models {
    /**
     * May be null. getDate returns it unchanged, while getDateWithoutHour turns null into "".
     */
    private String date;
    /**
     * Each count is an int that starts at 0, so a category never set reads as zero rather than
     * missing.
     */
    private int ey;
    private int eypp;
    private int uifsm;
    private int kS1PP;
    private int kS2;
    private int kS2PP;
    private int kS3;
    private int kS3PP;
    private int kS4;
    private int kS4PP;
    private int staff;
    private int staffDuty;
    private int staffDessert;
    private int staffDutyDessert;
    private int others;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getEy() {
        return ey;
    }

    public void setEy(int ey) {
        this.ey = ey;
    }

    public int getEypp() {
        return eypp;
    }

    public void setEypp(int eypp) {
        this.eypp = eypp;
    }

    public int getUifsm() {
        return uifsm;
    }

    public void setUifsm(int uifsm) {
        this.uifsm = uifsm;
    }

    public int getkS1PP() {
        return kS1PP;
    }

    public void setkS1PP(int kS1PP) {
        this.kS1PP = kS1PP;
    }

    public int getkS2() {
        return kS2;
    }

    public void setkS2(int kS2) {
        this.kS2 = kS2;
    }

    public int getkS2PP() {
        return kS2PP;
    }

    public void setkS2PP(int kS2PP) {
        this.kS2PP = kS2PP;
    }

    public int getkS3() {
        return kS3;
    }

    public void setkS3(int kS3) {
        this.kS3 = kS3;
    }

    public int getkS3PP() {
        return kS3PP;
    }

    public void setkS3PP(int kS3PP) {
        this.kS3PP = kS3PP;
    }

    public int getkS4() {
        return kS4;
    }

    public void setkS4(int kS4) {
        this.kS4 = kS4;
    }

    public int getkS4PP() {
        return kS4PP;
    }

    public void setkS4PP(int kS4PP) {
        this.kS4PP = kS4PP;
    }

    public int getStaff() {
        return staff;
    }

    public void setStaff(int staff) {
        this.staff = staff;
    }

    public int getStaffDuty() {
        return staffDuty;
    }

    public void setStaffDuty(int staffDuty) {
        this.staffDuty = staffDuty;
    }

    public int getStaffDessert() {
        return staffDessert;
    }

    public void setStaffDessert(int staffDessert) {
        this.staffDessert = staffDessert;
    }

    public int getStaffDutyDessert() {
        return staffDutyDessert;
    }

    public void setStaffDutyDessert(int staffDutyDessert) {
        this.staffDutyDessert = staffDutyDessert;
    }

    public int getOthers() {
        return others;
    }

    public void setOthers(int others) {
        this.others = others;
    }

    /**
     * split("T") cuts at every "T", and index 0 keeps the text before the first one. "abcTdef"
     * gives "abc", text with no "T" comes back whole, and an empty string or text starting with
     * "T" gives "". A null date returns "" instead of throwing.
     */
    public String getDateWithoutHour() {
        if (this.date != null)
            return this.date.split("T")[0];
        else
            return "";
    }
}
