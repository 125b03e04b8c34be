/*
 * The server's answer for one child of a meal submission: the order id, an error flag, a message
 * and a result code.
 */
package com.pelnolin.bluerunner.Models.Menu;

public class MealSubmitResponse {
    private int childId;
    /**
     * orderID and childId are ints, so a response that lacks them reads as 0. message and
     * resultCode read as null.
     */
    private int orderID;
    private boolean isError;
    private String message;
    private String resultCode;

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public int getChildId() {
        return this.childId;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    public int getOrderID() {
        return this.orderID;
    }

    public void setIsError(boolean isError) {
        this.isError = isError;
    }

    public boolean getIsError() {
        return this.isError;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return this.resultCode;
    }
}
