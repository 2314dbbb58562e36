package com.sunmi.tmsmaster.aidl.softwaremanager;

interface OnInstallAppListener {
    void onInstallFinished();
    void onInstallSuccess(String packagename);
    void onInstallFail(String packagename, int errorId);
    void onInstallError(int errorId);
}
