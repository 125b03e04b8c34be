/*
 * Submission payload for a filled-in form: the form and school ids, a signature string, and the
 * list of answers.
 */
package com.pelnolin.bluerunner.Models.Forms;

import java.util.ArrayList;

public class FormSubmit {
    private int FormId;
    private int SchoolId;
    /**
     * Starts as an empty list, and getAnswers returns this same list, so answers added through the
     * getter are part of what is submitted.
     */
    private ArrayList<Answers> Answers = new ArrayList<>();
    private String Sign;

    public FormSubmit() {
    }

    public int getFormId() {
        return FormId;
    }

    public void setFormId(int formId) {
        FormId = formId;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public int getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(int schoolId) {
        SchoolId = schoolId;
    }

    public ArrayList<com.pelnolin.bluerunner.Models.Forms.Answers> getAnswers() {
        return Answers;
    }

    public void setAnswers(ArrayList<com.pelnolin.bluerunner.Models.Forms.Answers> answers) {
        Answers = answers;
    }
}
