/*
 * Fetches the user's login data and the school list through a Retrofit LoginServices instance,
 * reporting results to a LoginListener. Both methods enqueue their call and return at once. Unlike
 * the forms and meals calls, neither method has a separate 401 branch: every non-2xx status and
 * every transport failure goes to handlerError with the consult_error title.
 */
package com.pelnolin.bluerunner.Dao.Login;

import android.content.Context;

import com.pelnolin.bluerunner.Dao.Dao;
import com.pelnolin.bluerunner.Listeners.Login.LoginListener;
import com.pelnolin.bluerunner.Models.Login.LoginData;
import com.pelnolin.bluerunner.Models.Login.LoginResponse;
import com.pelnolin.bluerunner.Models.Schools.LoginSchool;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Services.Login.LoginServices;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginDao extends Dao {

    /**
     * Same object given to the base constructor, kept as a LoginListener so the callbacks can call
     * the login-specific success methods.
     */
    private LoginListener listener;

    private LoginServices cService;

    public LoginDao(Context context, LoginListener dialogHandler) {
        super(context, dialogHandler);
        this.listener = dialogHandler;
        cService = this.retrofit.create(LoginServices.class);
    }

    /* Obtener datos del usuario  */
    public void getLoginData(LoginData data) {
        // The LoginData is sent as it is, and the same instance is passed back to the listener on
        // success.
        Call<LoginResponse> call = cService.GetTokenLogin(data);

        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.isSuccessful()) {
                    // The parsed LoginResponse body is handed over without a check, together with
                    // the original request data.
                    listener.getLoginDataSuccess(response.body(), data);
                } else {
                    listener.handlerError(context.getString(R.string.consult_error),
                            getError(response));
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                listener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

    /* Obtener colegios  */
    public void getSchools() {

        Call<JsonArray> call = cService.GetSchools();

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {

                    String jsonResult = response.body().toString();
                    Type listType = new TypeToken<List<LoginSchool>>() {
                    }.getType();
                    // Gson turns the JSON array into an ArrayList of LoginSchool, using the
                    // TypeToken to keep the element type.
                    ArrayList<LoginSchool> schoolsList = new Gson().fromJson(jsonResult, listType);

                    // An empty array becomes a without_result error instead of an empty success,
                    // with that string as both title and message.
                    if (schoolsList.size() > 0) {
                        listener.getSchoolsSuccess(schoolsList);
                    } else {
                        listener.handlerError(context.getString(R.string.without_result),
                                context.getString(R.string.without_result));
                    }
                } else {
                    listener.handlerError(context.getString(R.string.consult_error),
                            getError(response));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // A transport failure or exception reaches here instead of onResponse; its message
                // may be null.
                listener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });

    }


}
