package com.sunmi.tmsmaster.aidl.devicerunninginfo.listener;

interface NetworkLocationListener {
    void onLocationChanged(in Map locationMap);
}
