/*
 * Checked exception signalling a service call made while no binder proxy is held.
 */
package com.sunmi.tmsservice.apidemo.logcat;

/**
 * TmsService disconnected exception   .
 */
public class TmsServiceDisconnectedException extends Exception {

    public TmsServiceDisconnectedException() {
    }

    public TmsServiceDisconnectedException(String message) {
        super(message);
    }
}
