// A small replacement for the maker's SDK bean com.drabefen.manager.beans.TPRSLoginInfo (read with Gson).
package com.drabefen.manager.beans;

public class TPRSLoginInfo {

    private String userid;
    private String displayName;
    private String userName;
    private boolean manager;
    private String password;

    public String getUserid() {
        return userid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isManager() {
        return manager;
    }

    public String getPassword() {
        return password;
    }
}
