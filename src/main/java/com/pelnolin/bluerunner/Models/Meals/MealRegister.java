/*
 * One child's meal record inside a MealSubmit. It holds the ordered items in two list forms, the
 * daily order and menu identifiers, and three flags. It has no logic, only fields and accessors.
 */
package com.pelnolin.bluerunner.Models.Meals;

import com.pelnolin.bluerunner.Models.DailyOrders.OrderItem;
import com.pelnolin.bluerunner.Models.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class MealRegister extends Models implements Serializable {
    /**
     * Both lists start empty, so the getters return a non-null list unless a setter is given null.
     */
    private ArrayList<MealSubmitOrderItem> orderItems = new ArrayList<>();
    private ArrayList<OrderItem> legacyOrderItems = new ArrayList<>();
    private int childId;
    /**
     * dailyOrderId and schoolMenuCycleId are Integer, so they can be null when absent. childId is
     * an int and defaults to 0.
     */
    private Integer dailyOrderId;
    private boolean noShow;
    private String menuDayCode;
    private Integer schoolMenuCycleId;
    private boolean taken;
    private boolean initial;

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public Integer getDailyOrderId() {
        return dailyOrderId;
    }

    public void setDailyOrderId(Integer dailyOrderId) {
        this.dailyOrderId = dailyOrderId;
    }

    public boolean isNoShow() {
        return noShow;
    }

    public void setNoShow(boolean noShow) {
        this.noShow = noShow;
    }

    public String getMenuDayCode() {
        return menuDayCode;
    }

    public void setMenuDayCode(String menuDayCode) {
        this.menuDayCode = menuDayCode;
    }

    public Integer getSchoolMenuCycleId() {
        return schoolMenuCycleId;
    }

    public void setSchoolMenuCycleId(Integer schoolMenuCycleId) {
        this.schoolMenuCycleId = schoolMenuCycleId;
    }

    public boolean isTaken() {
        return taken;
    }

    public void setTaken(boolean taken) {
        this.taken = taken;
    }

    public boolean isInitial() {
        return initial;
    }

    public void setInitial(boolean initial) {
        this.initial = initial;
    }

    public ArrayList<MealSubmitOrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(ArrayList<MealSubmitOrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public ArrayList<OrderItem> getLegacyOrderItems() {
        return legacyOrderItems;
    }

    public void setLegacyOrderItems(ArrayList<OrderItem> legacyOrderItems) {
        this.legacyOrderItems = legacyOrderItems;
    }
}
