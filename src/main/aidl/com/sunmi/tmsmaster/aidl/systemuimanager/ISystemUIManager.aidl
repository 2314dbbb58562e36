package com.sunmi.tmsmaster.aidl.systemuimanager;

interface ISystemUIManager {
    void enableStatusBar(boolean enable);
    void enableNavigationBar(byte flags);
    void enableNotification(String packageName, boolean enable);
    void enableLockScreen(boolean enable);
    void enablePoweLockScreen(boolean enable);
    void enableNotificationPanel(boolean enable);
    void enableNavigationBarBackButton(boolean enable);
    boolean isNavigationBarBackButtonEnabled();
    void enableNavigationBarHomeButton(boolean enable);
    boolean isNavigationBarHomeButtonEnabled();
    void enableNavigationBarRecentsButton(boolean enable);
    boolean isNavigationBarRecentsButtonEnabled();
    void showNotificationPanel(boolean show);
    void showNavigationBarRecentsButton(boolean show);
    void showNavigationBarHomeButton(boolean show);
    void showNavigationBarBackButton(boolean show);
    void showNavigationBar(boolean show);
    void showStatusBar(boolean show);
    void clickableNavigationBar(boolean clickable);
}
