package com.sunmi.tmsmaster.aidl;

import com.sunmi.tmsmaster.aidl.certificatemanager.ICertificateManager;
import com.sunmi.tmsmaster.aidl.deviceinfo.IDeviceInfo;
import com.sunmi.tmsmaster.aidl.devicemanager.IDeviceManager;
import com.sunmi.tmsmaster.aidl.devicerunninginfo.IDeviceRunningInfo;
import com.sunmi.tmsmaster.aidl.host.IHostManager;
import com.sunmi.tmsmaster.aidl.iot.IIotInfo;
import com.sunmi.tmsmaster.aidl.kioskmanager.IKioskManager;
import com.sunmi.tmsmaster.aidl.networkmanager.INetworkManager;
import com.sunmi.tmsmaster.aidl.pm.IPackageCTPA;
import com.sunmi.tmsmaster.aidl.pm.IServicePreference;
import com.sunmi.tmsmaster.aidl.softwaremanager.ISoftwareManager;
import com.sunmi.tmsmaster.aidl.systemmanager.ISystemManager;
import com.sunmi.tmsmaster.aidl.systemuimanager.ISystemUIManager;
import com.sunmi.tmsmaster.aidl.telephonemanager.ITelephoneManager;

interface IDeviceService {
    ISoftwareManager getSoftwareManagerBinder();
    IDeviceManager getDeviceManagerBinder();
    IDeviceInfo getDeviceInfoBinder();
    ISystemManager getSystemManagerBinder();
    ISystemUIManager getSystemUIManagerBinder();
    IKioskManager getKioskManagerBinder();
    IDeviceRunningInfo getDeviceRunningInfoBinder();
    INetworkManager getNetworkManagerBinder();
    IServicePreference getPreference();
    ICertificateManager getCertificateManagerBinder();
    IPackageCTPA getAllPackageInfo();
    IIotInfo getIotInfoBinder();
    IHostManager getHostManager();
    ITelephoneManager getTelephoneManager();
}
