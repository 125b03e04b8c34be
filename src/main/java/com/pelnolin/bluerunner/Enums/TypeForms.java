package com.pelnolin.bluerunner.Enums;

/**
 * Represent all types of forms
 */
public enum TypeForms {
    /**
     * UNDEFINED is the fallback for form types not listed here.
     */
    CHECK_BOX,
    TEXT,
    RADIO,
    SELECT,
    SWITCH,
    MULTI_LINE_TEXT,
    DATE,
    TIME,
    UNDEFINED
}
