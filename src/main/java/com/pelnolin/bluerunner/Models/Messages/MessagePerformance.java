/*
 * Represents one message delivered to a school. It links a MessageNotice and the
 * MessageInteraction records of sender and reader, with their ids, a read flag and sent and read
 * times kept as text. Its natural order follows createdOnParsed, a Date set separately from the
 * text times, while identity rests on id alone. Sorting and lookup of a list of these therefore
 * depend on different fields.
 */
package com.pelnolin.bluerunner.Models.Messages;

import com.pelnolin.bluerunner.Models.Models;

import java.io.Serializable;
import java.util.Date;

public class MessagePerformance extends Models implements Serializable, Comparable<MessagePerformance> {
    private long id;
    private Object school;
    private MessageNotice notice;
    private long schoolID;
    private long noticeID;
    private boolean read;
    /**
     * sentOn and readOn stay as raw strings, and nothing here parses them into createdOnParsed.
     */
    private String sentOn;
    private String readOn;
    private long sentByID;
    private MessageInteraction sentBy;
    /**
     * readByID is declared int, while sentByID and the other ids are long.
     */
    private int readByID;
    private MessageInteraction readBy;
    private boolean inActive;
    /**
     * Stays null until setCreatedOnParsed is called, and compareTo reads only this field.
     */
    private Date createdOnParsed;

    public long getID() {
        return id;
    }

    public void setID(long value) {
        this.id = value;
    }

    public Object getSchool() {
        return school;
    }

    public void setSchool(Object school) {
        this.school = school;
    }

    public MessageNotice getNotice() {
        return notice;
    }

    public void setNotice(MessageNotice notice) {
        this.notice = notice;
    }

    public long getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(long value) {
        this.schoolID = value;
    }


    public long getNoticeID() {
        return noticeID;
    }

    public void setNoticeID(long value) {
        this.noticeID = value;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean value) {
        this.read = value;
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
        return sentByID;
    }

    public void setSentByID(long sentByID) {
        this.sentByID = sentByID;
    }

    public MessageInteraction getSentBy() {
        return sentBy;
    }

    public void setSentBy(MessageInteraction sentBy) {
        this.sentBy = sentBy;
    }

    public int getReadByID() {
        return readByID;
    }

    public void setReadByID(int readByID) {
        this.readByID = readByID;
    }

    public MessageInteraction getReadBy() {
        return readBy;
    }

    public void setReadBy(MessageInteraction readBy) {
        this.readBy = readBy;
    }

    public boolean getInActive() {
        return inActive;
    }

    public void setInActive(boolean value) {
        this.inActive = value;
    }

    public Date getCreatedOnParsed() {
        return createdOnParsed;
    }

    public void setCreatedOnParsed(Date createdOnParsed) {
        this.createdOnParsed = createdOnParsed;
    }

    @Override
    public int compareTo(MessagePerformance o) {
        // Orders by createdOnParsed, earliest first, so a record with an earlier date gives a
        // negative result. If either side has no parsed date the pair compares as 0, and a stable
        // sort such as Collections.sort then leaves those two in their existing relative order.
        if (getCreatedOnParsed() != null && o.getCreatedOnParsed() != null)
            return getCreatedOnParsed().compareTo(o.getCreatedOnParsed());
        else
            return 0;
    }

    /**
     * Equal when the ids match, so a reloaded list still finds the selected entry.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof MessagePerformance && ((MessagePerformance) o).getID() == id;
    }

    @Override
    public int hashCode() {
        // Long.hashCode mixes the high and low 32 bits of id, so equal ids give equal hashes as
        // equals requires. For id 7 the hash is 7.
        return Long.hashCode(id);
    }
}
