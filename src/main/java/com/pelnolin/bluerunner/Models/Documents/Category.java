package com.pelnolin.bluerunner.Models.Documents;

import java.io.Serializable;

/**
 * The folder a document is filed under.
 */
public class Category implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
