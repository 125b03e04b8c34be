/*
 * Retrofit endpoints that list the forms and POST a FormSubmit to answers, with the reply to the
 * POST returned as a raw body.
 */
package com.pelnolin.bluerunner.Services.Forms;

import com.pelnolin.bluerunner.Models.Forms.FormSubmit;
import com.google.gson.JsonArray;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface FormsServices {

    @GET("Forms")
    Call<JsonArray> GetForms();

    @POST("answers")
    Call<ResponseBody> submitForms(@Body FormSubmit params);


}
