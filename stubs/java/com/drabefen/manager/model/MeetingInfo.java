// Plain stand-in for the SDK model MeetingInfo: the current meeting's invite code.
package com.drabefen.manager.model;

public class MeetingInfo {
    public String inviteCode;
}
