/*
 * Wraps a list of school ids for a message request, and the constructor keeps the caller's list
 * itself rather than a copy.
 */
package com.pelnolin.bluerunner.Models.Messages;

import java.util.ArrayList;

public class MessageRequest {
    private ArrayList<Integer> schoolId;

    public MessageRequest(ArrayList<Integer> schoolId)
    {
        this.schoolId=schoolId;
    }

    public ArrayList<Integer> getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(ArrayList<Integer> schoolId) {
        this.schoolId = schoolId;
    }
}
