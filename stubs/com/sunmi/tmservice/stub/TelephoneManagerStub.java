/*
 * STAND-IN, not the real thing: the telephone manager of the device's management service; call
 * log, contacts and messages in memory. For the tests and the start only, never in the app.
 */
package com.sunmi.tmservice.stub;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.sunmi.tmsmaster.aidl.telephonemanager.ITelephoneManager;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class TelephoneManagerStub extends ITelephoneManager.Stub {
    private final TmsServiceStandIn s;
    /** Rows of the call log, raw contacts and contact data, applied to as a content provider would. */
    private final Tables tables = new Tables();
    private final List<Bundle> messages = new CopyOnWriteArrayList<>();

    TelephoneManagerStub(TmsServiceStandIn s) { this.s = s; }

    private SubscriptionInfo slot(int slotIndex) {
        return s.context.getSystemService(SubscriptionManager.class).getActiveSubscriptionInfoForSimSlotIndex(slotIndex);
    }

    @Override public String getPhoneNumberBySlotIndex(int slotIndex) { return TmsServiceStandIn.safe(() -> slot(slotIndex).getNumber()); }

    /** "carrier name (MCCMNC)" of the SIM in the slot; "" when there is none. */
    @Override
    public String getCarrierInfo(int slotIndex) {
        return TmsServiceStandIn.safe(() -> {
            SubscriptionInfo i = slot(slotIndex);
            TelephonyManager tm = s.context.getSystemService(TelephonyManager.class).createForSubscriptionId(i.getSubscriptionId());
            return i.getCarrierName() + " (" + tm.getSimOperator() + ")";
        });
    }

    /** Each call as "sub_id", "number", "date" (ms), "duration" (s) and "type" (CallLog.Calls types). */
    @Override
    public List<Bundle> queryCallRecords() {
        List<Bundle> out = new ArrayList<>();
        for (ContentValues r : tables.rows(CallLog.Calls.CONTENT_URI)) {
            Bundle b = new Bundle();
            b.putInt("sub_id", num(r, "sub_id").intValue());
            b.putString("number", r.getAsString(CallLog.Calls.NUMBER));
            b.putLong("date", num(r, CallLog.Calls.DATE).longValue());
            b.putInt("duration", num(r, CallLog.Calls.DURATION).intValue());
            b.putInt("type", num(r, CallLog.Calls.TYPE).intValue());
            out.add(b);
        }
        return out;
    }

    private static Number num(ContentValues r, String key) {
        Long v = r.getAsLong(key);
        return v == null ? 0L : v;
    }

    @Override public boolean operationCallLogs(List<ContentProviderOperation> operations) { return tables.apply(operations); }

    /** Each message as "sub_id", "address", "date" (ms), "body" and "type" (1 inbox, 2 sent, ...). */
    @Override
    public List<Bundle> queryMessages() {
        List<Bundle> out = new ArrayList<>();
        for (Bundle m : messages) out.add(new Bundle(m));
        return out;
    }

    /** Needs an address and a body; a missing date is now, a missing type is the inbox. */
    @Override
    public boolean addMessage(Bundle message) {
        if (message == null || message.getString("address", "").isEmpty() || message.getString("body", "").isEmpty()) return false;
        Bundle m = new Bundle();
        m.putInt("sub_id", message.getInt("sub_id", s.network.getDefaultDataSlotIndex()));
        m.putString("address", message.getString("address"));
        m.putLong("date", message.getLong("date", s.now()));
        m.putString("body", message.getString("body"));
        m.putInt("type", message.getInt("type", 1));
        messages.add(m);
        return true;
    }

    /** Adds the message to the sent box. */
    @Override
    public boolean sendTextMessage(String destinationAddress, String text) {
        Bundle m = new Bundle();
        m.putString("address", destinationAddress);
        m.putString("body", text);
        m.putInt("type", 2);
        return addMessage(m);
    }

    /** As sendTextMessage, then fires the sent and delivery intents with RESULT_OK. */
    @Override
    public boolean sendTextMessageWithCallBack(String destinationAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        if (!sendTextMessage(destinationAddress, text)) return false;
        try {
            if (sentIntent != null) sentIntent.send(s.context, Activity.RESULT_OK, null);
            if (deliveryIntent != null) deliveryIntent.send(s.context, Activity.RESULT_OK, null);
        } catch (PendingIntent.CanceledException e) {
            return false;
        }
        return true;
    }

    /** Each raw contact as "name" and "number", from its structured-name and phone data rows. */
    @Override
    public List<Bundle> queryContacts() {
        List<Bundle> out = new ArrayList<>();
        List<ContentValues> data = tables.rows(ContactsContract.Data.CONTENT_URI);
        for (ContentValues raw : tables.rows(ContactsContract.RawContacts.CONTENT_URI)) {
            Bundle b = new Bundle();
            for (ContentValues d : data) {
                if (!raw.getAsLong("_id").equals(d.getAsLong(ContactsContract.Data.RAW_CONTACT_ID))) continue;
                String type = d.getAsString(ContactsContract.Data.MIMETYPE);
                if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(type)) {
                    b.putString("name", d.getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
                } else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(type) && !b.containsKey("number")) {
                    b.putString("number", d.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
            }
            out.add(b);
        }
        return out;
    }

    @Override public boolean operationContacts(List<ContentProviderOperation> operations) { return tables.apply(operations); }

    @Override public boolean deleteAllContacts() { tables.rows(ContactsContract.RawContacts.CONTENT_URI).clear(); tables.rows(ContactsContract.Data.CONTENT_URI).clear(); return true; }

    /**
     * An in-memory content provider: one table per authority and first path segment, an "_id" per
     * row, selections of the form {@link TmsServiceStandIn#matches}. The operations are applied
     * through it by Android's own ContentProviderOperation.apply, back references included.
     */
    private static final class Tables extends ContentProvider {
        private final Map<String, List<ContentValues>> tables = new ConcurrentHashMap<>();
        private long nextId = 1;

        List<ContentValues> rows(Uri uri) {
            return tables.computeIfAbsent(uri.getAuthority() + "/" + uri.getPathSegments().get(0), k -> new CopyOnWriteArrayList<>());
        }

        /** Applies the operations in order; false when one fails. */
        synchronized boolean apply(List<ContentProviderOperation> operations) {
            ContentProviderResult[] results = new ContentProviderResult[operations.size()];
            try {
                for (int i = 0; i < results.length; i++) results[i] = operations.get(i).apply(this, results, i);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /** Rows of the table the selection picks, narrowed to one row by an id at the end of the uri. */
        private List<ContentValues> select(Uri uri, String selection, String[] args) {
            List<ContentValues> out = new ArrayList<>();
            boolean byId = uri.getPathSegments().size() > 1 && uri.getLastPathSegment().matches("\\d+");
            for (ContentValues r : rows(uri)) {
                if (byId && r.getAsLong("_id") != ContentUris.parseId(uri)) continue;
                if (TmsServiceStandIn.matches(r, selection, args)) out.add(r);
            }
            return out;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            long id = nextId++;
            row.put("_id", id);
            rows(uri).add(row);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            List<ContentValues> gone = select(uri, selection, args);
            rows(uri).removeAll(gone);
            return gone.size();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            List<ContentValues> hit = select(uri, selection, args);
            for (ContentValues r : hit) r.putAll(values);
            return hit.size();
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String selection, String[] args, String sortOrder) { return null; }
        @Override public String getType(Uri uri) { return null; }
    }
}
