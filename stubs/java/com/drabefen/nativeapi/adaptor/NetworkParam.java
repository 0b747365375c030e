// Plain stand-in for the native meeting core's network parameters (com.drabefen.nativeapi.adaptor.NetworkParam).
package com.drabefen.nativeapi.adaptor;

public class NetworkParam {
    public boolean setServerPort;
    /** the meeting server's port; the core's default until one is saved */
    public int serverPort = 1089;
}
