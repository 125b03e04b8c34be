package com.pelnolin.bluerunner.Enums;

/**
 * This enumerator is to represent the kind of each row in a report
 */
public enum TypeRowReport {
    /**
     * A report is laid out as HEADER, then ROW items, then FOOTER.
     */
    HEADER,
    ROW,
    FOOTER
}
