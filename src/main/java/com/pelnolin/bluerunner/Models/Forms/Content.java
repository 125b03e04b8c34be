/*
 * Form body made of question groups, initialized to an empty list rather than null.
 */
package com.pelnolin.bluerunner.Models.Forms;

import java.io.Serializable;
import java.util.ArrayList;

public class Content implements Serializable {
    private ArrayList<QuestionGroups> questionGroups = new ArrayList<>();

    public ArrayList<QuestionGroups> getQuestionGroups() {
        return questionGroups;
    }
}
