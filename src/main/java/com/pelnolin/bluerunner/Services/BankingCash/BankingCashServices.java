/*
 * Declares the Retrofit endpoints for banking cash: a filtered list of children sorted by first
 * name, the children of one school, and a POST that sends a balance adjustment for that school.
 */
package com.pelnolin.bluerunner.Services.BankingCash;

import com.pelnolin.bluerunner.Models.BankingCash.CashSubmit;
import com.google.gson.JsonArray;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BankingCashServices {

    @GET("Children?$orderby=firstName asc")
    Call<JsonArray> getStatusBalance(@Query("$filter")String filters);

    @GET("schools/{schoolId}/childrenForBankingCash")
    Call<JsonArray> getChildrens(@Path("schoolId")String idSchool);

    @POST("schools/{schoolId}/balanceAdjustment")
    Call<ResponseBody> submitCash(@Path("schoolId")String idSchool, @Body CashSubmit params);

}
