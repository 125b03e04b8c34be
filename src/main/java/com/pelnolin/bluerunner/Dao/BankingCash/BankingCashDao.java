/*
 * Fetches the children registered to a device and submits banking cash for a device through
 * BankingCashServices, passing results to the BankingCashListener. Both calls are enqueued on the
 * Retrofit instance built by Dao and map outcomes the same way. Success goes to a listener method
 * and 401 goes to handlerTimeoutError. Other HTTP errors and network failures go to handlerError.
 */
package com.pelnolin.bluerunner.Dao.BankingCash;

import android.content.Context;

import com.pelnolin.bluerunner.Dao.Dao;
import com.pelnolin.bluerunner.Listeners.BankingCash.BankingCashListener;
import com.pelnolin.bluerunner.Models.BankingCash.CashSubmit;
import com.pelnolin.bluerunner.Models.Meals.Children;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Services.BankingCash.BankingCashServices;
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

public class BankingCashDao extends Dao {

    private BankingCashServices cService;
    /**
     * This is the same object passed to super, which Dao gives to HeaderInterceptor as its session
     * manager.
     */
    public BankingCashListener listener;

    public BankingCashDao(final Context context, BankingCashListener cashListener) {

        super(context, cashListener);

        this.listener = cashListener;

        cService = retrofit.create(BankingCashServices.class);
    }


    /**
     * The device id is sent as a string. The array comes back raw and is converted here, not by
     * Retrofit's converter.
     */
    public void getChildrens(int deviceID) {

        Call<JsonArray> call = cService.getChildrens(String.valueOf(deviceID));
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                if (response.isSuccessful()) {

                    // The JsonArray is written back to text and parsed again. The TypeToken gives
                    // Gson the element type, which the erased List type alone would not carry.
                    String jsonResult = response.body().toString();
                    Type listType = new TypeToken<List<Children>>() {
                    }.getType();
                    ArrayList<Children> children = new Gson().fromJson(jsonResult, listType);

                    // An empty array does not count as success: it is reported as an error, with
                    // the without_result text as both the message and the detail.
                    if (children.size() > 0) {
                        listener.getChildrens(children);
                    } else {
                        listener.handlerError(context.getString(R.string.without_result), context.getString(R.string.without_result));
                    }
                } else if (response.code() == 401) {
                    // A 401 reaching this point is one that HeaderInterceptor returned without a
                    // successful renewal.
                    listener.handlerTimeoutError(context.getString(R.string.unauthorised_error), getError(response));
                } else {
                    listener.handlerError(context.getString(R.string.consult_error), getError(response));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                listener.handlerError(context.getString(R.string.consult_error), t.getMessage());
            }
        });
    }

    /**
     * The outcome handling matches getChildrens, except that success carries no data and only
     * calls submitCashSuccess.
     */
    public void submitCash(int deviceID, CashSubmit cashSubmit) {

        Call<ResponseBody> call = cService.submitCash(String.valueOf(deviceID), cashSubmit);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    listener.submitCashSuccess();
                } else if (response.code() == 401) {
                    listener.handlerTimeoutError(context.getString(R.string.unauthorised_error), getError(response));
                } else {
                    listener.handlerError(context.getString(R.string.consult_error), getError(response));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.handlerError(context.getString(R.string.consult_error), t.getMessage());
            }
        });
    }
}
