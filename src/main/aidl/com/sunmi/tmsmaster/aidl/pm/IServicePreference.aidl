package com.sunmi.tmsmaster.aidl.pm;

interface IServicePreference {
    int updateResPack(String path);
    String getResVer();
}
