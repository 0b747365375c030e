// Plain stand-in for the SDK model UserModel: the local user and the online count of the room entered last.
package com.drabefen.manager.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserModel {
    private static final UserModel instance = new UserModel();

    private final List<UserHelper.UserCountChangedListener> listeners = new CopyOnWriteArrayList<>();
    private BaseUser localUser;
    private int onlineUserNumber;

    public static UserModel getInstance() {
        return instance;
    }

    public BaseUser getLocalUser() {
        return localUser;
    }

    public void setLocalUser(BaseUser localUser) {
        this.localUser = localUser;
    }

    public int getOnlineUserNumber() {
        return onlineUserNumber;
    }

    /** tells the listeners when the count changes */
    public void setOnlineUserNumber(int onlineUserNumber) {
        if (this.onlineUserNumber == onlineUserNumber) {
            return;
        }
        this.onlineUserNumber = onlineUserNumber;
        for (UserHelper.UserCountChangedListener listener : listeners) {
            listener.onUserCountChanged(onlineUserNumber);
        }
    }

    public void addUserCountChangedListener(UserHelper.UserCountChangedListener listener) {
        listeners.add(listener);
    }

    public void removeUserCountChangedListener(UserHelper.UserCountChangedListener listener) {
        listeners.remove(listener);
    }
}
