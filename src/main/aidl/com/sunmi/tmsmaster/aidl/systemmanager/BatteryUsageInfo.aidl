package com.sunmi.tmsmaster.aidl.systemmanager;

parcelable BatteryUsageInfo;
