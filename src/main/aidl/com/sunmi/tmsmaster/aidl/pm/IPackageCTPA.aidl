package com.sunmi.tmsmaster.aidl.pm;

interface IPackageCTPA {
    String getSystemAllPackageInfo();
}
