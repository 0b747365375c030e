/*
 * Base type for account logins. The manager fills the server list and the callbacks before calling
 * login, and the subclass does the work.
 */
package com.drabefen.fastmeetingcloud.model.login;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号登录的基类
 */
public abstract class BaseLogin {

    /**
     * 登录时依次尝试的服务器，为空时使用当前服务器
     */
    protected List<ServerParam> serverParams = new ArrayList<>();

    /**
     * Set by AccountLoginManager before login is called.
     */
    protected AccountLoginManager.OnLoginCallback loginCallback;

    protected AccountLoginManager.OnLoginCanceledCallback loginCanceledCallback;

    protected abstract void login(String name, String pwd);

    protected abstract void loginByLastCache();

    protected abstract void saveUserNameAndPassword(String name, String pwd);

    protected abstract String[] getLastUserNameAndPassword();

    protected abstract void cancelLogin(AccountLoginManager.OnLoginCanceledCallback canceledCallback);

    public abstract boolean isLogin();

    /**
     * Package-private, so only code in this package can query it.
     */
    abstract boolean isFinalize();
}
