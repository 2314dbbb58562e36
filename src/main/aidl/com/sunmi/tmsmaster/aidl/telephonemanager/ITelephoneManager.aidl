package com.sunmi.tmsmaster.aidl.telephonemanager;

import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.os.Bundle;

interface ITelephoneManager {
    String getPhoneNumberBySlotIndex(int slotIndex);
    String getCarrierInfo(int slotIndex);
    List<Bundle> queryCallRecords();
    boolean operationCallLogs(in List<ContentProviderOperation> operations);
    List<Bundle> queryMessages();
    boolean addMessage(in Bundle message);
    boolean sendTextMessage(String destinationAddress, String text);
    boolean sendTextMessageWithCallBack(String destinationAddress, String text, in PendingIntent sentIntent, in PendingIntent deliveryIntent);
    List<Bundle> queryContacts();
    boolean operationContacts(in List<ContentProviderOperation> operations);
    boolean deleteAllContacts();
}
