/*
 * Carries a from/to range plus lists of school ids and service type ids for a meal report request.
 * Both lists start empty. Each constructor adds one school id, and only the four-argument form
 * also adds a service type id, so the three-argument form leaves service types empty.
 */
package com.pelnolin.bluerunner.Models.Reports;

import com.pelnolin.bluerunner.Models.Models;

import java.util.ArrayList;

public class RequestToReportMeal extends Models {

    private String from;
    private String to;
    private ArrayList<Integer> schoolIds=new ArrayList<>();
    private ArrayList<Integer> serviceTypeIds=new ArrayList<>();

    public RequestToReportMeal(String from, String to, Integer schoolId ) {
        this.from = from;
        this.to = to;
        schoolIds.add(schoolId);
    }

    public RequestToReportMeal(String from, String to, Integer schoolId,Integer serviceType) {
        this.from = from;
        this.to = to;
        schoolIds.add(schoolId);
        serviceTypeIds.add(serviceType);
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public ArrayList<Integer> getSchoolIds() {
        return schoolIds;
    }

    /**
     * Replaces the whole list, so the school id added by the constructor is dropped unless the new
     * list contains it.
     */
    public void setSchoolIds(ArrayList<Integer> schoolIds) {
        this.schoolIds = schoolIds;
    }

    public ArrayList<Integer> getServiceTypeIds() {
        return serviceTypeIds;
    }

    public void setServiceTypeIds(ArrayList<Integer> serviceTypeIds) {
        this.serviceTypeIds = serviceTypeIds;
    }
}
