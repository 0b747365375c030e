// A small replacement for the maker's SDK bean com.drabefen.manager.beans.CompanyUserInfo.
package com.drabefen.manager.beans;

public class CompanyUserInfo {

    private int userId;
    private String displayName;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
