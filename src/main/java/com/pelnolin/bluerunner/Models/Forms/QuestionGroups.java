/*
 * A named group of form questions; the list starts empty rather than null, so callers can iterate
 * it directly.
 */
package com.pelnolin.bluerunner.Models.Forms;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionGroups implements Serializable {
    private String name;
    private ArrayList<Questions> questions = new ArrayList<>();

    public String getName() {
        return name;
    }

    public ArrayList<Questions> getQuestions() {
        return questions;
    }
}
