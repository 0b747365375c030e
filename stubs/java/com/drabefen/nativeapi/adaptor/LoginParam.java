// Plain stand-in for the native meeting core's login parameters (com.drabefen.nativeapi.adaptor.LoginParam).
package com.drabefen.nativeapi.adaptor;

public class LoginParam {
    public boolean exitNormalOnMeetingRoom = true;
    /** 1: account login, 2: room number (guest) login */
    public int userLoginType;
    public String lastUserName;
    public String userPassword;
    public boolean saveUserPassword;
    public boolean loginWithUnRegister;
    public long loginRoomID;
    public String lastNickName;
    public String roomPassword;
    public String lastServerAddr;
    public boolean setServerAddr;
}
