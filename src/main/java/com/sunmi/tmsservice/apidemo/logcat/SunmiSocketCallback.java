package com.sunmi.tmsservice.apidemo.logcat;

import java.io.IOException;

/**
 * Socket回调接口Callback
 */
public interface SunmiSocketCallback {

    /**
     * Socket 连接失败回调
     */
    void onConnectError(IOException e);

    /**
     * 连接成功回调
     */
    void onConnectSuccess();

    /**
     * 常试重新连接回调
     */
    void onConnectRetry();

    /**
     * 接收消息回调
     */
    void onReceive(String msg);

    /**
     * 接收消息错误时回调
     */
    void onReceiveError(IOException e);
}
