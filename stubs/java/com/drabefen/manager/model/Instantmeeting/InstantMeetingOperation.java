// Plain stand-in for the PaaS / instant-meeting service's operations (com.drabefen.manager.model.Instantmeeting.InstantMeetingOperation).
package com.drabefen.manager.model.Instantmeeting;

import com.drabefen.manager.model.BaseUser;
import com.drabefen.manager.model.UserModel;

public class InstantMeetingOperation {
    private static final InstantMeetingOperation instance = new InstantMeetingOperation();

    public static InstantMeetingOperation getInstance() {
        return instance;
    }

    /** the local user of the meeting entered last, null before any */
    public BaseUser getLocalUser() {
        return UserModel.getInstance().getLocalUser();
    }
}
