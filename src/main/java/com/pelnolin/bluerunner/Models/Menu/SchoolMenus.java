/*
 * Describes the menu that applies to a school for a service over a date range or a single date. It
 * holds the cycle and day codes, the scope with its priority and member IDs, service and school
 * flags, and the ordering cut-off with a cut-off-exceeded flag. It also keeps lists of days,
 * products, customer-type course prices and price rows. It is a plain Serializable holder with no
 * logic: the constructor gives the four lists empty instances, while every other reference field,
 * scopeMembers included, stays null until set. It carries much the same data as
 * SchoolMenuForOrders, but with int IDs, a String scope and lists instead of arrays.
 */
package com.pelnolin.bluerunner.Models.Menu;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolMenus implements Serializable {

    private int schoolMenuCycleId;
    /**
     * Dates are kept as Strings with no parsing or format check here. startDate, endDate and
     * individualDate are stored exactly as set, and each may be null.
     */
    private String startDate;
    private String endDate;
    private String individualDate;
    private int serviceId;
    private String serviceLabel;
    /**
     * menuScope is free text here, unlike the enum in SchoolMenuForOrders. menuScopePriority
     * defaults to 0 and scopeMembers to null, and that int array is stored and returned by
     * reference.
     */
    private String menuScope;
    private int menuScopePriority;
    private int[] scopeMembers;
    private String serviceName;
    /**
     * Reached through getFreeMealEntitlement and setFreeMealEntitlement, without the service
     * prefix. The same holds for serviceEnableSpecialDiet and its EnableSpecialDiet accessors.
     */
    private boolean serviceFreeMealEntitlement;
    private boolean serviceEnableSpecialDiet;
    /**
     * The four enable flags default to false, so a menu built without setting them reports each
     * option as off.
     */
    private boolean enableNoChoice;
    private boolean enableNoMeal;
    private boolean enableSchoolTrip;
    private boolean enableSustenance;
    private int schoolId;
    private boolean schoolEnabled;
    private boolean schoolClosed;
    private String menuCycleCode;
    private String menuDayCode;
    private String menuDay;
    /**
     * The cut-off parts are stored as given, with no range checks, and each defaults to 0.
     */
    private int cutOffDay;
    private int cutOffHour;
    private int cutOffMinute;
    /**
     * A separately stored flag, not computed from the day, hour and minute fields, so it changes
     * only when setCutOffExceeded is called.
     */
    private boolean cutOffExceeded;
    /**
     * An int that defaults to 0 and is set independently of enableSchoolTrip.
     */
    private int schoolTripForClass;
    private ArrayList<SchoolMenuDay> menus;
    private ArrayList<SchoolMenuProduct> products;
    /**
     * Its accessors are getMenuForCustomerType and setMenuForCustomerType, singular, while the
     * field name is plural.
     */
    private ArrayList<SchoolMenuForCustomerType> menusForCustomerType;
    private ArrayList<SchoolMenuPrices> prices;

    public int getSchoolMenuCycleID() {
        return schoolMenuCycleId;
    }

    public void setSchoolMenuCycleID(int schoolMenuCycleID) {
        this.schoolMenuCycleId = schoolMenuCycleID;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getIndividualDate() {
        return individualDate;
    }

    public void setIndividualDate(String individualDate) {
        this.individualDate = individualDate;
    }

    public int getServiceID() {
        return serviceId;
    }

    public void setServiceID(int serviceID) {
        this.serviceId = serviceID;
    }

    public String getServiceLabel() {
        return serviceLabel;
    }

    public void setServiceLabel(String serviceLabel) {
        this.serviceLabel = serviceLabel;
    }

    public String getMenuScope() {
        return menuScope;
    }

    public void setMenuScope(String menuScope) {
        this.menuScope = menuScope;
    }

    public int getMenuScopePriority() {
        return menuScopePriority;
    }

    public void setMenuScopePriority(int menuScopePriority) {
        this.menuScopePriority = menuScopePriority;
    }

    public int[] getScopeMembers() {
        return scopeMembers;
    }

    public void setScopeMembers(int[] scopeMembers) {
        this.scopeMembers = scopeMembers;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public boolean getFreeMealEntitlement() {
        return serviceFreeMealEntitlement;
    }

    public void setFreeMealEntitlement(boolean freeMealEntitlement) {
        this.serviceFreeMealEntitlement = freeMealEntitlement;
    }

    public boolean getEnableSpecialDiet() {
        return serviceEnableSpecialDiet;
    }

    public void setEnableSpecialDiet(boolean enableSpecialDiet) {
        this.serviceEnableSpecialDiet = enableSpecialDiet;
    }

    public boolean getEnableNoChoice() {
        return enableNoChoice;
    }

    public void setEnableNoChoice(boolean enableNoChoice) {
        this.enableNoChoice = enableNoChoice;
    }

    public boolean getEnableNoMeal() {
        return enableNoMeal;
    }

    public void setEnableNoMeal(boolean enableNoMeal) {
        this.enableNoMeal = enableNoMeal;
    }

    public boolean getEnableSchoolTrip() {
        return enableSchoolTrip;
    }

    public void setEnableSchoolTrip(boolean enableSchoolTrip) {
        this.enableSchoolTrip = enableSchoolTrip;
    }

    public boolean getEnableSustenance() {
        return enableSustenance;
    }

    public void setEnableSustenance(boolean enableSustenance) {
        this.enableSustenance = enableSustenance;
    }

    public int getSchoolID() {
        return schoolId;
    }

    public void setSchoolID(int schoolID) {
        this.schoolId = schoolID;
    }

    /**
     * Each list getter returns the stored list itself, so callers can add to it in place. A setter
     * can replace the list, including with null.
     */
    public ArrayList<SchoolMenuDay> getMenus() {
        return menus;
    }

    public void setMenus(ArrayList<SchoolMenuDay> menus) {
        this.menus = menus;
    }

    public ArrayList<SchoolMenuProduct> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<SchoolMenuProduct> products) {
        this.products = products;
    }

    public ArrayList<SchoolMenuForCustomerType> getMenuForCustomerType() {
        return menusForCustomerType;
    }

    public void setMenuForCustomerType(ArrayList<SchoolMenuForCustomerType> menuForCustomerType) {
        this.menusForCustomerType = menuForCustomerType;
    }

    public ArrayList<SchoolMenuPrices> getPrices() { return prices; }

    public void setPrices(ArrayList<SchoolMenuPrices> prices) {
        this.prices = prices;
    }

    public boolean getSchoolEnabled() {
        return schoolEnabled;
    }

    public void setSchoolEnabled(boolean schoolEnabled) {
        this.schoolEnabled = schoolEnabled;
    }

    public boolean getSchoolClosed() {
        return schoolClosed;
    }

    public void setSchoolClosed(boolean schoolClosed) {
        this.schoolClosed = schoolClosed;
    }

    public String getMenuCycleCode() {
        return menuCycleCode;
    }

    public void setMenuCycleCode(String menuCycleCode) {
        this.menuCycleCode = menuCycleCode;
    }

    public String getMenuDayCode() {
        return menuDayCode;
    }

    public void setMenuDayCode(String menuDayCode) {
        this.menuDayCode = menuDayCode;
    }

    public String getMenuDay() {
        return menuDay;
    }

    public void setMenuDay(String menuDay) {
        this.menuDay = menuDay;
    }

    public int getCutOffDay() {
        return cutOffDay;
    }

    public void setCutOffDay(int cutOffDay) {
        this.cutOffDay = cutOffDay;
    }

    public int getCutOffHour() {
        return cutOffHour;
    }

    public void setCutOffHour(int cutOffHour) {
        this.cutOffHour = cutOffHour;
    }

    public int getCutOffMinute() {
        return cutOffMinute;
    }

    public void setCutOffMinute(int cutOffMinute) {
        this.cutOffMinute = cutOffMinute;
    }

    public boolean getCutOffExceeded() {
        return cutOffExceeded;
    }

    public void setCutOffExceeded(boolean cutOffExceeded) {
        this.cutOffExceeded = cutOffExceeded;
    }

    public int getSchoolTripForClass() {
        return schoolTripForClass;
    }

    public void setSchoolTripForClass(int schoolTripForClass) {
        this.schoolTripForClass = schoolTripForClass;
    }

    /**
     * Starting the four lists empty lets callers add days, products, customer-type prices and
     * price rows without first checking for null. The scopeMembers array is not created here.
     */
    public SchoolMenus() {
        this.menus = new ArrayList<SchoolMenuDay>();
        this.products = new ArrayList<SchoolMenuProduct>();
        this.menusForCustomerType = new ArrayList<SchoolMenuForCustomerType>();
        this.prices = new ArrayList<SchoolMenuPrices>();
    }

}
