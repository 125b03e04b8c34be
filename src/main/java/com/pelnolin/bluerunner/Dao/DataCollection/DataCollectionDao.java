/*
 * Loads data-collection field templates and submitted field values from the server, and posts
 * filled templates back, reporting each result through one DataCollectionDaoListener. Each public
 * method builds a text filter from its arguments where needed, enqueues one asynchronous call on
 * the service created in the constructor, and in the callback parses the JSON array into model
 * lists with Gson. Every callback picks a single listener method: the data or success method on a
 * 2xx, handlerTimeoutError on 401, and handlerError for other statuses and transport failures. The
 * two getFieldSubmited overloads differ only in the filter they send.
 */
package com.pelnolin.bluerunner.Dao.DataCollection;

import android.content.Context;

import com.pelnolin.bluerunner.Dao.Dao;
import com.pelnolin.bluerunner.Enums.SearchBy;
import com.pelnolin.bluerunner.Listeners.DataCollection.DataCollectionDaoListener;
import com.pelnolin.bluerunner.Models.DataCollections.CollectionFieldTemplate;
import com.pelnolin.bluerunner.Models.DataCollections.FieldsSubmited;
import com.pelnolin.bluerunner.Models.DataCollections.TemplateSubmit;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Services.DataCollection.DataCollectionServices;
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

public class DataCollectionDao extends Dao {

    private DataCollectionServices cService;

    /**
     * Shared by every callback in this class and set in the constructor from the same listener
     * passed to the Dao base class.
     */
    public DataCollectionDaoListener interfaceCollection;

    public DataCollectionDao(Context context, DataCollectionDaoListener listener) {
        super(context, listener);
        interfaceCollection = listener;
        cService = retrofit.create(DataCollectionServices.class);
    }


    public void getFieldTemplate(int schoolId) {
        // The filter matches templates by the school's site id; for schoolId 12 it reads
        // "School/SiteId eq 12".
        String param = "School/SiteId eq " + String.valueOf(schoolId);

        cService.getFieldTemplate(param).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {
                    // The JsonArray is serialised back to text and reparsed with a TypeToken so
                    // Gson keeps the CollectionFieldTemplate element type. Unlike the config and
                    // documents lookups, an empty list is passed on as a normal result.
                    String result = response.body().toString();
                    Type type = new TypeToken<List<CollectionFieldTemplate>>() {
                    }.getType();
                    ArrayList<CollectionFieldTemplate> collectionFields = new Gson().fromJson(result, type);
                    interfaceCollection.getTemplateCollection(collectionFields);
                } else if (response.code() == 401) {
                    interfaceCollection.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                            getError(response));
                } else {
                    interfaceCollection.handlerError(context.getString(R.string.consult_error),
                            getError(response));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                interfaceCollection.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

    /**
     * dataCollectionId means a school site id when search is school and a data collection id when
     * it is dataCollection. day must be a date string with no time part, because midnight UTC is
     * appended to it. A null search throws NullPointerException at the switch before any request
     * is made.
     */
    public void getFieldSubmited(int dataCollectionId, String day, final SearchBy search) {
        String param = "";
        switch (search) {
            case school:
                // For search school, id 7 and day D this gives "(Day eq DT00:00:00.00Z and
                // DataCollection/School/SiteId eq 7)".
                param = "(Day eq " + day + "T00:00:00.00Z and DataCollection/School/SiteId eq "
                        + String.valueOf(dataCollectionId) + ")";
                break;
            case dataCollection:
                param = "(Day eq " + day + "T00:00:00.00Z and DataCollection/id eq "
                        + String.valueOf(dataCollectionId) + ")";
                break;
        }

        cService.getFieldSubmited(param).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {
                    String result = response.body().toString();
                    Type type = new TypeToken<List<FieldsSubmited>>() {
                    }.getType();
                    ArrayList<FieldsSubmited> submitedList = new Gson().fromJson(result, type);

                    // search is passed back so the listener can tell which kind of query this list
                    // answers; it is declared final so the anonymous callback can capture it.
                    interfaceCollection.getFieldsSubmitted(submitedList, search);
                } else if (response.code() == 401) {
                    interfaceCollection.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                            getError(response));
                } else {
                    interfaceCollection.handlerError(context.getString(R.string.consult_error),
                            getError(response));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                interfaceCollection.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

    /**
     * Works like the single-day overload, except the filter uses ge and le, so both startDay and
     * endDay are included in the range.
     */
    public void getFieldSubmited(int dataCollectionId, String startDay, String endDay, final SearchBy search) {
        String param = "";
        switch (search) {
            case school:
                // With startDay S, endDay E and id 7 the school filter reads "(Day ge
                // ST00:00:00.00Z and Day le ET00:00:00.00Z and DataCollection/School/SiteId eq
                // 7)".
                param = "(Day ge " + startDay + "T00:00:00.00Z and Day le " + endDay
                        + "T00:00:00.00Z and DataCollection/School/SiteId eq " + String.valueOf(dataCollectionId) + ")";
                break;
            case dataCollection:
                param = "(Day ge " + startDay + "T00:00:00.00Z and Day le " + endDay
                        + "T00:00:00.00Z and DataCollection/id eq " + String.valueOf(dataCollectionId) + ")";
                break;
        }

        cService.getFieldSubmited(param).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {
                    String result = response.body().toString();
                    Type type = new TypeToken<List<FieldsSubmited>>() {
                    }.getType();
                    ArrayList<FieldsSubmited> submitedList = new Gson().fromJson(result, type);
                    // Reports through the same getFieldsSubmitted method as the single-day call,
                    // so the listener sees only the list and search, not which overload ran.
                    interfaceCollection.getFieldsSubmitted(submitedList, search);
                } else if (response.code() == 401) {
                    interfaceCollection.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                            getError(response));
                } else {
                    interfaceCollection.handlerError(context.getString(R.string.consult_error),
                            getError(response));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                interfaceCollection.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

    /**
     * userid goes to the service as a string alongside the template.
     */
    public void submitTemplate(int userid, TemplateSubmit template){
        cService.submitTemplate(String.valueOf(userid), template).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    // A 2xx reply only signals success; the response body is not read.
                    interfaceCollection.submitSuccess();
                }else if(response.code() == 401){
                    interfaceCollection.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                            getError(response));
                }else{
                    interfaceCollection.handlerError(context.getString(R.string.consult_error),
                            getError(response));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures reuse consult_error, with the throwable's message as the
                // detail.
                interfaceCollection.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }
}
