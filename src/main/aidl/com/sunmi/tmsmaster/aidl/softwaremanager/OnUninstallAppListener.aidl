package com.sunmi.tmsmaster.aidl.softwaremanager;

interface OnUninstallAppListener {
    void onUnInstallFinished();
    void onUnInstallSuccess(String packagename);
    void onUnInstallFail(String packagename, int returnCode);
    void onUnInstallError(int errorId);
}
