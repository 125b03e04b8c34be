/*
 * Carries one notice as the server sends it, with its dates kept as strings and its per-school
 * rows in a list. createdOnParsed is a Date kept beside the createdOn string, and it is written
 * only through its setter.
 */
package com.pelnolin.bluerunner.Models.Messages;

import com.pelnolin.bluerunner.Models.Models;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A notice with its per-school delivery rows, as sent by GET Notices with SchoolNotice expanded.
 */
public class Message extends Models implements Serializable {
    private long id;
    private boolean enabled;
    private String activeOn;
    private String expiresOn;
    private String createdOn;
    private Date createdOnParsed;
    /**
     * Gson fills this list from the JSON key schoolNotice. The field has no initialiser, so it
     * stays null when that key is absent.
     */
    @SerializedName("schoolNotice") private List<Notice> notices;

    public long getId() {
        return id;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public String getActiveOn() {
        return activeOn;
    }

    public String getExpiresOn() {
        return expiresOn;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOnParsed(Date createdOnParsed) {
        this.createdOnParsed = createdOnParsed;
    }

    public List<Notice> getNotices() {
        return notices;
    }
}
