/*
 * Address and port kept as strings, as stored in the saved-server JSON and passed to login.
 */
package com.drabefen.fastmeetingcloud.model.login;

/**
 * 服务器地址和端口
 */
public class ServerParam {

    public String serverAddress;

    public String serverPort;

    public ServerParam(String serverAddress, String serverPort) {
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
    }

    @Override
    public String toString() {
        // Used when logging server lists, for example the login log in AccountLoginManager.
        return "ServerParam{serverAddress=" + serverAddress + ", serverPort=" + serverPort + "}";
    }
}
