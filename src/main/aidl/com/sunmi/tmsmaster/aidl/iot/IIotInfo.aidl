package com.sunmi.tmsmaster.aidl.iot;

import com.sunmi.tmsmaster.aidl.iot.IGetPrintInfoCallback;

interface IIotInfo {
    void getTotalPrintLength(IGetPrintInfoCallback callback);
    int getFrontCameraOpenCount();
    int getRearCameraOpenCount();
    int getSwipingCardTimes();
    int getDipInsertTimes();
    int getNFCCardReadTimes();
}
