// Plain stand-in for the SDK model MeetingModel: the name and info of the meeting entered last.
package com.drabefen.manager.model;

public class MeetingModel {
    private static final MeetingModel instance = new MeetingModel();

    private String meetingName;
    private MeetingInfo meetingInfo = new MeetingInfo();

    public static MeetingModel getInstance() {
        return instance;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public MeetingInfo getMeetingInfo() {
        return meetingInfo;
    }

    public void setMeeting(String meetingName, MeetingInfo meetingInfo) {
        this.meetingName = meetingName;
        this.meetingInfo = meetingInfo;
    }
}
