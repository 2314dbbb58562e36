package com.sunmi.tmsmaster.aidl.devicerunninginfo.listener;

interface GPSLocationListener {
    void onGPSLocationChanged(in Map locationMap);
}
