package com.sunmi.tmsmaster.aidl.networkmanager;

interface IUnifiedCallback {
    void onCall(String result);
}
