/*
 * Holds one notice delivery record: ids for the notice, school, sender and reader, read and
 * inactive flags, text sent and read times, and a SentBy object. It carries the same kind of id
 * and timestamp fields as MessagePerformance. Unlike that class it uses SentBy for the sender and
 * a long reader id, and it declares no ordering or equality of its own.
 */
package com.pelnolin.bluerunner.Models.Messages;

import com.pelnolin.bluerunner.Models.Models;

import java.io.Serializable;

public class Notice extends Models implements Serializable {
    private long id;
    private long schoolId;
    private long noticeId;
    private boolean read;
    private boolean inActive;
    /**
     * Times are kept as the strings received, and nothing here parses or checks them.
     */
    private String sentOn;
    private String readOn;
    private long sentById;
    private long readById;
    /**
     * sentBy is set separately from sentById, and neither setter updates the other.
     */
    private SentBy sentBy;

    public SentBy getSentBy() {
        return sentBy;
    }

    public void setSentBy(SentBy sentBy) {
        this.sentBy = sentBy;
    }

    public long getID() {
        return id;
    }

    public void setID(long value) {
        this.id = value;
    }

    public long getSchoolID() {
        return schoolId;
    }

    public void setSchoolID(long value) {
        this.schoolId = value;
    }


    public long getNoticeID() {
        return noticeId;
    }

    public void setNoticeID(long value) {
        this.noticeId = value;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean value) {
        this.read = value;
    }

    public boolean getInActive() {
        return inActive;
    }

    public void setInActive(boolean value) {
        this.inActive = value;
    }

    public String getSentOn() {
        return sentOn;
    }

    public void setSentOn(String sentOn) {
        this.sentOn = sentOn;
    }

    public String getReadOn() {
        return readOn;
    }

    public void setReadOn(String readOn) {
        this.readOn = readOn;
    }

    public long getSentByID() {
        return sentById;
    }

    public void setSentByID(long sentByID) {
        this.sentById = sentByID;
    }

    public long getReadByID() {
        return readById;
    }

    public void setReadByID(long readById) {
        this.readById = readById;
    }
}
