/*
 * Pairs a question id with its response text. Both start as empty strings, not null, so callers
 * can read them before anything is set.
 */
package com.pelnolin.bluerunner.Models.Forms;

public class Answers {
    private String QuestionId;

    private String Response;

    public Answers() {
        QuestionId = "";
        Response = "";
    }

    public String getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(String questionId) {
        QuestionId = questionId;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }
}
