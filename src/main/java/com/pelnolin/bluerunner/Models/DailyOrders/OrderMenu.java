package com.pelnolin.bluerunner.Models.DailyOrders;

import java.io.Serializable;

/**
 * The menu day an order was placed from; code is the menu day code.
 */
public class OrderMenu implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }
}
