package com.pelnolin.bluerunner.Models.BankingCash;

/**
 * One amount added to a child's balance. A cash entry leaves checkNumber at 0.
 */
public class ChildBalanceAdjustment {
    private int childId;
    private float amount;
    private long checkNumber;

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCheckNumber(long checkNumber) {
        this.checkNumber = checkNumber;
    }
}
