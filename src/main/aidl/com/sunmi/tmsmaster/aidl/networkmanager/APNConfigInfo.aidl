package com.sunmi.tmsmaster.aidl.networkmanager;

parcelable APNConfigInfo;
