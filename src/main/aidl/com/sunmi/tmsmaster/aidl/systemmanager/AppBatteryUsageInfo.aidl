package com.sunmi.tmsmaster.aidl.systemmanager;

parcelable AppBatteryUsageInfo;
