/*
 * Login request body with email, password, version and a client name. The constructor fixes the
 * client name, and there is no setter for it, so every instance carries the same client value.
 */
package com.pelnolin.bluerunner.Models.Login;

public class LoginData {
    private String Email;
    private String Password;
    private String client;
    private String Version;


    public LoginData(String email, String password, String version) {
        Email = email;
        Password = password;
        client = "KitchenManager";
        Version = version;
    }

    //region GETS AND SETS
    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }
    //endregion
}
