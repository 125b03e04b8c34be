/*
 * Carries one menu cycle for a school as a single Serializable object: the school, scope and
 * service it applies to, the ordering cut-off split into day, hour and minute, and the service
 * flags. It also holds the cycle's days, customer-type course prices, products and price rows. It
 * carries the same kind of data as SchoolMenus, but with long IDs, a SchoolMenuScope enum instead
 * of a String scope, and plain arrays instead of lists. There is no constructor, so every array is
 * null until its setter runs, and every number and flag starts at zero or false.
 */
package com.pelnolin.bluerunner.Models.Menu;

import com.pelnolin.bluerunner.Enums.SchoolMenuScope;

import java.io.Serializable;

public class SchoolMenuForOrders implements Serializable {

    private long schoolMenuCycleId;
    private long schoolId;
    /**
     * menuScope is null until set while scopeId starts at 0, and setting one leaves the other
     * unchanged, so set both together.
     */
    private SchoolMenuScope menuScope;
    private long scopeId;
    /**
     * The cut-off is three independent longs with no range checks, so a value such as a minute of
     * 75 is stored as given. A reader must combine the three parts itself.
     */
    private long cutOffDay;
    private long cutOffHour;
    private long cutOffMinute;

    private long serviceId;
    private String serviceLabel;
    private boolean serviceEnableSpecialDiet;
    private boolean serviceFreeMealEntitlement;
    /**
     * Only a flag: the products and prices arrays are stored whatever its value.
     */
    private boolean useProductLevelPricing;

    private String menuCycleCode;
    /**
     * Arrays are stored and returned by reference, so changing an element through a getter result
     * changes this object. A null array is the normal unset state, not an empty one.
     */
    private SchoolMenuDay[] menus;
    private SchoolMenuForCustomerType[] menusForCustomerTypes;
    private SchoolMenuProduct[] products;
    private SchoolMenuPrices[] prices;

    /**
     * Accessors use ID where the fields use Id.
     */
    public long getSchoolMenuCycleID() {
        return schoolMenuCycleId;
    }

    public void setSchoolMenuCycleID(long schoolMenuCycleID) {
        this.schoolMenuCycleId = schoolMenuCycleID;
    }

    public long getSchoolID() {
        return schoolId;
    }

    public void setSchoolID(long schoolID) {
        this.schoolId = schoolID;
    }

    public SchoolMenuScope getMenuScope() {
        return menuScope;
    }

    public void setMenuScope(SchoolMenuScope menuScope) {
        this.menuScope = menuScope;
    }

    public long getScopeID() {
        return scopeId;
    }

    public void setScopeID(long scopeID) {
        this.scopeId = scopeID;
    }

    public long getCutOffDay() {
        return cutOffDay;
    }

    public void setCutOffDay(long cutOffDay) {
        this.cutOffDay = cutOffDay;
    }

    public long getCutOffHour() {
        return cutOffHour;
    }

    public void setCutOffHour(long cutOffHour) {
        this.cutOffHour = cutOffHour;
    }

    public long getCutOffMinute() {
        return cutOffMinute;
    }

    public void setCutOffMinute(long cutOffMinute) {
        this.cutOffMinute = cutOffMinute;
    }

    public long getServiceID() {
        return serviceId;
    }

    public void setServiceID(long serviceID) {
        this.serviceId = serviceID;
    }

    public String getServiceLabel() {
        return serviceLabel;
    }

    public void setServiceLabel(String serviceLabel) {
        this.serviceLabel = serviceLabel;
    }

    public boolean getServiceEnableSpecialDiet() {
        return serviceEnableSpecialDiet;
    }

    public void setServiceEnableSpecialDiet(boolean serviceEnableSpecialDiet) {
        this.serviceEnableSpecialDiet = serviceEnableSpecialDiet;
    }

    public boolean getServiceFreeMealEntitlement() {
        return serviceFreeMealEntitlement;
    }

    public void setServiceFreeMealEntitlement(boolean serviceFreeMealEntitlement) {
        this.serviceFreeMealEntitlement = serviceFreeMealEntitlement;
    }

    public boolean getUseProductLevelPricing() {
        return useProductLevelPricing;
    }

    public void setUseProductLevelPricing(boolean useProductLevelPricing) {
        this.useProductLevelPricing = useProductLevelPricing;
    }

    public String getMenuCycleCode() {
        return menuCycleCode;
    }

    public void setMenuCycleCode(String menuCycleCode) {
        this.menuCycleCode = menuCycleCode;
    }

    public SchoolMenuDay[] getMenus() {
        return menus;
    }

    public void setMenus(SchoolMenuDay[] menus) {
        this.menus = menus;
    }

    public SchoolMenuForCustomerType[] getMenusForCustomerTypes() {
        return menusForCustomerTypes;
    }

    public void setMenusForCustomerTypes(SchoolMenuForCustomerType[] menusForCustomerTypes) {
        this.menusForCustomerTypes = menusForCustomerTypes;
    }

    public SchoolMenuProduct[] getProducts() {
        return products;
    }

    public void setProducts(SchoolMenuProduct[] products) {
        this.products = products;
    }

    public SchoolMenuPrices[] getPrices() {
        return prices;
    }

    public void setPrices(SchoolMenuPrices[] prices) {
        this.prices = prices;
    }
}
