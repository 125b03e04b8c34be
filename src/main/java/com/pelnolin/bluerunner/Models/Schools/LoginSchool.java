package com.pelnolin.bluerunner.Models.Schools;

import java.util.ArrayList;

/**
 * A school the user can choose after signing in, with the modules it has.
 */
public class LoginSchool {
    private int siteId;
    private String name;
    private ArrayList<SchoolModules> schoolModules;

    public int getSiteId() {
        return siteId;
    }

    public String getName() {
        return name;
    }

    public ArrayList<SchoolModules> getSchoolModules() {
        return schoolModules;
    }
}
