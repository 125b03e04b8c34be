/*
 * Fetches the app configuration list from the server and reports the outcome to a ConfigListener.
 * The constructor builds the service from the Retrofit instance and context held by the Dao base
 * class. getAppConfig then runs one asynchronous call, and its callback parses the JSON array and
 * calls exactly one listener method for each outcome.
 */
package com.pelnolin.bluerunner.Dao.Config;

import android.content.Context;

import com.pelnolin.bluerunner.Dao.Dao;
import com.pelnolin.bluerunner.Listeners.Config.ConfigListener;
import com.pelnolin.bluerunner.Models.Config.AppConfig;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Services.Config.ConfigServices;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfigDao extends Dao {

    private ConfigServices cService;

    /**
     * Held with its full ConfigListener type so the callbacks can call onAppConfigSuccess; the
     * same object is also handed to the Dao constructor.
     */
    public ConfigListener listener;

    public ConfigDao(Context context, ConfigListener listener) {
        super(context, listener);
        this.listener = listener;
        cService = retrofit.create(ConfigServices.class);
    }


    public void getAppConfig() {
        cService.getAppConfig().enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if(response.isSuccessful()){
                    // The body is turned back into a JSON string and reparsed with a TypeToken,
                    // since a plain List.class would lose the AppConfig element type to erasure.
                    String res = response.body().toString();
                    Type type = new TypeToken<List<AppConfig>>() {
                    }.getType();
                    ArrayList<AppConfig> config = new Gson().fromJson(res, type);

                    // An empty array counts as an error, not a success, and without_result serves
                    // as both the title and the detail.
                    if(config.size() > 0){
                        listener.onAppConfigSuccess(config);
                    }else{
                        listener.handlerError(context.getString(R.string.without_result),
                                context.getString(R.string.without_result));
                    }
                }else if(response.code() == 401){
                    // A 401 goes to handlerTimeoutError instead of handlerError, so the listener
                    // can treat an unauthorised session apart from other failures.
                    listener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                            getError(response));
                }else{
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
}
