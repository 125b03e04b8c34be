/*
 * Retrofit endpoints for school documents: list a school's documents, download one document's raw
 * body by id, and PUT to mark that document as read for a school.
 */
package com.pelnolin.bluerunner.Services.Documents;

import com.google.gson.JsonArray;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface DocumentsServices {

    @GET("Documents/{idDocument}")
    Call<ResponseBody> getPDF(@Path("idDocument")String idDocument);

    @GET("schools/{idSchool}/document")
    Call<JsonArray> getDocumentsForSchool(@Path("idSchool")String idSchool);

    @PUT("Schools/{idSchool}/Document/{documentId}")
    Call<ResponseBody> submitDocumentRead(@Path("idSchool")String idSchool, @Path("documentId")String documentId);
}
