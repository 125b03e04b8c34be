/*
 * A batch of MealRegister entries for one site, day, client and service type, built up register by
 * register with addMealRegister or replaced as a whole with setMealRegisters.
 */
package com.pelnolin.bluerunner.Models.Meals;

import com.pelnolin.bluerunner.Models.Models;

import java.util.ArrayList;

public class MealSubmit extends Models {
    private ArrayList<MealRegister> mealRegisters=new ArrayList<>();
    private int siteId;
    private String day;
    private String Client;
    private int ServiceTypeID;
    /**
     * ReturnResponse is a Boolean, so it stays null until it is set, which is not the same as
     * false.
     */
    private Boolean ReturnResponse;

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getDay() {
        return day;
    }

    public String getClient() {
        return Client;
    }

    public void setClient(String client) {
        Client = client;
    }

    public int getServiceTypeID() {
        return ServiceTypeID;
    }

    public void setServiceTypeID(int serviceTypeID) {
        ServiceTypeID = serviceTypeID;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public ArrayList<MealRegister> getMealRegisters() {
        return mealRegisters;
    }

    public void setMealRegisters(ArrayList<MealRegister> mealRegisters) {
        this.mealRegisters = mealRegisters;
    }

    /**
     * Appends without checking childId, so adding the same child twice leaves two entries.
     */
    public void addMealRegister(MealRegister mr){
        this.mealRegisters.add(mr);
    }
    public Boolean getReturnResponse() {
        return ReturnResponse;
    }

    public void setReturnResponse(Boolean returnResponse) {
        ReturnResponse = returnResponse;
    }
}
