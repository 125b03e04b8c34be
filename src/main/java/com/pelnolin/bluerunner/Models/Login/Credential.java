package com.pelnolin.bluerunner.Models.Login;

/**
 * Claims read from the token's payload. "roles" is a single String or a list of Strings,
 * so the field is an Object and Gson picks the type.
 */
public class Credential {
    private Object roles;

    public Credential() {
    }

    public Object getRoles() {
        return roles;
    }
}
