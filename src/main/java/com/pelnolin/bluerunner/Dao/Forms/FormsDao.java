/*
 * Fetches the list of forms and submits a filled form through a Retrofit service built from the
 * base class's retrofit instance, reporting every outcome to a FormsDaoListener. Both calls are
 * enqueued, so results reach the caller later through the listener instead of as return values. A
 * successful list response is parsed with Gson into Form objects and handed over only when it is
 * non-empty. An empty list, a 401, any other failing status and a transport failure each go to a
 * listener error method, with a string resource as the title.
 */
package com.pelnolin.bluerunner.Dao.Forms;

import android.content.Context;

import com.pelnolin.bluerunner.Dao.Dao;
import com.pelnolin.bluerunner.Listeners.Forms.FormsDaoListener;
import com.pelnolin.bluerunner.Models.Forms.Form;
import com.pelnolin.bluerunner.Models.Forms.FormSubmit;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Services.Forms.FormsServices;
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

public class FormsDao extends Dao {


    /**
     * Held with its specific type so the callbacks can reach form-specific methods such as
     * getsListForms and formsSubmitedSucces; it is the same object passed to the base constructor.
     */
    private FormsDaoListener daoListener;
    private FormsServices cService;

    public FormsDao(Context context, FormsDaoListener listener) {
        super(context, listener);
        this.daoListener = listener;


        // Built after super(...) has run, so it uses the retrofit instance the base class exposes.
        cService = this.retrofit.create(FormsServices.class);
    }

    /* Obtener lista de forms  */
    public void getFormsList() {
        // The call is enqueued and the method returns at once; the listener hears the result
        // later.
        cService.GetForms().enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {
                    String jsonResult = response.body().toString();
                    // The anonymous TypeToken subclass keeps the generic List<Form> type, which
                    // Gson needs in order to build Form elements instead of generic maps.
                    Type listType = new TypeToken<List<Form>>() {
                    }.getType();
                    ArrayList<Form> formlist = new Gson().fromJson(jsonResult, listType);
                    // An empty array is reported as an error, with the without_result string used
                    // as both title and message, so the listener never receives an empty list from
                    // here.
                    if (formlist.size() > 0) {
                        daoListener.getsListForms(formlist);
                    } else {
                        daoListener.handlerError(context.getString(R.string.without_result),
                                context.getString(R.string.without_result));
                    }


                } else if (response.code() == 401) {

                    // A 401 is routed to handlerTimeoutError instead of handlerError, so the
                    // listener can tell an unauthorised request apart from other failures.
                    daoListener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                            getError(response));

                } else {
                    daoListener.handlerError(context.getString(R.string.consult_error),
                            getError(response));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // Reached when no HTTP response was obtained; the message comes from the Throwable
                // and can be null.
                daoListener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

    /* Submit Forms  */
    public void submitForms(FormSubmit formSubmit)
    {
        cService.submitForms(formSubmit).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    // Any 2xx status counts as success; the ResponseBody is not read.
                    daoListener.formsSubmitedSucces();
                } else {

                    int code = response.code();
                    // A 401 goes to handlerTimeoutError; other failing statuses use handlerError.
                    if (code == 401) {

                        daoListener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                                getError(response));

                    } else {
                        daoListener.handlerError(context.getString(R.string.consult_error),
                                getError(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                daoListener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }
}
