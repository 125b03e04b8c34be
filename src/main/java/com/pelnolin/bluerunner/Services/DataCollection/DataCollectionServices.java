/*
 * Retrofit endpoints for data collections: read the templates and the past submissions with an
 * OData filter built by the caller, then POST a new submission under a school id.
 */
package com.pelnolin.bluerunner.Services.DataCollection;

import com.pelnolin.bluerunner.Models.DataCollections.TemplateSubmit;
import com.google.gson.JsonArray;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DataCollectionServices {

    /**
     * Only enabled fields are expanded, and the caller's string fills $filter, which is added to
     * this fixed query.
     */
    @GET("DataCollections?$expand=DataCollectionTemplate,School,Fields($filter=isEnabled eq true;$expand=FieldTemplate)")
    Call<JsonArray> getFieldTemplate(@Query("$filter") String filter);

    @GET("DataCollectionSubmissions?$expand=DataCollection,FieldValues&$orderby=day asc")
    Call<JsonArray> getFieldSubmited(@Query("$filter") String filter);

    @POST("Schools/{idSchool}/DataCollectionSubmissions")
    Call<ResponseBody> submitTemplate(@Path("idSchool") String idSchool, @Body TemplateSubmit params);

}
