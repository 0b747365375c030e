// Plain stand-in for the native meeting core's room info (com.drabefen.nativeapi.adaptor.RoomInfo).
package com.drabefen.nativeapi.adaptor;

public class RoomInfo {
    public long roomID;
}
