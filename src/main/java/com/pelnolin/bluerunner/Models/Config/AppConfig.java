package com.pelnolin.bluerunner.Models.Config;

/**
 * One configuration entry (group, key, value).
 */
public class AppConfig {
    private String group;
    private String key;
    private String value;

    public String getValue() {
        return value;
    }
}
