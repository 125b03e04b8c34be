package com.pelnolin.bluerunner.Models.DataCollections;

import com.pelnolin.bluerunner.Models.Models;

import java.util.ArrayList;

/**
 * One stored submission of a data collection for one day, with its field values. The day is kept
 * as the raw string the server sends, for example "2020-06-08T00:00:00".
 */
public class FieldsSubmited extends Models {

    private String day;
    private CollectionFieldTemplate dataCollection = new CollectionFieldTemplate();
    private ArrayList<FieldValue> fieldValues = new ArrayList<>();

    public FieldsSubmited() {
    }

    public String getDateDay() {
        return day;
    }

    /**
     * The date part before "T"; a day without a time comes back unchanged and a null day gives "".
     */
    public String getDayWithoutHour() {
        if (this.day != null)
            return this.day.split("T")[0];
        else
            return "";
    }

    public CollectionFieldTemplate getDataCollection() {
        return dataCollection;
    }

    public ArrayList<FieldValue> getFieldValues() {
        return fieldValues;
    }
}
