package com.pelnolin.bluerunner.Enums;

/**
 * Enumerator to represents all kind of Module in App BlueRinner
 */
public enum ModulesEnum {


    /**
     * Constant names are used exactly as written; name() and valueOf() depend on this spelling.
     */
    PMO_Order,
    PMO_TopUp,
    WB_Order,
    Meal_Register,
    Data_Collections,
    Virtual_Filing_Cabinet,
    Cash_Collection,
    Banked_Cash,
    Forms,
    Messages,
    WithoutModule
}
