package com.sunmi.tmsmaster.aidl.kioskmanager;

interface IKioskManager {
    void enableKioskMode(boolean enable);
    Map getKioskAccounts();
    void setKioskAccounts(String key, String password);
}
