/*
 * Holds the log service binder proxy for the subclass that binds to the service. buildBinders
 * turns a raw IBinder into an ILogcatService, and resetBinders clears it. getLogcatService hands
 * the proxy out only while it is set and throws TmsServiceDisconnectedException otherwise, so
 * callers learn of a lost connection through that exception rather than through a null. Connection
 * events go to an optional TMSServiceConnection listener. Every debug and error message passes
 * through one volatile switch, which starts off.
 */
package com.sunmi.tmsservice.apidemo.logcat;

import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import com.sunmi.tmsmaster.aidl.logcat.ILogcatService;

class APiLogcat implements ITmsLogcatBinder {

    /**
     * Java 控制台使用的日志标签
     */
    private static final String TAG = "TMSLogcatApi > ";
    /**
     * Optional listener; null is allowed and makes both notify methods do nothing.
     */
    protected TMSServiceConnection tmsServiceConnection = null;

    private ILogcatService iLogcatService;

    protected void setTMSServiceConnection(TMSServiceConnection serviceConnection) {
        this.tmsServiceConnection = serviceConnection;
    }


    /**
     * service 连接断开时触发该方法
     */
    protected void onTmsServiceDisconnected() {
        if (tmsServiceConnection != null) {
            tmsServiceConnection.onServiceDisconnected();
        }
    }

    /**
     * service 连接时触发该方法
     */
    protected void onTmsServiceConnected() {
        if (tmsServiceConnection != null) {
            tmsServiceConnection.onServiceConnected();
        }
    }

    protected void buildBinders(IBinder iBinder) {

        // Wraps the binder as a proxy; each call made on it goes to the remote service and can
        // throw RemoteException.
        iLogcatService = ILogcatService.Stub.asInterface(iBinder);
    }

    protected void resetBinders() {
        iLogcatService = null;
        log("resetBinders finish");
    }

    /**
     * 获取日志服务
     * @return 返回日志服务
     */
    @Override
    public ILogcatService getLogcatService() throws TmsServiceDisconnectedException {
        checkTmsServiceDisconnectedException(iLogcatService);
        return iLogcatService;
    }



    /**
     * Volatile so a change made on one thread is seen by later log calls on any other thread.
     */
    private volatile boolean loggable = false;

    /**
     * 操作是否打印日志
     *
     * @return loggable
     */
    public boolean isLoggable() {
        return this.loggable;
    }

    /**
     * 设置操作是否打印日志
     *
     * @param loggable : true 启用打印日志功能
     */
    public void setLoggable(boolean loggable) {
        this.loggable = loggable;
        // Logged after the assignment, so the message appears only when enabling; disabling prints
        // nothing.
        log("set loggable " + loggable);
    }

    /**
     * 打印日志
     *
     * @param msg : 打印信息
     */
    protected void log(String msg) {
        if (!this.loggable) return;
        Log.d(TAG, msg);
    }

    /**
     * 打印错误信息
     *
     * @param e : Exception
     */
    protected void logError(Exception e) {
        if (!this.loggable) return;
        Log.e(TAG, "tms logcat api error", e);
    }


    private void checkTmsServiceDisconnectedException(IInterface iface) throws TmsServiceDisconnectedException {
        if (iface == null)
            throw new TmsServiceDisconnectedException("TMSLogcatService is Disconnected ... ");
    }
}
