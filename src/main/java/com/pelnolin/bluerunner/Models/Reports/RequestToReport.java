/*
 * Carries the day and site id that identify one report request; the constructor sets both, and the
 * setters can replace either later.
 */
package com.pelnolin.bluerunner.Models.Reports;

import com.pelnolin.bluerunner.Models.Models;

public class RequestToReport  extends Models {
    public RequestToReport(String day,int siteId) {
        this.day=day;
        this.siteId=siteId;
    }

    private String day;
    private int siteId;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }
}
