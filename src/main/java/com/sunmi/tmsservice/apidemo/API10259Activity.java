package com.sunmi.tmsservice.apidemo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sunmi.tmsservice.apidemo.logcat.LogcatActivity;

/**
 * Demo screen for the device info, running info, device and software managers reached through
 * DemoApplication.INSTANCE. Each handler reads its input, if any, from a check box or text field,
 * makes one call and logs the outcome. The log helper writes to logcat and shows a toast on the
 * main thread. Exceptions are caught in each handler and reported as an "error" message, so one
 * failing API leaves the other buttons working.
 */
public class API10259Activity extends AppCompatActivity {
    private static final String TAG = API10259Activity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api10259);
    }

    private boolean isCheckBoxSelected(int resId) throws Exception {
        CheckBox checkBox = findViewById(resId);
        return checkBox.isChecked();
    }

    /**
     * findViewById returns null when the id is missing from this layout, so getText then throws.
     * That lands in the caller's catch block.
     */
    private String getEtString(int resId) throws Exception {
        EditText et = findViewById(resId);
        return et.getText().toString();
    }

    private void log(String msg) {
        Log.i(TAG, msg);
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(API10259Activity.this, msg, Toast.LENGTH_SHORT).show());
    }

    public void getSunmiOSVersion(View view) {
        try {
            String result = DemoApplication.INSTANCE.getDeviceInfo().getSunmiOsVersion();
            log("getSunmiOSVersion: " + result);
        } catch (Exception e) {
            e.printStackTrace();
            log("getSunmiOSVersion error!");
        }
    }

    public void getIPAddresses(View view) {
        try {
            String ipAddresses = DemoApplication.INSTANCE.getDeviceInfo().getIpAddresses();
            log("getIPAddresses: " + ipAddresses);
        } catch (Exception e) {
            e.printStackTrace();
            log("getIPAddresses error!");
        }
    }

    public void enableNFC(View view) {
        try {
            // The check box state is passed through unchanged, and the manager's boolean is logged
            // as the success value.
            boolean enable = isCheckBoxSelected(R.id.cb_enable_nfc);
            boolean success = DemoApplication.INSTANCE.getDeviceManager().enableNFC(enable);
            log("enableNFC: enable=" + enable + ", success=" + success);
        } catch (Exception e) {
            e.printStackTrace();
            log("enableNFC error!");
        }
    }

    /**
     * Mode text must parse as an integer, or the handler stops before the manager call and logs
     * the error. Success is printed as true whenever the call returns, since no result is read.
     */
    public void setBrightnessMode(View view) {
        try {
            String mode = getEtString(R.id.et_brightness_mode);
            DemoApplication.INSTANCE.getDeviceManager().setBrightnessMode(Integer.parseInt(mode));
            log("setBrightnessMode: mode=" + mode + ", success=true");
        } catch (Exception e) {
            e.printStackTrace();
            log("setBrightnessMode error!");
        }
    }

    public void getMinimumBrightness(View view) {
        try {
            // Logs the int the device manager reports as the lowest screen brightness setting.
            int minimumBrightness = DemoApplication.INSTANCE.getDeviceManager().getMinimumScreenBrightnessSetting();
            log("getMinimumBrightness: " + minimumBrightness);
        } catch (Exception e) {
            e.printStackTrace();
            log("getMinimumBrightness error!");
        }
    }

    public void getMaximumBrightness(View view) {
        try {
            int maximumBrightness = DemoApplication.INSTANCE.getDeviceManager().getMaximumScreenBrightnessSetting();
            log("getMaximumBrightness: " + maximumBrightness);
        } catch (Exception e) {
            e.printStackTrace();
            log("getMaximumBrightness error!");
        }
    }

    /**
     * Same parsing rule as setBrightnessMode. The number goes to the manager without any range
     * check here.
     */
    public void setSubScreenBrightness(View view) {
        try {
            String brightness = getEtString(R.id.et_sub_screen_brightness);
            DemoApplication.INSTANCE.getDeviceManager().setSubScreenBrightness(Integer.parseInt(brightness));
            log("setSubScreenBrightness: brightness=" + brightness + ", success=true");
        } catch (Exception e) {
            e.printStackTrace();
            log("setSubScreenBrightness error!");
        }
    }

    public void getCpuName(View view) {
        try {
            log("getCpuName: " + DemoApplication.INSTANCE.getDeviceRunningInfo().getCpuName());
        } catch (Exception e) {
            e.printStackTrace();
            log("getCpuName error!");
        }
    }

    public void getTurnOnMills(View view) {
        try {
            // The returned value is placed in the message as-is, with no unit conversion.
            log("getTurnOnMills: " + DemoApplication.INSTANCE.getDeviceRunningInfo().getTurnOnMills());
        } catch (Exception e) {
            e.printStackTrace();
            log("getTurnOnMills error!");
        }
    }

    public void getCpuTemperature(View view) {
        try {
            log("getCpuTemperature: " + DemoApplication.INSTANCE.getDeviceRunningInfo().getCpuTemperature());
        } catch (Exception e) {
            e.printStackTrace();
            log("getCpuTemperature error!");
        }
    }

    public void getCpuSleepInfo(View view) {
        try {
            String cpuSleepInfo = DemoApplication.INSTANCE.getDeviceRunningInfo().getCpuSleepInfo();
            log("getCpuSleepInfo: " + cpuSleepInfo);
        } catch (Exception e) {
            e.printStackTrace();
            log("getCpuSleepInfo error!");
        }
    }

    public void getDeviceUnits(View view) {
        try {
            log("getDeviceUnits: " + DemoApplication.INSTANCE.getDeviceRunningInfo().getDeviceUnits());
        } catch (Exception e) {
            e.printStackTrace();
            log("getDeviceUnits error!");
        }
    }

    /**
     * The package name is sent exactly as typed, including an empty string. The manager's boolean
     * decides the logged success.
     */
    public void clearApplicationUserData(View view) {
        try {
            String packageName = getEtString(R.id.et_clear_data_package_name);
            boolean success = DemoApplication.INSTANCE.getSoftwareManager().clearApplicationUserData(packageName);
            log("clearApplicationUserData: packageName=" + packageName + ", success=" + success);
        } catch (Exception e) {
            e.printStackTrace();
            log("clearApplicationUserData error!");
        }
    }
    /**
     * Opens LogcatActivity with an explicit intent. This is the only handler here with no try
     * block.
     */
    public void goLogcat(View view) {
        startActivity(new Intent(this, LogcatActivity.class));
    }
}
