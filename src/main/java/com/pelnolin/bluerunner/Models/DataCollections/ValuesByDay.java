package com.pelnolin.bluerunner.Models.DataCollections;

import com.pelnolin.bluerunner.Models.Models;
import com.pelnolin.bluerunner.Utils.Utils;

import java.util.ArrayList;
import java.util.Date;

/**
 * One selected day of a submit with one value per field, in the template's field order. The day
 * is sent as "yyyy-MM-dd"; the Date itself is transient, so Gson leaves it out of the body.
 */
public class ValuesByDay extends Models {

    private transient Date date;
    private String day;
    private ArrayList<ValueCommentFile> valueAndCommentsByFieldId = new ArrayList<>();

    public ValuesByDay(Date day) {
        this.date = day;
        this.day = Utils.getFormatDate(day, "yyyy-MM-dd");
    }

    public Date getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    /**
     * English short name ("Mon".."Sun"), the same text as the table cells' tags.
     */
    public String getShortDay() {
        return Utils.getFormatDate(date, "EEE");
    }

    public ArrayList<ValueCommentFile> getValueAndCommentsByFieldId() {
        return valueAndCommentsByFieldId;
    }
}
