package com.pelnolin.bluerunner.Models.DataCollections;

import com.pelnolin.bluerunner.Models.Models;

/**
 * The value typed for one field on one day, as text, with the comment asked for when the value
 * goes over the field's threshold. comment stays null until set.
 */
public class ValueCommentFile extends Models {

    private int fieldId;
    private String value;
    private String comment;

    public ValueCommentFile(int fieldId, String value) {
        this.fieldId = fieldId;
        this.value = value;
    }

    public int getFieldId() {
        return fieldId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
