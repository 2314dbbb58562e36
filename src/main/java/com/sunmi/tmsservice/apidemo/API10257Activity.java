package com.sunmi.tmsservice.apidemo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Demo screen whose button handlers read check boxes and text fields and pass the values to the
 * device, software and network managers held by DemoApplication.INSTANCE. Each handler reports the
 * result it gets back. Every handler catches its own exceptions, so a failing call only produces a
 * "failed" message. Passwords appear as *** in every logged message.
 */
public class API10257Activity extends AppCompatActivity {
    private static final String TAG = API10257Activity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api10257);
    }

    /**
     * Applies the check box state, then logs the state the manager reports. Whatever was chosen, a
     * background thread waits 3000 ms and requests enable again, so a disable lasts only about
     * three seconds. Exceptions on that thread are swallowed without any message.
     */
    public void switchDeviceEnabled(View view) {
        try {
            boolean enabled = isCheckBoxSelected(R.id.cb_device_enable);
            log("Switch device enable = " + enabled + ", success = " + DemoApplication.INSTANCE.getDeviceManager().switchDeviceEnable(enabled));
            log("isDeviceEnabled = " + DemoApplication.INSTANCE.getDeviceManager().isDeviceEnabled());
        } catch (Exception e) {
            e.printStackTrace();
            log("Switch device enable failed!");
        }
        // Re-enable the device after a short delay
        new Thread(() -> {
            try {
                Thread.sleep(3000);
                DemoApplication.INSTANCE.getDeviceManager().switchDeviceEnable(true);
                log("isDeviceEnabled = " + DemoApplication.INSTANCE.getDeviceManager().isDeviceEnabled());
            } catch (Exception e) {
            }
        }).start();
    }

    public void initPasswordForUninstallAppLock(View view) {
        try {
            String password = getEtString(R.id.et_set_uninstall_app_lock_password);
            // The typed password is kept out of the message; only the manager's returned success
            // flag is shown.
            log("Set uninstall app lock password = ***, success = " + DemoApplication.INSTANCE.getSoftwareManager().initPasswordForUninstallAppLock(password));
        } catch (Exception e) {
            e.printStackTrace();
            log("Set uninstall app lock password failed!");
        }
    }

    public void modifyPasswordForUninstallAppLock(View view) {
        try {
            String currentPassword = getEtString(R.id.et_uninstall_app_lock_current_password);
            String newPassword = getEtString(R.id.et_uninstall_app_lock_new_password);
            log("Update uninstall app lock password, currentPassword = ***, newPassword = ***, success = " + DemoApplication.INSTANCE.getSoftwareManager().modifyPasswordForUninstallAppLock(currentPassword, newPassword));
        } catch (Exception e) {
            e.printStackTrace();
            log("Update uninstall app lock password failed!");
        }
    }

    /**
     * The check box decides whether the package named in the text field is restricted from mobile
     * data. The returned flag is logged along with both inputs.
     */
    public void setAppRestrictMobile(View view) {
        try {
            boolean restrict = isCheckBoxSelected(R.id.cb_mobile_restrict);
            String pkgName = getEtString(R.id.et_mobile_package_name);
            log("Set app restrict mobile, restrict  = " + restrict + ", pkgName = " + pkgName + ", success = " + DemoApplication.INSTANCE.getNetworkManager().setAppRestrictMobile(restrict, pkgName));
        } catch (Exception e) {
            e.printStackTrace();
            log("Set app restrict mobile failed!");
        }
    }

    public void setAppRestrictWlan(View view) {
        try {
            boolean restrict = isCheckBoxSelected(R.id.cb_wlan_restrict);
            String pkgName = getEtString(R.id.et_wlan_package_name);
            log("Set app restrict wlan, restrict  = " + restrict + ", pkgName = " + pkgName + ", success = " + DemoApplication.INSTANCE.getNetworkManager().setAppRestrictWlan(restrict, pkgName));
        } catch (Exception e) {
            e.printStackTrace();
            log("Set app restrict wlan failed!");
        }
    }

    /**
     * Joins the returned entries with commas inside brackets, so an empty result logs as "[]".
     */
    public void getAppRestrictMobile(View view) {
        try {
            log("Get app restrict mobile, data  = [" + TextUtils.join(",", DemoApplication.INSTANCE.getNetworkManager().getAppRestrictMobile()) + "]");
        } catch (Exception e) {
            e.printStackTrace();
            log("Get app restrict mobile failed!");
        }
    }

    public void getAppRestrictWlan(View view) {
        try {
            log("Get app restrict wlan, data  = [" + TextUtils.join(",", DemoApplication.INSTANCE.getNetworkManager().getAppRestrictWlan()) + "]");
        } catch (Exception e) {
            e.printStackTrace();
            log("Get app restrict wlan failed!");
        }
    }

    /**
     * If reading the field throws, filePath stays null and setBootAnimation is still called with
     * null. Success is logged as true whenever the call returns without throwing, because its
     * result is not read.
     */
    public void setBootAnimation(View view) {
        String filePath = null;
        try {
            filePath = getEtString(R.id.et_set_boot_animation);
        } catch (Exception e) {

        }
        try {
            DemoApplication.INSTANCE.getDeviceManager().setBootAnimation(filePath);
            log("Set boot animation, filePath = " + filePath + ", success = true");
        } catch (Exception e) {
            e.printStackTrace();
            log("Set boot animation failed!");
        }
    }

    /**
     * findViewById returns null for an id that is not in this layout, so the isChecked call then
     * throws. The callers' catch blocks report that as a failure.
     */
    private boolean isCheckBoxSelected(int resId) throws Exception {
        CheckBox checkBox = findViewById(resId);
        return checkBox.isChecked();
    }

    private String getEtString(int resId) throws Exception {
        EditText et = findViewById(resId);
        return et.getText().toString();
    }

    /**
     * Writes the logcat entry on the caller's thread and posts the toast to the main looper. That
     * lets the background thread in switchDeviceEnabled call it too.
     */
    private void log(String msg) {
        Log.i(TAG, msg);
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(API10257Activity.this, msg, Toast.LENGTH_SHORT).show());
    }
}
