/*
 * Retrofit endpoints for sign-in: POST the credentials to get a token response, then list the
 * schools with their modules expanded.
 */
package com.pelnolin.bluerunner.Services.Login;

import com.pelnolin.bluerunner.Models.Login.LoginData;
import com.pelnolin.bluerunner.Models.Login.LoginResponse;
import com.google.gson.JsonArray;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface LoginServices {

    @POST("Admins/Token")
    Call<LoginResponse> GetTokenLogin(@Body LoginData params);

    @GET("Schools?$expand=SchoolModules")
    Call<JsonArray> GetSchools();

}
