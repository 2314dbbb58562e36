package com.sunmi.tmsmaster.aidl.systemmanager.listener;

interface OnSystemUpdateListener {
    void progress(int progress);
    void verifyPackageFail(String info);
    void updateSystemFail(String info);
}
