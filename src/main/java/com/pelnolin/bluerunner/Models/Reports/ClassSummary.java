package com.pelnolin.bluerunner.Models.Reports;

import com.pelnolin.bluerunner.Models.Models;

/**
 * One class's row in the class list report: its class and year names with the meals requested and
 * served that day.
 */
public class ClassSummary extends Models {
    private String className;
    private String yearName;
    private int totalRequested;
    private int totalServed;

    public String getClassName() {
        return className;
    }

    public String getYearName() {
        return yearName;
    }

    public int getTotalRequested() {
        return totalRequested;
    }

    public int getTotalServed() {
        return totalServed;
    }
}
