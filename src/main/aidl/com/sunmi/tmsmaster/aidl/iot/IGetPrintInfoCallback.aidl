package com.sunmi.tmsmaster.aidl.iot;

interface IGetPrintInfoCallback {
    void onReturnString(String value);
    void onError(int errorCode, String msg);
}
