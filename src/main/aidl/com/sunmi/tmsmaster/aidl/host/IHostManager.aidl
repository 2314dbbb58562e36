package com.sunmi.tmsmaster.aidl.host;

interface IHostManager {
    String readHost();
    boolean writeHost(String version, String content);
    boolean deleteHost(String version, String content);
}
