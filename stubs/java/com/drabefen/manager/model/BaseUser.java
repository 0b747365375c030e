// Plain stand-in for the SDK model BaseUser: a meeting user's name and rights.
package com.drabefen.manager.model;

public class BaseUser {
    private String displayName;
    private boolean chair;
    private boolean enableOnlineInvitation;
    private boolean highestPermission;

    public BaseUser(String displayName, boolean chair, boolean enableOnlineInvitation, boolean highestPermission) {
        this.displayName = displayName;
        this.chair = chair;
        this.enableOnlineInvitation = enableOnlineInvitation;
        this.highestPermission = highestPermission;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isChair() {
        return chair;
    }

    public boolean isEnableOnlineInvitation() {
        return enableOnlineInvitation;
    }

    public boolean checkHighestPermission() {
        return highestPermission;
    }
}
