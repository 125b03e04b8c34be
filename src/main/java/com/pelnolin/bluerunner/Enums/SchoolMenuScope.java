package com.pelnolin.bluerunner.Enums;

/**
 * Enumerator to use in the SchoolMenu and make a request, to know what levels be added
 */
public enum SchoolMenuScope {

    /**
     * NotSet means no level has been chosen yet.
     */
    NotSet,
    School,
    Year,
    Class,
    Pupil
}
