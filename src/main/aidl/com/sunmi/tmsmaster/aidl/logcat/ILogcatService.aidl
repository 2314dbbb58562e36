package com.sunmi.tmsmaster.aidl.logcat;

interface ILogcatService {
    int logcat(String command);
    int getPidByName(String packageName);
    boolean isAllowGetSystemLog();
}
