/*
 * Retrofit endpoint that fetches the config entries whose group is OpsPlanner and whose key is
 * AppVersion.
 */
package com.pelnolin.bluerunner.Services.Config;

import com.google.gson.JsonArray;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ConfigServices {

    @GET("config?$filter=group eq 'OpsPlanner' and key eq 'AppVersion'")
    Call<JsonArray> getAppConfig();

}
