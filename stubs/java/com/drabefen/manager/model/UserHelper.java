// Plain stand-in for the SDK model UserHelper: only its user-count listener type is used.
package com.drabefen.manager.model;

public class UserHelper {

    public interface UserCountChangedListener {
        void onUserCountChanged(int onlineCount);
    }
}
