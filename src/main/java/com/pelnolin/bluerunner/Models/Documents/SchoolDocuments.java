package com.pelnolin.bluerunner.Models.Documents;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One school with the documents filed for it.
 */
public class SchoolDocuments implements Serializable {
    private ArrayList<DocumentList> documents;

    public ArrayList<DocumentList> getDocuments() {
        return documents;
    }
}
