/*
 * Links a Template to a data collection and a field template by id, adds an integer threshold, and
 * implements Parcelable.
 */
package com.pelnolin.bluerunner.Models.DataCollections;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnolin.bluerunner.Models.Models;

public class FieldTemplate extends Models implements Parcelable {

    /**
     * These fields have package access, so classes in this package can read and change them
     * without going through the getters.
     */
    Template fieldTemplate = new Template();
    /**
     * The ids and the threshold start at 0 and the template starts as a new Template, so an entry
     * that was never filled still has a non-null template.
     */
    int dataCollectionId = 0;
    int fieldTemplateId = 0;
    int threshold = 0;

    public Template getFieldTemplate() {
        return fieldTemplate;
    }

    public void setFieldTemplate(Template fieldTemplate) {
        this.fieldTemplate = fieldTemplate;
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

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
    public static final Creator CREATOR
            = new Creator() {
        public FieldTemplate createFromParcel(Parcel in) {
            return new FieldTemplate();
        }

        public FieldTemplate[] newArray(int size) {
            return new FieldTemplate[size];
        }
    };
}
