package com.sunmi.tmsmaster.aidl.networkmanager;

import android.os.Bundle;
import com.sunmi.tmsmaster.aidl.networkmanager.APNConfigInfo;
import com.sunmi.tmsmaster.aidl.networkmanager.AppDataBucket;
import com.sunmi.tmsmaster.aidl.networkmanager.DataBucket;
import com.sunmi.tmsmaster.aidl.networkmanager.IUnifiedCallback;

interface INetworkManager {
    void enableMobileNetwork(int slotIndex, boolean enable);
    boolean checkAPN(String name);
    boolean setAPN(int id);
    boolean addAPN(in APNConfigInfo apnInfo);
    boolean updateAPN(in APNConfigInfo apnInfo);
    boolean deleteAPN(String apn, String name);
    String getAPNList(in String[] projection, String selection, in String[] selectionArgs, String sortOrder);
    APNConfigInfo getCurrentAPN(int slotIndex);
    void setSimcardDataEnabled(int subId, boolean enable);
    boolean enableMobileData(boolean enable);
    boolean setMobileDataLocked(boolean locked);
    boolean setAppRestrictMobile(boolean restrict, String packageName);
    boolean setAppRestrictWlan(boolean restrict, String packageName);
    List<String> getAppRestrictMobile();
    List<String> getAppRestrictWlan();
    boolean deny(String ip);
    boolean clearDenial(String ip);
    boolean clearDenialAll();
    List<String> getDenialList();
    boolean switchPortableHotspot(boolean enable);
    boolean clearDnsCache();
    boolean addToWhiteList(String ip);
    boolean removeFromWhiteList(String ip);
    List<String> getWhiteList();
    List<String> getWebsiteWhiteList();
    boolean isActiveSlotIndex(int slotIndex);
    boolean setDefaultDataSlotIndex(int slotIndex);
    int getDefaultDataSlotIndex();
    List<AppDataBucket> getTrafficOfEachApp(int networkType, long startTime, long endTime);
    DataBucket queryTrafficUsageSummary(int networkType, long startTime, long endTime);
    void setWifiStaticIp(String ipAddress, String gateway, int networkPrefixLength, String dns1, String dns2, boolean reconnect);
    void addWifiSsid(String ssid, String password, int securityType, IUnifiedCallback callback);
    int addNetwork(in Bundle config);
    int updateNetwork(in Bundle config);
    boolean removeNetwork(int networkId);
    List<Bundle> getConfiguredNetworks();
}
