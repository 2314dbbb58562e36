/*
 * STAND-IN, not the real thing: the network manager of the device's management service. APNs,
 * Wi-Fi networks and lists in memory; traffic from this machine's /proc/net/dev. For the tests and
 * the start only, never in the app.
 */
package com.sunmi.tmservice.stub;

import android.content.ContentValues;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.sunmi.tmsmaster.aidl.networkmanager.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class NetworkManagerStub extends INetworkManager.Stub {
    /** APN columns as in Android's carriers table. */
    private static final String[] APN_COLUMNS = {"name", "apn", "type", "proxy", "server", "port", "user", "password", "mmsproxy",
            "mmsport", "mmsc", "mcc", "mnc"};
    private static final Pattern SORT = Pattern.compile("\\s*(\\w+)?(?:\\s+(ASC|DESC))?(?:\\s+LIMIT\\s+(\\d+))?\\s*", Pattern.CASE_INSENSITIVE);
    private final TmsServiceStandIn s;
    /** APNs by _id. */
    private final Map<Integer, APNConfigInfo> apns = new ConcurrentSkipListMap<>();
    private final Map<Integer, Integer> currentApn = new ConcurrentHashMap<>();
    private final Map<Integer, Bundle> wifiNetworks = new ConcurrentHashMap<>();
    private final List<String> restrictMobile = new CopyOnWriteArrayList<>(), restrictWlan = new CopyOnWriteArrayList<>();
    private final List<String> denied = new CopyOnWriteArrayList<>(), whiteList = new CopyOnWriteArrayList<>();
    final Map<Integer, Boolean> mobileNetwork = new ConcurrentHashMap<>(), simData = new ConcurrentHashMap<>();
    private int nextApnId = 1, nextNetworkId;
    volatile int defaultDataSlot;
    volatile boolean mobileData = true, mobileDataLocked, hotspot;
    volatile String staticIp;

    NetworkManagerStub(TmsServiceStandIn s) { this.s = s; }

    @Override public void enableMobileNetwork(int slotIndex, boolean enable) { mobileNetwork.put(slotIndex, enable); }
    @Override public boolean checkAPN(String name) { return apnId(name) != null; }
    /** Makes the APN current on the default data slot. */
    @Override public boolean setAPN(int id) { if (!apns.containsKey(id)) return false; currentApn.put(defaultDataSlot, id); return true; }

    private Integer apnId(String name) {
        for (Map.Entry<Integer, APNConfigInfo> e : apns.entrySet()) if (Objects.equals(e.getValue().getName(), name)) return e.getKey();
        return null;
    }

    /** A copy, as the binder would pass it. */
    private static APNConfigInfo copy(APNConfigInfo info) {
        Parcel p = Parcel.obtain();
        info.writeToParcel(p, 0);
        p.setDataPosition(0);
        APNConfigInfo c = APNConfigInfo.CREATOR.createFromParcel(p);
        p.recycle();
        return c;
    }

    @Override
    public synchronized boolean addAPN(APNConfigInfo info) {
        if (info == null || info.getName() == null || info.getName().isEmpty()) return false;
        apns.put(nextApnId++, copy(info));
        return true;
    }

    /** Replaces the APN of the same name. */
    @Override
    public boolean updateAPN(APNConfigInfo info) {
        Integer id = info == null ? null : apnId(info.getName());
        if (id != null) apns.put(id, copy(info));
        return id != null;
    }

    @Override
    public boolean deleteAPN(String apn, String name) {
        return apns.values().removeIf(i -> Objects.equals(i.getApn(), apn) && Objects.equals(i.getName(), name));
    }

    private static ContentValues row(int id, APNConfigInfo i) {
        String[] v = {i.getName(), i.getApn(), i.getType(), i.getProxy(), i.getServer(), i.getPort(), i.getUser(), i.getPassword(),
                i.getMmsproxy(), i.getMmsport(), i.getMmsc(), i.getMcc(), i.getMnc()};
        ContentValues r = new ContentValues();
        r.put("_id", id);
        for (int k = 0; k < v.length; k++) r.put(APN_COLUMNS[k], v[k]);
        r.put("authtype", i.getAuthType());
        r.put("numeric", Objects.toString(i.getMcc(), "") + Objects.toString(i.getMnc(), ""));
        r.put("protocol", "IP");
        return r;
    }

    /** The rows as a JSON array of objects of the projected columns; sort order "column [ASC|DESC] [LIMIT n]". */
    @Override
    public String getAPNList(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> rows = new ArrayList<>();
        apns.forEach((id, info) -> {
            ContentValues r = row(id, info);
            if (TmsServiceStandIn.matches(r, selection, selectionArgs)) rows.add(r);
        });
        Matcher m = SORT.matcher(sortOrder == null ? "" : sortOrder);
        boolean sorted = m.matches();
        if (sorted && m.group(1) != null) {
            Comparator<ContentValues> c = Comparator.comparing(r -> String.valueOf(r.get(m.group(1))));
            rows.sort("DESC".equalsIgnoreCase(m.group(2)) ? c.reversed() : c);
        }
        int limit = sorted && m.group(3) != null ? Integer.parseInt(m.group(3)) : rows.size();
        JSONArray out = new JSONArray();
        try {
            for (ContentValues r : rows.subList(0, Math.min(limit, rows.size()))) {
                JSONObject o = new JSONObject();
                for (String col : projection != null ? Arrays.asList(projection) : r.keySet()) o.put(col, r.get(col) != null ? r.get(col) : JSONObject.NULL);
                out.put(o);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    @Override
    public APNConfigInfo getCurrentAPN(int slotIndex) {
        Integer id = currentApn.get(slotIndex);
        APNConfigInfo info = id == null ? null : apns.get(id);
        return info == null ? null : copy(info);
    }

    @Override public void setSimcardDataEnabled(int subId, boolean enable) { simData.put(subId, enable); }
    /** Refused while mobile data is locked. */
    @Override public boolean enableMobileData(boolean enable) { if (mobileDataLocked) return false; mobileData = enable; return true; }
    @Override public boolean setMobileDataLocked(boolean locked) { mobileDataLocked = locked; return true; }
    @Override public boolean setAppRestrictMobile(boolean restrict, String pkg) { return put(restrictMobile, pkg, restrict); }
    @Override public boolean setAppRestrictWlan(boolean restrict, String pkg) { return put(restrictWlan, pkg, restrict); }
    @Override public List<String> getAppRestrictMobile() { return new ArrayList<>(restrictMobile); }
    @Override public List<String> getAppRestrictWlan() { return new ArrayList<>(restrictWlan); }
    @Override public boolean deny(String ip) { return put(denied, ip, true); }
    @Override public boolean clearDenial(String ip) { return denied.remove(ip); }
    @Override public boolean clearDenialAll() { denied.clear(); return true; }
    @Override public List<String> getDenialList() { return new ArrayList<>(denied); }
    @Override public boolean switchPortableHotspot(boolean enable) { hotspot = enable; return true; }
    @Override public boolean clearDnsCache() { return true; }
    @Override public boolean addToWhiteList(String ip) { return put(whiteList, ip, true); }
    @Override public boolean removeFromWhiteList(String ip) { return whiteList.remove(ip); }
    @Override public List<String> getWhiteList() { return new ArrayList<>(whiteList); }

    /** The white-list entries that are host names, not addresses. */
    @Override
    public List<String> getWebsiteWhiteList() {
        List<String> out = new ArrayList<>();
        for (String e : whiteList) if (!e.matches("[0-9./]+") && !e.contains(":")) out.add(e);
        return out;
    }

    /** Adds a non-empty entry once, or removes it. */
    private static boolean put(List<String> list, String entry, boolean add) {
        if (entry == null || entry.isEmpty()) return false;
        if (!add) return list.remove(entry);
        if (!list.contains(entry)) list.add(entry);
        return true;
    }

    /** A slot of the modem that was not switched off. */
    @Override
    public boolean isActiveSlotIndex(int slot) {
        int slots = s.context.getSystemService(TelephonyManager.class).getActiveModemCount();
        return slot >= 0 && slot < slots && mobileNetwork.getOrDefault(slot, true);
    }

    @Override public boolean setDefaultDataSlotIndex(int slot) { if (!isActiveSlotIndex(slot)) return false; defaultDataSlot = slot; return true; }
    @Override public int getDefaultDataSlotIndex() { return defaultDataSlot; }

    /** All traffic of the machine belongs to this process, the one app on it. */
    @Override
    public List<AppDataBucket> getTrafficOfEachApp(int networkType, long startTime, long endTime) {
        AppDataBucket a = new AppDataBucket();
        a.setPackageName(s.context.getPackageName());
        a.setUid(Process.myUid());
        a.setDataBucket(queryTrafficUsageSummary(networkType, startTime, endTime));
        return new ArrayList<>(Collections.singletonList(a));
    }

    /** Counters since boot of this machine's interfaces of the type (ConnectivityManager.TYPE_*); a window ending before boot holds nothing. */
    @Override
    public DataBucket queryTrafficUsageSummary(int networkType, long startTime, long endTime) {
        DataBucket b = new DataBucket();
        String ifaces = networkType == ConnectivityManager.TYPE_MOBILE ? "(rmnet|ccmni|wwan|ppp).*" : networkType == ConnectivityManager.TYPE_WIFI ? "wl.*"
                : networkType == ConnectivityManager.TYPE_ETHERNET ? "(eth|en).*" : null;
        if (ifaces == null || endTime < s.now() - SystemClock.elapsedRealtime()) return b;
        for (String line : String.valueOf(TmsServiceStandIn.read(new File("/proc/net/dev"))).split("\n")) {
            String[] kv = line.split(":", 2);
            if (kv.length < 2 || !kv[0].trim().matches(ifaces)) continue;
            String[] f = kv[1].trim().split("\\s+");
            b.setRxBytes(b.getRxBytes() + Long.parseLong(f[0]));
            b.setRxPackets(b.getRxPackets() + Long.parseLong(f[1]));
            b.setTxBytes(b.getTxBytes() + Long.parseLong(f[8]));
            b.setTxPackets(b.getTxPackets() + Long.parseLong(f[9]));
        }
        return b;
    }

    @Override
    public void setWifiStaticIp(String ip, String gateway, int prefixLength, String dns1, String dns2, boolean reconnect) {
        staticIp = ip + "/" + prefixLength + " gateway " + gateway + " dns " + dns1 + "," + dns2;
    }

    @Override
    public void addWifiSsid(String ssid, String password, int securityType, IUnifiedCallback callback) throws RemoteException {
        Bundle config = new Bundle();
        config.putString("SSID", ssid);
        config.putString("preSharedKey", password);
        config.putInt("securityType", securityType);
        int id = addNetwork(config);
        callback.onCall(id >= 0 ? "success, networkId=" + id : TmsServiceStandIn.result(false, "empty SSID"));
    }

    /** Needs an "SSID"; answers the new "networkId", or -1. */
    @Override
    public synchronized int addNetwork(Bundle config) {
        if (config == null || config.getString("SSID", "").isEmpty()) return -1;
        Bundle b = new Bundle(config);
        b.putInt("networkId", nextNetworkId);
        wifiNetworks.put(nextNetworkId, b);
        return nextNetworkId++;
    }

    /** Sets the non-empty "SSID" and "preSharedKey" of network "networkId"; answers its id, or -1. */
    @Override
    public int updateNetwork(Bundle config) {
        Bundle b = config == null ? null : wifiNetworks.get(config.getInt("networkId", -1));
        if (b == null) return -1;
        for (String key : new String[]{"SSID", "preSharedKey"}) if (!config.getString(key, "").isEmpty()) b.putString(key, config.getString(key));
        return b.getInt("networkId");
    }

    @Override public boolean removeNetwork(int networkId) { return wifiNetworks.remove(networkId) != null; }

    /** Copies, the password shown as "*" as Android does. */
    @Override
    public List<Bundle> getConfiguredNetworks() {
        List<Bundle> out = new ArrayList<>();
        for (Bundle b : wifiNetworks.values()) {
            Bundle c = new Bundle(b);
            if (!c.getString("preSharedKey", "").isEmpty()) c.putString("preSharedKey", "*");
            out.add(c);
        }
        out.sort(Comparator.comparingInt(b -> b.getInt("networkId")));
        return out;
    }

    /** The first saved network while Wi-Fi is on. */
    String connectedSsid() {
        List<Bundle> nets = getConfiguredNetworks();
        return s.device.wifi && !nets.isEmpty() ? nets.get(0).getString("SSID", "") : "";
    }
}
