/*
 * Fetches a school's document record, fetches a raw response body for a given uri, and marks a
 * document read for a user, each as one asynchronous call whose result goes to a
 * DocumentsDaoListener. The service comes from the Retrofit instance held by the Dao base class.
 * Every callback maps a 2xx reply to a success method and a 401 to handlerTimeoutError, and routes
 * other failures to handlerError.
 */
package com.pelnolin.bluerunner.Dao.Documents;

import android.content.Context;

import com.pelnolin.bluerunner.Dao.Dao;
import com.pelnolin.bluerunner.Listeners.Documents.DocumentsDaoListener;
import com.pelnolin.bluerunner.Models.Documents.SchoolDocuments;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Services.Documents.DocumentsServices;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DocumentsDao extends Dao {

    private DocumentsServices cService;

    /**
     * Kept with its DocumentsDaoListener type for the callbacks; the same object is also passed to
     * the Dao constructor.
     */
    private DocumentsDaoListener listener;

    public DocumentsDao(Context context, DocumentsDaoListener listener){
        super(context, listener);
        this.listener = listener;
        cService = retrofit.create(DocumentsServices.class);
    }

    /**
     * The id is sent as a string. The array is parsed through a TypeToken so Gson keeps the
     * SchoolDocuments element type.
     */
    public void getDocumentsForSchool(int id){
        cService.getDocumentsForSchool(String.valueOf(id)).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if(response.isSuccessful()){
                    String res = response.body().toString();
                    Type type = new TypeToken<List<SchoolDocuments>>() {
                    }.getType();
                    ArrayList<SchoolDocuments> schoolList = new Gson().fromJson(res, type);

                    // Only the first element is passed on and any others are dropped; an empty
                    // array is reported with without_result as both title and detail.
                    if(schoolList.size() > 0){
                        listener.getDocumentsSchool(schoolList.get(0));
                    }else{
                        listener.handlerError(context.getString(R.string.without_result),
                                context.getString(R.string.without_result));
                    }
                }else if(response.code() == 401){
                    listener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                            getError(response));
                }else{
                    // Any other non-2xx status ends here, with the detail taken from getError.
                    listener.handlerError(context.getString(R.string.consult_error),
                            getError(response));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // Reached when no HTTP response arrives; the throwable's message, which may be
                // null, becomes the detail.
                listener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

    public void getPDF(String uri){
        // uri is handed to the service unchanged.
        cService.getPDF(uri).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    // The ResponseBody is passed on unread, so the listener owns it and must read
                    // and close it, as OkHttp requires of every response body.
                    listener.getPDF(response.body());
                }else if(response.code() == 401){
                    listener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                            getError(response));
                }else{
                    listener.handlerError(context.getString(R.string.consult_error),
                            getError(response));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

    public void submitDocumentRead(int documentId, int userId){
        // Both ids are turned into strings for the service.
        cService.submitDocumentRead(String.valueOf(documentId), String.valueOf(userId)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    // Success carries no data, only the setDocumentReadSuccess call.
                    listener.setDocumentReadSuccess();
                }else if(response.code() == 401){
                    listener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                            getError(response));
                }else{
                    listener.handlerError(context.getString(R.string.consult_error),
                            getError(response));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures share consult_error with non-401 error statuses, so the
                // listener cannot tell them apart by title.
                listener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

}
