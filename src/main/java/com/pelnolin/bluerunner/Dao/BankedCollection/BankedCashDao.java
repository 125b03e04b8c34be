/*
 * Sends one banked cash collection for a device through the BankedCashServices Retrofit interface
 * and reports the outcome to the BankedCashListener. The request goes through the client built by
 * Dao, so the auth headers and the token renewal apply before this callback sees a response.
 */
package com.pelnolin.bluerunner.Dao.BankedCollection;

import android.content.Context;

import com.pelnolin.bluerunner.Dao.Dao;
import com.pelnolin.bluerunner.Listeners.BankedCollection.BankedCashListener;
import com.pelnolin.bluerunner.Models.BankedCollection.BankedCash;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Services.BankedCollection.BankedCashServices;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankedCashDao extends Dao {

    private BankedCashServices cService;
    private BankedCashListener listener;

    public BankedCashDao(final Context context, BankedCashListener listener) {

        super(context, listener);

        this.listener = listener;

        cService = retrofit.create(BankedCashServices.class);
    }

    /**
     * Runs asynchronously and reports only through the listener. Success calls submitCashSuccess.
     * A 401, which means the interceptor did not recover, calls handlerTimeoutError. Other HTTP
     * errors send the parsed error body to handlerError, and network failures send the throwable's
     * message to handlerError.
     */
    public void submitBanked(int deviceID, BankedCash cashSubmit) {

        Call<ResponseBody> call = cService.submitBankedCollection(String.valueOf(deviceID), cashSubmit);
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
