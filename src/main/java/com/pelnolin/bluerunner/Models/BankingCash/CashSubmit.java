package com.pelnolin.bluerunner.Models.BankingCash;

import java.util.ArrayList;

/**
 * Body of POST schools/{schoolId}/balanceAdjustment: the site and one adjustment per cash or
 * cheque entry.
 */
public class CashSubmit {
    private int siteId;
    private ArrayList<ChildBalanceAdjustment> childBalanceAdjustments;

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setChildBalanceAdjustments(ArrayList<ChildBalanceAdjustment> childBalanceAdjustments) {
        this.childBalanceAdjustments = childBalanceAdjustments;
    }
}
