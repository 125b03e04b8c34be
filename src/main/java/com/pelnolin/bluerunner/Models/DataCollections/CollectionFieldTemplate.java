/*
 * Groups a data-collection Template with its list of FieldTemplate entries and an id, and
 * implements Parcelable.
 */
package com.pelnolin.bluerunner.Models.DataCollections;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnolin.bluerunner.Models.Models;

import java.util.ArrayList;

public class CollectionFieldTemplate extends Models implements Parcelable {


    /**
     * Both fields start non-null, a fresh Template and an empty list, so a new instance returns no
     * null from either getter until a setter is given null.
     */
    private Template dataCollectionTemplate = new Template();
    private ArrayList<FieldTemplate> fields = new ArrayList<FieldTemplate>();
    private int id;

    public CollectionFieldTemplate() {
    }

    public Template getDataCollectionTemplate() {
        return dataCollectionTemplate;
    }

    public void setDataCollectionTemplate(Template dataCollectionTemplate) {
        this.dataCollectionTemplate = dataCollectionTemplate;
    }

    public ArrayList<FieldTemplate> getFields() {
        return fields;
    }

    public void setFields(ArrayList<FieldTemplate> fields) {
        this.fields = fields;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {

        public CollectionFieldTemplate createFromParcel(Parcel in) {
            return new CollectionFieldTemplate();
        }


        public CollectionFieldTemplate[] newArray(int size) {
            return new CollectionFieldTemplate[size];
        }
    };
}
