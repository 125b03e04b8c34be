/*
 * Base class for the data access objects. Its constructor builds an OkHttp client and a Retrofit
 * instance for each object, and subclasses create their service interfaces from the protected
 * retrofit field. The client has 20-second read and connect timeouts and a HeaderInterceptor that
 * takes the tenant from getTenantGuid and the listener as its session manager. getError and
 * getListError turn server error bodies and per-child submit results into display text.
 */
package com.pelnolin.bluerunner.Dao;

import android.content.Context;

import com.pelnolin.bluerunner.Api.HeaderInterceptor;
import com.pelnolin.bluerunner.Listeners.HandlerErrorListener;
import com.pelnolin.bluerunner.Models.Menu.MealSubmitResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Dao {
    /**
     * getUrlPoint falls back to URLpointISSProd when no override is set.
     */
    protected final String URLpointDev = "https://api-dev.example/api/";
    protected final String URLpointQA = "https://api-qa.example/api/";
    protected final String URLpointSTG = "https://api-stage.example/api/";
    protected final String URLpointDemo = "https://api-demo.example/api/";
    protected final String URLpointISSProd = "https://api-prod.example/api/";
    protected final String URLpointISSFieldTrial = "https://api-beta.example/api/";
    protected final String URLpointPABProd = "https://api-prod2.example/api/";
    protected final String URLpointTGLocal = "http://192.168.0.29:61754/api/";
    protected final String ULRShivaLocal = "http://192.168.1.139:60946/api/";

    /**
     * getTenantGuid returns Columbus, so that constant is the Tenant header sent.
     */
    protected final String TenantTGLocal = "TENANT_GUID_LOCAL_1";
    protected final String TenantSKLocal = "TENANT_GUID_LOCAL_2";

    protected final String TenantAzureDev = "TENANT_GUID_DEV";
    protected final String TenantQA1 = "TENANT_GUID_QA_1";
    protected final String TenantQA2 = "TENANT_GUID_QA_2";
    protected final String TenantISSStaging = "TENANT_GUID_STAGING";
    protected final String TenantDemo = "TENANT_GUID_DEMO";

    protected final String Eltham = "TENANT_GUID_SITE_1";

    protected final String Columbus = "TENANT_GUID_SITE_2";

    protected Context context;
    protected Retrofit retrofit;

    public Dao(final Context context, HandlerErrorListener listener) {

        this.context = context;

        // Every Dao instance gets its own client and interceptor, so renewal state is not shared
        // between instances.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(context, listener, getTenantGuid()))
                .build();

        // Lenient parsing lets Gson accept JSON that strict mode would reject.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // Retrofit requires the base URL to end in "/", as the built-in default does.
        retrofit = new Retrofit.Builder()
                .baseUrl(getUrlPoint())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

    }

    /**
     * Called from the constructor, so the value is fixed in the interceptor for the object's
     * lifetime.
     */
    protected String getTenantGuid() {
        return Columbus;
    }

    protected String getUrlPoint() {
        // the system property "bluerunner.api.url" points the app at another server (the stand-in)
        return System.getProperty("bluerunner.api.url", URLpointISSProd);
    }

    /**
     * The error body is flattened by removing brackets and double quotes, so ["Invalid device"]
     * becomes Invalid device. A missing body or a read failure returns the exception's message
     * instead.
     */
    protected String getError(Response response) {

        String error;
        try {

            ResponseBody responseBody = response.errorBody();
            error = responseBody.string();
            error = error.replace("[", "");
            error = error.replace("]", "");
            error = error.replace("\"", "");
        } catch (Exception e) {
            error = e.getMessage();
        }

        return error;
    }

    /**
     * Only entries flagged as errors are included, each as a "Child ID: <id> - <message>" line. An
     * empty list, or one with no errors, yields an empty string.
     */
    protected String getListError(List<MealSubmitResponse> responses) {

        StringBuilder sb = new StringBuilder();
        try {
            for (MealSubmitResponse mr : responses) {
                if (mr.getIsError()) {
                    sb.append("Child ID: " + mr.getChildId());
                    sb.append(" - ");
                    sb.append(mr.getMessage());
                    sb.append(System.getProperty("line.separator"));
                }
            }

        } catch (Exception e) {

            // An exception mid-loop keeps the lines already built and adds its message after them.
            sb.append(e.getMessage());
        }

        return sb.toString();
    }
}
