/*
 * Callback for document operations: it delivers a school's documents, a PDF as an OkHttp
 * ResponseBody, the document the user selected, and success of marking a document read.
 */
package com.pelnolin.bluerunner.Listeners.Documents;

import com.pelnolin.bluerunner.Listeners.HandlerErrorListener;
import com.pelnolin.bluerunner.Models.Documents.DocumentList;
import com.pelnolin.bluerunner.Models.Documents.SchoolDocuments;

import okhttp3.ResponseBody;

public interface DocumentsDaoListener extends HandlerErrorListener {
    void getDocumentsSchool(SchoolDocuments schoolDocuments);
    /**
     * The receiver gets the raw OkHttp ResponseBody, so it has to read the body and close it.
     */
    void getPDF(ResponseBody pdf);
    void onSelectedDocument(DocumentList document);
    void setDocumentReadSuccess();
}
