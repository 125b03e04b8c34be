/*
 * Login-flow callback: it delivers the list of schools to choose from, then the login response
 * together with a LoginData object, on top of the inherited error callbacks.
 */
package com.pelnolin.bluerunner.Listeners.Login;

import com.pelnolin.bluerunner.Listeners.HandlerErrorListener;
import com.pelnolin.bluerunner.Models.Login.LoginData;
import com.pelnolin.bluerunner.Models.Login.LoginResponse;
import com.pelnolin.bluerunner.Models.Schools.LoginSchool;

import java.util.ArrayList;

public interface LoginListener extends HandlerErrorListener {

    void getSchoolsSuccess(ArrayList<LoginSchool> loginSchools);
    void getLoginDataSuccess(LoginResponse loginResponse, LoginData loginData);
}
