/*
 * Serializable value object for one document entry: the document itself, its school and document
 * ids, and its read state with a read-on time. It also holds an unread count and a sent-on time.
 * It only stores and returns these values and has no logic of its own.
 */
package com.pelnolin.bluerunner.Models.Documents;

import java.io.Serializable;

public class DocumentList implements Serializable {
    private Document document;
    private int schoolId;
    private int documentId;
    private boolean read;
    /**
     * Both timestamps are kept as plain strings, so their format is whatever the caller stored;
     * nothing here parses or checks them.
     */
    private String readOn;
    /**
     * A plain int, so it reads as zero until a value is set.
     */
    private int quantityUnread; //Quantity Unread
    private String sentOn; // Sent On

    //region GETS AND SETS
    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getDocumentId() {
        return documentId;
    }

    public void setDocumentId(int documentId) {
        this.documentId = documentId;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getQuantityUnread() {
        return quantityUnread;
    }

    public void setQuantityUnread(int quantityUnread) {
        this.quantityUnread = quantityUnread;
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
    //endregion
}
