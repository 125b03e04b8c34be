package com.pelnolin.bluerunner.Models.Messages;

/**
 * Names one notice of one school, for the read and delete requests.
 */
public class SchoolNoticeRequest {
    private int schoolId;
    private long noticeId;

    public SchoolNoticeRequest(int schoolId, long noticeId) {
        this.schoolId = schoolId;
        this.noticeId = noticeId;
    }
}
