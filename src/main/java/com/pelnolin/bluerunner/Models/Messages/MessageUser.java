package com.pelnolin.bluerunner.Models.Messages;

import java.io.Serializable;

/**
 * The sender's user record; only the name and e-mail are sent.
 */
public class MessageUser implements Serializable {
    private String firstName;
    private String lastName;
    private String normalizedEmail;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNormalizedEmail() {
        return normalizedEmail;
    }
}
