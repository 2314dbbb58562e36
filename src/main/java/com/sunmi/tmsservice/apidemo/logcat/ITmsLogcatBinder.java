package com.sunmi.tmsservice.apidemo.logcat;

import com.sunmi.tmsmaster.aidl.logcat.ILogcatService;

/**
 * 获取日志服务
 */
public interface ITmsLogcatBinder {
    /**
     * 返回日志服务
     */
    ILogcatService getLogcatService() throws TmsServiceDisconnectedException;
}
