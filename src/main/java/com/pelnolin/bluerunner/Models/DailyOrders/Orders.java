/*
 * Holds one daily order for a child: its items, child, day and date, key stage, pricing flags,
 * menu cycle and menu. The status is kept as text but is read and written through the StatusOrder
 * enum, and a second setter stores any raw string without checking it. A new order starts with an
 * empty item list, status "Initial" and preOrder true. The other members are plain getters and
 * setters.
 */
package com.pelnolin.bluerunner.Models.DailyOrders;

import com.pelnolin.bluerunner.Enums.StatusOrder;
import com.pelnolin.bluerunner.Models.Models;

import java.util.ArrayList;
import java.util.Date;

public class Orders extends Models {
    /**
     * Starts as an empty list, so getOrderItems is non-null unless setOrderItems is given null.
     * The list itself is returned, so a caller's changes alter this order.
     */
    private ArrayList<OrderItem> orderItems = new ArrayList<>();
    private Child child;
    private Integer id;
    private String day;
    /**
     * Raw status text. Only Initial, Taken, NoShow, Charged and Voided map to named enum values.
     */
    private String status = "Initial";
    private Date Dateday;
    /**
     * New orders count as pre-orders unless setPreOrder(false) is called.
     */
    private boolean preOrder = true;
    private String keyStage;
    private boolean pupilPremium;
    private String createdOn;
    private String updatedOn;
    private int childId;
    private String client;
    private int serviceTypeID;
    private double getPrice;
    /**
     * Read by isChargeable and written by setChargeable. It defaults to false.
     */
    private boolean isChargeable;
    private Integer schoolMenuCycleId;
    private OrderMenu menu;

    // Getters and setters
    public ArrayList<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(ArrayList<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public Child getChild() {
        return child;
    }

    public void setChild(Child child) {
        this.child = child;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * Matches the stored text exactly and with case, so "taken" yields undefined rather than
     * taken. A null status, which only the String setter can store, makes the switch throw
     * NullPointerException.
     */
    public StatusOrder getStatus() {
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
            default:
                return StatusOrder.undefined;
        }
    }

    /**
     * Writes the text for the five handled constants. Any other constant, such as undefined,
     * leaves the current status unchanged, and a null argument throws NullPointerException in the
     * switch.
     */
    public void setStatus(StatusOrder status) {
        switch (status) {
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
        }
    }

    public Date getDateday() {
        return Dateday;
    }

    public void setDateday(Date dateday) {
        Dateday = dateday;
    }

    public boolean isPreOrder() {
        return preOrder;
    }

    public void setPreOrder(boolean preOrder) {
        this.preOrder = preOrder;
    }

    public String getKeyStage() {
        return keyStage;
    }

    public void setKeyStage(String keyStage) {
        this.keyStage = keyStage;
    }

    public boolean isPupilPremium() {
        return pupilPremium;
    }

    public void setPupilPremium(boolean pupilPremium) {
        this.pupilPremium = pupilPremium;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public int getServiceTypeID() {
        return serviceTypeID;
    }

    public void setServiceTypeID(int serviceTypeID) {
        this.serviceTypeID = serviceTypeID;
    }

    public double getGetPrice() {
        return getPrice;
    }

    public void setGetPrice(double getPrice) {
        this.getPrice = getPrice;
    }

    public boolean isChargeable() {
        return isChargeable;
    }

    public void setChargeable(boolean chargeable) {
        isChargeable = chargeable;
    }

    /**
     * Stores the text unchecked, so an unrecognised value later reads back as
     * StatusOrder.undefined through getStatus.
     */
    public void setStatus(String status) {
        this.status = status;
    }


    public Integer getSchoolMenuCycleId() {
        return schoolMenuCycleId;
    }

    public void setSchoolMenuCycleId(Integer schoolMenuCycleId) {
        this.schoolMenuCycleId = schoolMenuCycleId;
    }

    public OrderMenu getMenu() {
        return menu;
    }

    public void setMenu(OrderMenu menu) {
        this.menu = menu;
    }
}
