/*
 * The parameters of a request for one day's menu: the school menu cycle id, the day code, the date
 * string and whether to show prices. The fields are public and also have accessors, so either
 * route sets them.
 */
package com.pelnolin.bluerunner.Models.Menu;

public class MenuRequest {
    public int schoolMenuCycleId;
    public String menuDayCode;
    public String menuDate;
    /**
     * showPrices is a Boolean and stays null unless it is set, while schoolMenuCycleId defaults to
     * 0.
     */
    public Boolean showPrices;

    public int getSchoolMenuCycleId() {
        return schoolMenuCycleId;
    }

    public void setSchoolMenuCycleId(int schoolMenuCycleId) {
        this.schoolMenuCycleId = schoolMenuCycleId;
    }

    public String getMenuDayCode() {
        return menuDayCode;
    }

    public void setMenuDayCode(String menuDayCode) {
        this.menuDayCode = menuDayCode;
    }

    public String getMenuDate() {
        return menuDate;
    }

    public void setMenuDate(String menuDate) {
        this.menuDate = menuDate;
    }

    public Boolean getShowPrices() {
        return showPrices;
    }

    public void setShowPrices(Boolean showPrices) {
        this.showPrices = showPrices;
    }

    /**
     * The no-argument constructor leaves the cycle id at 0 and the other three fields null. The
     * four-argument constructor sets all of them.
     */
    public MenuRequest() {
    }

    public MenuRequest(int schoolMenuCycleId, String menuDayCode, String menuDate, Boolean showPrices) {
        this.schoolMenuCycleId = schoolMenuCycleId;
        this.menuDayCode = menuDayCode;
        this.menuDate = menuDate;
        this.showPrices = showPrices;
    }
}
