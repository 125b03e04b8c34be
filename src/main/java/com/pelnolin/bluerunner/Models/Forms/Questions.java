/*
 * Holds one form question: its id, text, raw type string, required flag and options. The answer
 * goes into one of three slots (string, boolean or date), and an error flag marks the question
 * during validation. getType maps the stored type string onto TypeForms. getValue returns the date
 * slot, formatted, for DATE questions and otherwise the string slot.
 */
package com.pelnolin.bluerunner.Models.Forms;

import com.pelnolin.bluerunner.Enums.TypeForms;
import com.pelnolin.bluerunner.Utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Questions implements Serializable {
    private String id;
    private String text;
    private String type;
    private boolean required;
    /**
     * Starts as an empty list, so a question with no options returns an empty list rather than
     * null unless setOptions(null) is called.
     */
    private ArrayList<Options> options = new ArrayList<Options>();

    private String valueString;
    private boolean valueBool;
    private Date dateValue;
    private boolean withError;

    public Questions() {
        super();
        // Starts false, and Form.persistObject resets it to false again before each save.
        withError = false;
    }

    //gets and sets
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TypeForms getType() {
        // A null type is treated as an empty string so the switch does not throw, and it falls to
        // UNDEFINED. Matching is case-sensitive: "DATE" gives DATE, but "date" gives UNDEFINED.
        switch (type == null ? "" : type) {
            case "TEXT":
                return TypeForms.TEXT;

            case "CHECK_BOX":
                return TypeForms.CHECK_BOX;

            case "RADIO":
                return TypeForms.RADIO;

            case "SELECT":
                return TypeForms.SELECT;

            case "MULTI_LINE_TEXT":
                return TypeForms.MULTI_LINE_TEXT;

            case "DATE":
                return TypeForms.DATE;

            case "TIME":
                return TypeForms.TIME;

            case "SWITCH":
                return TypeForms.SWITCH;

            default:
                return TypeForms.UNDEFINED;
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public ArrayList<Options> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Options> options) {
        this.options = options;
    }

    public String getValue() {
        // A DATE question with a date set returns it as "yyyy-MM-dd". A DATE question without a
        // date, and every other type, returns valueString. valueBool is never returned here.
        if (this.getType() == TypeForms.DATE && dateValue != null)
            return Utils.getFormatDate(dateValue, "yyyy-MM-dd");

        return valueString;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    public Date getDateValue() {
        return dateValue;
    }

    public void setDateValue(Date dateValue) {
        this.dateValue = dateValue;
    }

    public boolean isValueBool() {

        return valueBool;
    }

    public void setValueBool(boolean valueBool) {
        this.valueBool = valueBool;
    }

    public boolean isWithError() {
        return withError;
    }

    public void setWithError(boolean withError) {
        this.withError = withError;
    }
}
