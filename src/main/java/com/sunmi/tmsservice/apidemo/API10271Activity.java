/*
 * Groups several device-management actions. Each reads its own widgets when its click handler runs
 * and sends the values to one of the application's service managers. Synchronous calls return a
 * boolean or string that is logged right away, while addWifiSsid passes an IUnifiedCallback stub
 * and logs the result string when the service calls back. Every handler wraps reading input,
 * parsing numbers and the service call in one try block, so bad input or a failing call ends in a
 * fixed error toast and no later step runs. log writes to logcat and posts a toast on the main
 * looper.
 */
package com.sunmi.tmsservice.apidemo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sunmi.tmsmaster.aidl.networkmanager.IUnifiedCallback;

public class API10271Activity extends AppCompatActivity {

    private static final String TAG = API10271Activity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api10271);
    }

    /**
     * 判断复选框是否被选中
     *
     * @param checkBoxResourceId 复选框资源ID
     * @return 是否选中
     * @throws Exception 异常
     */
    private boolean isCheckBoxSelected(int checkBoxResourceId) throws Exception {
        CheckBox checkBox = findViewById(checkBoxResourceId);
        return checkBox.isChecked();
    }

    /**
     * 获取编辑框的文本内容
     *
     * @param editTextResourceId 编辑框资源ID
     * @return 编辑框的文本内容
     * @throws Exception 异常
     */
    private String getEtString(int editTextResourceId) throws Exception {
        EditText editText = findViewById(editTextResourceId);
        return editText.getText().toString();
    }

    private void log(String logString) {
        Log.i(TAG, logString);
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(this, logString, Toast.LENGTH_SHORT).show());
    }

    /**
     * 禁用或启用相机
     */
    public void forbiddenCamera(View v) {
        try {
            // A checked cb_disable box asks the service to disable the camera, and an unchecked
            // one asks it to enable the camera; the returned flag is only the service's report of
            // success.
            boolean disable = isCheckBoxSelected(R.id.cb_disable);
            boolean success = DemoApplication.INSTANCE.getDeviceManager().forbiddenCamera(disable);
            log("forbiddenCamera: disable=" + disable + ", success=" + success);
        } catch (Exception exception) {
            exception.printStackTrace();
            log("forbiddenCamera error!");
        }
    }

    /**
     * 获取前台应用包名
     */
    public void getForegroundPackage(View v) {
        try {
            String packageName = DemoApplication.INSTANCE.getDeviceRunningInfo().getForegroundPackage();
            log("getForegroundPackage: packageName=" + packageName);
        } catch (Exception exception) {
            exception.printStackTrace();
            log("getForegroundPackage error!");
        }
    }

    /**
     * 添加WIFI账号密码
     */
    public void addWifiSsid(View v) {
        try {
            String ssid = getEtString(R.id.et_ssid);
            String password = getEtString(R.id.et_password);
            String securityType = getEtString(R.id.et_security_type);
            // Integer.parseInt rejects empty or non-numeric text, for example "" or "wpa", with
            // NumberFormatException, so the service is never called and the catch logs the error.
            int securityTypeInt = Integer.parseInt(securityType);
            DemoApplication.INSTANCE.getNetworkManager().addWifiSsid(ssid, password, securityTypeInt, new IUnifiedCallback.Stub() {
                @Override
                public void onCall(String data) throws RemoteException {
                    // The password is read and sent but left out of the logged message;
                    // securityType is logged as typed, not as the parsed int.
                    log("addWifiSsid: ssid=" + ssid + ", securityType=" + securityType + ", result=" + data);
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
            log("addWifiSsid error!");
        }
    }

    /**
     * 撤回APP权限
     */
    public void revokeAppPermission(View v) {
        try {
            String packageName = getEtString(R.id.et_package_name);
            String permissionName = getEtString(R.id.et_permissions);
            // No return value is read here, so the log line only means the call returned without
            // throwing.
            DemoApplication.INSTANCE.getSoftwareManager().revokeAppPermission(packageName, permissionName);
            log("revokeAppPermission: packageName=" + packageName + ", permissions=" + permissionName);
        } catch (Exception exception) {
            exception.printStackTrace();
            log("revokeAppPermission error!");
        }
    }

    /**
     * 设置禁止卸载应用的状态
     */
    public void setForbiddenUninstallPackageStatus(View v) {
        try {
            String type = getEtString(R.id.et_type);
            // Same parsing rule as the security type: text with a space, such as " 1", fails and
            // nothing is sent.
            int typeInt = Integer.parseInt(type);
            boolean success = DemoApplication.INSTANCE.getSoftwareManager().setForbiddenUninstallPackageStatus(typeInt);
            log("setForbiddenUninstallPackageStatus: type=" + type + ", success=" + success);
        } catch (Exception exception) {
            exception.printStackTrace();
            log("setForbiddenUninstallPackageStatus error!");
        }
    }

    /**
     * 开启/禁用应用通知权限
     */
    public void setNotificationsEnabledForPackage(View v) {
        try {
            String packageName = getEtString(R.id.et_notification_package);
            // A checked cb_enable asks to enable notifications for the package, and an unchecked
            // one asks to disable them.
            boolean enabled = isCheckBoxSelected(R.id.cb_enable);
            boolean success = DemoApplication.INSTANCE.getSoftwareManager().setNotificationsEnabledForPackage(packageName, enabled);
            log("setNotificationsEnabledForPackage: packageName=" + packageName + ", enabled=" + enabled + ", success=" + success);
        } catch (Exception exception) {
            exception.printStackTrace();
            log("setNotificationsEnabledForPackage error!");
        }
    }
}
