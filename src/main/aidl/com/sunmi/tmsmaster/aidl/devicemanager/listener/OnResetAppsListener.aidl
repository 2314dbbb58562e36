package com.sunmi.tmsmaster.aidl.devicemanager.listener;

interface OnResetAppsListener {
    void progress(int progress);
    void resetAppSuccess(String packName, int reason);
    void resetAppFail(String packName, int reason);
    void resetAppNoPermission();
    void resetNoApps();
}
