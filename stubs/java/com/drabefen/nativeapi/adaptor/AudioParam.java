// Plain stand-in for the native meeting core's audio parameters (com.drabefen.nativeapi.adaptor.AudioParam).
package com.drabefen.nativeapi.adaptor;

public class AudioParam {
    /** 0 or below: muted */
    public int playVolume;
}
