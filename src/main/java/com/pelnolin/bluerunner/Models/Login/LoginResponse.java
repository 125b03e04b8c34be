/*
 * Holds the token, expiration and credential from a login reply. validateCredential decodes the
 * token's payload into a Credential and accepts it only if its roles include one fixed role name,
 * compared case-insensitively. The roles may be given as a list or as a single string. Only on
 * acceptance is the decoded credential stored on this object. parseJwt takes the token's second
 * dot-separated segment, decodes it from base64 and parses the JSON with Gson.
 */
package com.pelnolin.bluerunner.Models.Login;

import android.util.Base64;

import com.google.gson.Gson;

import java.util.ArrayList;

public class LoginResponse {
    private String token;
    private String expiration;
    private Credential credential;

    public LoginResponse() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public Credential getCredential() {
        return credential;
    }

    public void setCredential(Credential credential) {
        this.credential = credential;
    }

    public boolean validateCredential() {
        Credential credential = parseJwt(token);

        if (credential.getRoles() != null) {
            // Roles can arrive as a list or as a single string, so both shapes are checked; any
            // other shape counts as no match.
            if (credential.getRoles() instanceof ArrayList) {
                for (String role : (ArrayList<String>) credential.getRoles()) {
                    if (role.toLowerCase().equals("OpsPlanner".toLowerCase())) {
                        setCredential(credential);
                        return true;
                    }
                }
            } else if (credential.getRoles() instanceof String) {
                 if (((String) credential.getRoles()).toLowerCase().equals("OpsPlanner".toLowerCase())){
                     setCredential(credential);
                     return true;
                 }
            }
        }
        // With no roles or no matching role, the method returns false and the stored credential
        // stays as it was.
        return false;
    }

    public Credential parseJwt(String token) {
        Credential credential = new Credential();
        Gson gson = new Gson();

        // JWT payload is base64url; convert to standard base64 before decoding
        String base64Url = token.split("\\.")[1];
        String base64 = base64Url.replace('-', '+').replace('_', '/');
        // toJson wraps the decoded text in quotes and escapes the quotes inside it. Dropping the
        // first and last characters and every backslash turns it back into bare JSON text.
        String temp = gson.toJson(new String(Base64.decode(base64,Base64.DEFAULT)));
        String strJson = temp.substring(1, temp.length() - 1).replace("\\", "");

        try {
            credential =  gson.fromJson(strJson, Credential.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return  credential;
    }
}
