/*
 * Carries one access point setting across a Binder call as a Parcelable: fourteen fields, thirteen
 * strings and the int authType, with plain getters and setters. writeToParcel flattens the fields
 * in one fixed order. Both the Parcel constructor, reached through CREATOR when a new object is
 * unmarshalled, and readFromParcel, which refills an existing object, read them back in that same
 * order. The three lists of fields must stay in step, since a Parcel holds no field names and a
 * shift would hand every later value to the wrong field.
 */
package com.sunmi.tmsmaster.aidl.networkmanager;

import android.os.Parcel;
import android.os.Parcelable;

public class APNConfigInfo implements Parcelable {
    private String name;
    private String apn;
    private String type;
    private String proxy;
    private String server;
    private String port;
    /**
     * authType is the only non-string field, so it is written and read with writeInt and readInt
     * at its place between port and user; it is 0 until set.
     */
    private int authType;
    private String user;
    private String password;
    private String mmsproxy;
    private String mmsport;
    private String mmsc;
    private String mcc;
    private String mnc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProxy() {
        return proxy;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMmsproxy() {
        return mmsproxy;
    }

    public void setMmsproxy(String mmsproxy) {
        this.mmsproxy = mmsproxy;
    }

    public String getMmsport() {
        return mmsport;
    }

    public void setMmsport(String mmsport) {
        this.mmsport = mmsport;
    }

    public String getMmsc() {
        return mmsc;
    }

    public void setMmsc(String mmsc) {
        this.mmsc = mmsc;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    @Override
    public int describeContents() {
        // No file descriptors are flattened, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString gives null back, so unset fields come
        // back as null rather than as empty text. Adding a field means adding it here, in
        // readFromParcel and in the Parcel constructor, at the same position in all three.
        dest.writeString(this.name);
        dest.writeString(this.apn);
        dest.writeString(this.type);
        dest.writeString(this.proxy);
        dest.writeString(this.server);
        dest.writeString(this.port);
        dest.writeInt(this.authType);
        dest.writeString(this.user);
        dest.writeString(this.password);
        dest.writeString(this.mmsproxy);
        dest.writeString(this.mmsport);
        dest.writeString(this.mmsc);
        dest.writeString(this.mcc);
        dest.writeString(this.mnc);
    }

    /**
     * Refills this existing object in writeToParcel's order; this is the name and shape
     * AIDL-generated code expects for out and inout parameters.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.apn = source.readString();
        this.type = source.readString();
        this.proxy = source.readString();
        this.server = source.readString();
        this.port = source.readString();
        this.authType = source.readInt();
        this.user = source.readString();
        this.password = source.readString();
        this.mmsproxy = source.readString();
        this.mmsport = source.readString();
        this.mmsc = source.readString();
        this.mcc = source.readString();
        this.mnc = source.readString();
    }

    /**
     * Empty object with every string null and authType 0, to be filled through the setters.
     */
    public APNConfigInfo() {
    }

    /**
     * Unmarshalling constructor used by CREATOR; it repeats readFromParcel's read order.
     */
    protected APNConfigInfo(Parcel in) {
        this.name = in.readString();
        this.apn = in.readString();
        this.type = in.readString();
        this.proxy = in.readString();
        this.server = in.readString();
        this.port = in.readString();
        this.authType = in.readInt();
        this.user = in.readString();
        this.password = in.readString();
        this.mmsproxy = in.readString();
        this.mmsport = in.readString();
        this.mmsc = in.readString();
        this.mcc = in.readString();
        this.mnc = in.readString();
    }

    /**
     * The static CREATOR field is required by the Parcelable contract; the framework looks it up
     * to build single instances and arrays of this type when reading a Parcel.
     */
    public static final Parcelable.Creator<APNConfigInfo> CREATOR = new Parcelable.Creator<APNConfigInfo>() {
        @Override
        public APNConfigInfo createFromParcel(Parcel source) {
            return new APNConfigInfo(source);
        }

        @Override
        public APNConfigInfo[] newArray(int size) {
            return new APNConfigInfo[size];
        }
    };

    @Override
    public String toString() {
        return "APNConfigInfo{" +
                "name='" + name + '\'' +
                ", apn='" + apn + '\'' +
                ", type='" + type + '\'' +
                ", proxy='" + proxy + '\'' +
                ", server='" + server + '\'' +
                ", port='" + port + '\'' +
                ", authType=" + authType +
                ", user='" + user + '\'' +
                ", password='" + password + '\'' +
                ", mmsproxy='" + mmsproxy + '\'' +
                ", mmsport='" + mmsport + '\'' +
                ", mmsc='" + mmsc + '\'' +
                ", mcc='" + mcc + '\'' +
                ", mnc='" + mnc + '\'' +
                '}';
    }
}
