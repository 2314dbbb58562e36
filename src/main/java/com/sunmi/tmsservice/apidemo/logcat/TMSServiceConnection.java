/*
 * Listener told when the log service binding connects or drops.
 */
package com.sunmi.tmsservice.apidemo.logcat;

/**
 * tmsServiceConnection
 */
public interface TMSServiceConnection {
    void onServiceDisconnected();

    void onServiceConnected();
}
