/*
 * Carries one submitted field value: the submission, collection and field template ids it belongs
 * to, a float value and an optional comment.
 */
package com.pelnolin.bluerunner.Models.DataCollections;

import com.pelnolin.bluerunner.Models.Models;

public class FieldValue extends Models {

    private int dataCollectionSubmissionId;
    private int dataCollectionId;
    private int fieldTemplateId;
    /**
     * Like the ids, the value defaults to 0 when unset, while comment defaults to null.
     */
    private float value;
    private String comment;
    /**
     * The no-argument constructor leaves every id and the value at 0 and comment null, so the
     * object is filled through its setters.
     */
    public FieldValue() {
    }

    public int getDataCollectionSubmissionId() {
        return dataCollectionSubmissionId;
    }

    public void setDataCollectionSubmissionId(int dataCollectionSubmissionId) {
        this.dataCollectionSubmissionId = dataCollectionSubmissionId;
    }

    public int getDataCollectionId() {
        return dataCollectionId;
    }

    public void setDataCollectionId(int dataCollectionId) {
        this.dataCollectionId = dataCollectionId;
    }

    public int getFieldTemplateId() {
        return fieldTemplateId;
    }

    public void setFieldTemplateId(int fieldTemplateId) {
        this.fieldTemplateId = fieldTemplateId;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
