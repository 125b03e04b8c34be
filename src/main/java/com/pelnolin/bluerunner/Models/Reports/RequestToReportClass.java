package com.pelnolin.bluerunner.Models.Reports;

import com.pelnolin.bluerunner.Models.Models;

/**
 * Request body of the class list and special diet reports: the site and the single day asked for.
 */
public class RequestToReportClass extends Models {
    private int siteId;
    private String day;

    public RequestToReportClass(int siteId, String day) {
        this.siteId = siteId;
        this.day = day;
    }
}
