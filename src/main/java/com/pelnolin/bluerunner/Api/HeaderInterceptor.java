/*
 * Adds the bearer token, a JSON content type and the tenant header to each request on the client.
 * When the server answers 401 and Utils.compareTwoDates of the stored expiration date against the
 * current date is negative, it logs in again with the saved credentials and resends the request
 * once. The login reports back through a LoginDao callback, so intercept blocks its OkHttp thread
 * in a polling loop until the callback sets continueFlow. The callback stores the new token in
 * SharedPreferencesManager, and matchResponse reads it from there when the request is resent.
 */
package com.pelnolin.bluerunner.Api;

import android.content.Context;
import android.util.Log;

import com.pelnolin.bluerunner.Dao.Login.LoginDao;
import com.pelnolin.bluerunner.Listeners.Login.LoginListener;
import com.pelnolin.bluerunner.Listeners.ManagerSession;
import com.pelnolin.bluerunner.Models.Login.LoginData;
import com.pelnolin.bluerunner.Models.Login.LoginResponse;
import com.pelnolin.bluerunner.Models.Schools.LoginSchool;
import com.pelnolin.bluerunner.Utils.SharedPreferencesManager;
import com.pelnolin.bluerunner.Utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    Context context;
    LoginDao dao;
    ManagerSession managerSession;
    /**
     * The login callback writes this flag and the waiting loop in intercept reads it; volatile
     * makes the write visible to the waiting thread.
     */
    volatile boolean continueFlow;
    /**
     * Fixed at construction and sent as the Tenant header on every attempt.
     */
    String tenantGuid;


    public HeaderInterceptor(Context context, ManagerSession managerSession, String tenantGuid) {
        this.context = context;
        this.managerSession = managerSession;
        this.tenantGuid = tenantGuid;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // The first attempt carries whatever token is stored now.
        Response responseTokenExpired = matchResponse(chain);

        //check the response to see if we got a 401.
        if (responseTokenExpired.code() == 401) {

            // Only the text before the first "T" is parsed, so the time of day is ignored: a value
            // shaped like yyyy-MM-ddTHH:mm:ss is read as yyyy-MM-dd.
            String expirationToken = SharedPreferencesManager.instance(context).getExpirationTokenUser();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            try {

                // If the stored value is null or does not parse, the exception lands in the outer
                // catch and the original 401 is returned.
                Date datExpirationToken = Utils.getFormatDate(expirationToken.split("T")[0], sdf);
                Date datNow = new Date();

                int dateComparer = Utils.compareTwoDates(datExpirationToken, datNow);

                // Renewal happens only for a negative comparison; any other result falls through
                // and the caller gets the 401 unchanged.
                if (dateComparer < 0) {

                    String username = SharedPreferencesManager.instance(context).getUserLogin();
                    String password = SharedPreferencesManager.instance(context).getUserPassword();
                    String deviceVersion = SharedPreferencesManager.instance(context).getDeviceVersion();

                    // clear the old token as it's no longer valid
                    SharedPreferencesManager.instance(context).setTokenUser("");

                    LoginData data = new LoginData(username, password, deviceVersion);
                    // Reset before the login starts, so the loop waits for this login's callback
                    // and not one from an earlier renewal.
                    continueFlow = false;

                    dao = new LoginDao(context, new LoginListener() {

                        @Override
                        public void getLoginDataSuccess(LoginResponse response, LoginData data) {

                            // On success, the new token and expiration are stored for the resend
                            // and for the next 401 check. Otherwise the session manager is told,
                            // but the request is still resent with the empty token set above.
                            if (response.validateCredential()) {

                                SharedPreferencesManager.instance(context).setTokenUser(response.getToken());
                                SharedPreferencesManager.instance(context).setExpirationTokenUser(response.getExpiration());

                            } else {

                                managerSession.sessionExpired();
                            }

                            // Set in both branches so the waiting loop always ends after a login
                            // answer.
                            continueFlow = true;
                        }

                        @Override
                        public void getSchoolsSuccess(ArrayList<LoginSchool> schools) {
                        }

                        @Override
                        public void handlerTimeoutError(String error, String request) {
                        }

                        @Override
                        public void handlerError(String error, String request) {

                            // A failed login also ends the session, and it releases the loop, so
                            // the resend goes out with the empty token.
                            managerSession.sessionExpired();
                            continueFlow = true;
                        }

                        @Override
                        public void sessionExpired() {
                        }
                    });

                    // log in again to renew the session
                    dao.getLoginData(data);

                    // Checks every 4 seconds, so the resend can trail the login callback by up to
                    // that long.
                    while (!continueFlow) {
                        try {
                            Log.i("Session Expired", "Waiting for renew session.");
                            Thread.sleep(4000);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // the 401 response must be closed before the request is sent again
                    responseTokenExpired.close();
                    // Only one retry per call: the second response is returned as-is, even if it
                    // is another 401.
                    return matchResponse(chain);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return responseTokenExpired;
    }

    private Response matchResponse(Chain chain) throws IOException {

        Request request = chain.request();

        Response response = chain.proceed(request.newBuilder()
                        .header("Authorization", "Bearer " + SharedPreferencesManager.instance(context).getTokenUser())
                        .header("Content-Type", "application/json")
                        .header("Tenant", tenantGuid)
                        .method(request.method(), request.body())
                        .build()
        );
        return response;
    }
}
