/*
 * One child's daily meal order. It holds ids for the order, child, class, menu cycle and service
 * type, plus pupil-premium and chargeable flags and a whole-number price. It also holds the list
 * of ordered items and menu, day and key-stage strings. The status is stored as a string and
 * converted to and from StatusOrder by getStatus and setStatus. A new order starts with status
 * "Initial" and preOrder true, and the class is serializable so an order can be passed whole.
 */
package com.pelnolin.bluerunner.Models.Meals;

import com.pelnolin.bluerunner.Enums.StatusOrder;

import java.io.Serializable;
import java.util.ArrayList;

public class ChildDailyOrder implements Serializable {
    private long id;

    private String client;
    private long childID;
    private long schoolMenuCycleId;
    private long classId;
    private int serviceTypeID;
    private boolean pupilPremium;
    private boolean isChargeable;
    private long getPrice;
    private boolean preOrder = true;
    /**
     * No default list, unlike status and preOrder, so getOrderItems returns null until
     * setOrderItems is called.
     */
    private ArrayList<MealSubmitOrderItem> items;
    private String menu;
    private String day;
    /**
     * This default makes getStatus return StatusOrder.initial for a newly built order.
     */
    private String status = "Initial";
    private String keyStage;

    //region GETS AND SETS
    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) { this.menu = menu; }

    public ArrayList<MealSubmitOrderItem> getOrderItems() {
        return items;
    }

    public void setOrderItems(ArrayList<MealSubmitOrderItem> orderItems) { this.items = orderItems; }

    public String getDay() { return day; }

    public void setDay(String day) {
        this.day = day;
    }

    public String getKeyStage() { return keyStage; }

    public void setKeyStage(String keyStage) {
        this.keyStage = keyStage;
    }

    public boolean getPupilPremium() {
        return pupilPremium;
    }

    public void setPupilPremium(boolean pupilPremium) {
        this.pupilPremium = pupilPremium;
    }

    public long getSchoolMenuCycleId() {
        return schoolMenuCycleId;
    }

    public void setSchoolMenuCycleId(long schoolMenuCycleId) {
        this.schoolMenuCycleId = schoolMenuCycleId;
    }

    public long getChildID() {
        return childID;
    }

    public void setChildID(long childID) {
        this.childID = childID;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public int getServiceTypeId() {
        return serviceTypeID;
    }

    public void setServiceTypeId(int serviceTypeId) {
        this.serviceTypeID = serviceTypeId;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getGetPrice() {
        return getPrice;
    }

    public void setGetPrice(long getPrice) {
        this.getPrice = getPrice;
    }

    public boolean getIsChargeable() {
        return isChargeable;
    }

    public void setIsChargeable(boolean chargeable) {
        this.isChargeable = chargeable;
    }

    public long getID() {
        return id;
    }

    public void setID(long id) {
        this.id = id;
    }

    public StatusOrder getStatus() {
        // The string must be non-null here, because switching on a null string throws. Matching is
        // exact and case-sensitive: "NoShow" gives noShow, while "noshow" or any unknown text
        // gives undefined.
        switch (this.status) {
            case "Initial":
                return StatusOrder.initial;

            case "Taken":
                return StatusOrder.taken;

            case "NoShow":
                return StatusOrder.noShow;

            case "Charged":
                return StatusOrder.charged;

            case "Voided":
                return StatusOrder.voided;

            case "Canceled":
                return StatusOrder.canceled;

            case "Absent":
                return StatusOrder.absent;

            default:
                return StatusOrder.undefined;
        }
    }

    public void setStatus(StatusOrder status) {

        // This is the inverse of getStatus: for each of the seven named states, setStatus(x)
        // followed by getStatus() returns x. Passing undefined leaves the stored string unchanged,
        // and passing null throws, because a switch on a null enum does.
        switch (status){
            case initial:
                this.status = "Initial";
                break;
            case taken:
                this.status = "Taken";
                break;
            case noShow:
                this.status = "NoShow";
                break;
            case charged:
                this.status = "Charged";
                break;
            case voided:
                this.status = "Voided";
                break;
            case canceled:
                this.status = "Canceled";
                break;
            case absent:
                this.status = "Absent";
                break;
        }

    }

    public boolean isPreOrder() {
        return preOrder;
    }

    public void setPreOrder(boolean preOrder) {
        this.preOrder = preOrder;
    }
    //endregion

    public boolean isTakenOrder(){
        return false;
    }

    public boolean isNoShow() {
        return false;
    }

    public boolean ifHadPreOrder() {
        return false;
    }

    public void setTakenOrder(boolean takenOrder) {

    }
}
