package com.pelnolin.bluerunner.Enums;

/**
 * Enumerator used to represents kind of search to apply
 */
public enum SearchBy {
    /**
     * The lowercase spelling matters because name() and valueOf() return and expect it exactly.
     */
    school,dataCollection;
}
