// A small replacement for the maker's SDK bean com.drabefen.manager.beans.TPRSLoginResponse (read with Gson).
package com.drabefen.manager.beans;

public class TPRSLoginResponse {

    private String status;
    private TPRSLoginInfo data;
    private String msg;

    public String getStatus() {
        return status;
    }

    public TPRSLoginInfo getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
