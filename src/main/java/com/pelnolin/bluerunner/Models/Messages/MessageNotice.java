/*
 * Holds the body of a notice. Every field has a getter and none has a setter. The dates stay as
 * strings in the stated pattern. The expiry field here is named expireOn, whereas the matching
 * field in Message is expiresOn.
 */
package com.pelnolin.bluerunner.Models.Messages;

import java.io.Serializable;

/**
 * The notice itself: text, priority and its active window. Dates are "yyyy-MM-dd'T'HH:mm:ss".
 */
public class MessageNotice implements Serializable {
    private long id;
    private String name;
    private String description;
    /**
     * The priority is kept as the raw string the server sends.
     */
    private String priority;
    private boolean enabled;
    private String activeOn;
    private String expireOn;
    private String createdOn;

    public long getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPriority() {
        return priority;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public String getActiveOn() {
        return activeOn;
    }

    public String getExpireOn() {
        return expireOn;
    }

    public String getCreatedOn() {
        return createdOn;
    }
}
