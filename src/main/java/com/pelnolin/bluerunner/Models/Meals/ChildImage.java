/*
 * Serializable record for one child image: its own id, the owning child's id, a name, and the
 * image content held as a String, all stored as set. The accessors spell the ids getID and
 * getChildID, unlike the field names.
 */
package com.pelnolin.bluerunner.Models.Meals;

import java.io.Serializable;

public class ChildImage implements Serializable {

    private long id;
    private long childId;
    private String imgName;
    private String imageData;

    public long getID() {
        return id;
    }

    public void setID(long id) {
        this.id = id;
    }

    public long getChildID() {
        return childId;
    }

    public void setChildID(long childId) {
        this.childId = childId;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }
}
