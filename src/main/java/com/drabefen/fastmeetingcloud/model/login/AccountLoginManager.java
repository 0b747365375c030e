/*
 * Single entry point for account login. setServers stages the servers to try. login creates a
 * fresh PrivateLogin, hands it the staged servers and the callback, clears the staging list and
 * starts it. cancelLogin acts on the most recent login object only.
 */
package com.drabefen.fastmeetingcloud.model.login;

import com.drabefen.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号登录管理，登录过程由PrivateLogin完成
 */
public class AccountLoginManager {
    private static final String TAG = "AccountLoginManager";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AccountLoginManager instance;

    private BaseLogin accountLogin;

    private List<ServerParam> servers = new ArrayList<>();

    private AccountLoginManager() {
    }

    public static AccountLoginManager getInstance() {
        if (instance == null) {
            synchronized (AccountLoginManager.class) {
                if (instance == null) {
                    instance = new AccountLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置下一次登录依次尝试的服务器
     */
    public void setServers(List<ServerParam> servers) {
        this.servers = servers;
    }

    public void login(String name, String pwd, OnLoginCallback loginCallback) {
        Logger.info(TAG, "login, servers = " + servers);
        // Each call replaces the previous login object, so a later cancelLogin reaches only this
        // newest attempt.
        accountLogin = new PrivateLogin();
        accountLogin.serverParams = servers;
        accountLogin.loginCallback = loginCallback;
        // Clearing after hand-off means a login that is not preceded by setServers gets an empty
        // list.
        servers = new ArrayList<>();
        accountLogin.login(name, pwd);
    }

    public void cancelLogin(OnLoginCanceledCallback canceledCallback) {
        // With no login started yet there is nothing to cancel, so the callback fires at once.
        if (accountLogin == null) {
            canceledCallback.onLoginCanceled();
            return;
        }
        accountLogin.cancelLogin(canceledCallback);
    }

    public void saveUserNameAndPassword(String name, String pwd) {
        new PrivateLogin().saveUserNameAndPassword(name, pwd);
    }

    public interface OnLoginCallback {
        void onLoginSuccess();

        void onLoginFailed(int errorCode);
    }

    public interface OnLoginCanceledCallback {
        void onLoginCanceled();
    }
}
