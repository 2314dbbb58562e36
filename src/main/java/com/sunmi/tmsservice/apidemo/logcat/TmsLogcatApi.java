/*
 * Binds to the log service by package and action, and wraps its calls. Whenever the system reports
 * the binding lost, it rebinds, until disconnect is called. The private ServiceConnection feeds
 * the binder into the inherited buildBinders and resetBinders, so the wrapper methods work only
 * while a binding is up. Once the service allows system logs, startLogcat starts a thread that
 * retries a local socket connection and then passes each line it reads to the caller's callback.
 * stopLogcat ends that thread through a shared volatile flag and by closing the socket.
 */
package com.sunmi.tmsservice.apidemo.logcat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * 底层服务连接统一管理工具
 */
public class TmsLogcatApi extends APiLogcat {

    /**
     * 服务包名
     */
    private static final String PACKAGE_NAME_TMS_SERVICE = "com.sunmi.tmservice";

    /**
     * Service 隐士意图Action
     */
    private static final String ACTION_TMS_SERVICE = "com.sunmi.tms_service.logcat_service";


    private Context mContext = null;
    // 服务断开时，是否需要重新连接底层服务
    private volatile boolean isNeedReConnectTmsService = true;


    /**
     * Set by the reader thread and closed by stopLogcat from another thread, hence volatile.
     */
    private volatile Socket client;
    private BufferedReader bufferedReader;
    private volatile boolean stopLogcat = false;

    public void connect(Context context, TMSServiceConnection serviceConnection) {
        log("connect tms service");
        if (context != null) {
            setTMSServiceConnection(serviceConnection);
            isNeedReConnectTmsService = true;
            // Keeps the application context, which outlives any activity that passed itself in.
            mContext = context.getApplicationContext();
            bindTMS();
            log("connect tms service end ... ");
        }
    }

    /**
     * 连接TMS服务
     */
    private boolean bindTMS() {
        if (mContext != null) {
            final Intent serviceIntent = new Intent()
                    .setPackage(PACKAGE_NAME_TMS_SERVICE)
                    .setAction(ACTION_TMS_SERVICE);
            // Returns false when no matching service can be bound; connect ignores the result, so
            // such a failure shows only as isConnected staying false.
            return mContext.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        return false;
    }

    /**
     * 断开与TMS服务的连接
     */
    public void disconnect() {
        stopLogcat();
        log("disconnect tms service");
        // Cleared before unbinding so a later disconnect callback does not rebind.
        isNeedReConnectTmsService = false;
        if (mContext != null) mContext.unbindService(serviceConnection);
        // From here on getLogcatService throws, so isConnected reports false.
        resetBinders();
        tmsServiceConnection = null;
        mContext = null;
    }

    /**
     * 是否连接TMS服务
     * @return ture 已连接
     */
    public boolean isConnected() {
        try {
            // Any exception, including the disconnected one, counts as not connected.
            return getLogcatService() != null;
        } catch (Exception e) {
            return false;
        }
    }

    public int logcat(String command) throws TmsServiceDisconnectedException, RemoteException {
        return getLogcatService().logcat(command);
    }

    public int getPidByName(String pkgName) throws TmsServiceDisconnectedException, RemoteException {
        return getLogcatService().getPidByName(pkgName);
    }

    public void startLogcat(SunmiSocketCallback callback, long timeout) throws TmsServiceDisconnectedException, RemoteException
    {
        // Asks the service first; when it refuses, no socket thread is started.
        if(!getLogcatService().isAllowGetSystemLog()){
            throw new SecurityException("Permission Deny");
        }else {
            connectServerSocket(callback, timeout);
        }

    }

    private void connectServerSocket(final SunmiSocketCallback callback, final long retryTime) {
        // 在子线程中连接Socket
        stopLogcat = false;
        new Thread() {
            @Override
            public void run() {
                Socket socket = null;
                // 循环直到连接成功
                while (socket == null && !stopLogcat) {
                    // Each failed attempt sleeps retryTime ms; with 1000, the error and retry
                    // callbacks fire about once a second until the server accepts or stopLogcat
                    // sets the flag.
                    try {
                        socket = new Socket("localhost", 8188);
                        client = socket;
                        // 连接成功，回调Success方法
                        callback.onConnectSuccess();
                    } catch (IOException e) {
                        // 连接失败，回调Error方法，并传出异常
                        callback.onConnectError(e);
                        // 睡眠一定时间后，重新回调连接
                        SystemClock.sleep(retryTime);
                        // 回调连接方法
                        callback.onConnectRetry();
                    }
                }

                // Null when stopLogcat ended the retry loop before any connection was made.
                if (socket != null) {
                    // 连接成功后，读取数据
                    try {
                        bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                        String line;
                        while (!stopLogcat) {
                            // readLine blocks, and the flag is checked only between lines;
                            // stopLogcat's shutdownInput and close end a blocked read, either as
                            // end of stream or as an IOException reported through onReceiveError.
                            if ((line = bufferedReader.readLine()) != null) {
                                callback.onReceive(line);
                            } else {
                                // 对端已关闭连接
                                break;
                            }
                        }
                    } catch (IOException e) {
                        callback.onReceiveError(e);
                    } finally {
                        try {
                            // Closing an already closed socket has no effect, so this is fine
                            // after stopLogcat has closed it.
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }.start();
    }

    public void stopLogcat() {
        try {
            stopLogcat = true;
            // Because the flag is set first, a thread still retrying the connection also stops,
            // after its current sleep and retry callback.
            if (client == null || client.isClosed()) return;
            client.shutdownInput();
            client.close();
            client = null;
        } catch (IOException e ) {
            e.printStackTrace();
        }
    }


    /**
     * The platform delivers these callbacks on the main thread.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            log("tms service is connected");
            if (service != null) {
                log("buildBinders");
                buildBinders(service);
            }
            // The listener is told even when the binder was null, in which case getLogcatService
            // still throws.
            onTmsServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            log("tms service is disconnected");
            onTmsServiceDisconnected();
            // The listener is notified before the proxy is cleared, so during that callback
            // getLogcatService still returns the dead proxy.
            resetBinders();
            if (isNeedReConnectTmsService) {
                // Rebinds with the same intent; a failed bind is only logged and not retried.
                boolean isBindTMS = bindTMS();
                log("retry bind tms service > " + isBindTMS);
            }
        }
    };

}
