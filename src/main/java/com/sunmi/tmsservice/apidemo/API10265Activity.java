/*
 * Demo screen for three device manager actions: setting a device owner from package and class
 * fields, switching location services, and enabling or disabling the default printer service. Each
 * handler reads its inputs from the layout set in onCreate, makes one call and reports through
 * log, which writes to Logcat and posts a toast on the main looper. Exceptions, including a
 * missing view, end in the handler's catch as a "<method> error!" toast.
 */
package com.sunmi.tmsservice.apidemo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * API102.65 java语言调用demo页面
 */
public class API10265Activity extends AppCompatActivity {

    private final static String TAG = API10265Activity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api10265);
    }

    private boolean isCheckBoxSelected(int resId) throws Exception {
        CheckBox checkBox = findViewById(resId);
        return checkBox.isChecked();
    }

    private String getEtString(int resId) throws Exception {
        EditText et = findViewById(resId);
        return et.getText().toString();
    }

    private void log(final String result) {
        Log.i(TAG, result);
        // 在主线程中更新UI
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(API10265Activity.this, result,
                Toast.LENGTH_SHORT).show());
    }

    public void setDeviceOwner(View view) {
        try {
            // Package and class names are passed as typed and unchecked; the log echoes both along
            // with the returned flag.
            String pkg = getEtString(R.id.et_package_name);
            String cls = getEtString(R.id.et_class_name);
            // 设置设备所有者
            boolean flag = DemoApplication.INSTANCE.getDeviceManager()
                    .setDeviceOwner(pkg, cls);
            log("setDeviceOwner: packageName=" + pkg + ", className=" + cls + ", success=" + flag);
        } catch (Exception e) {
            e.printStackTrace();
            log("setDeviceOwner error!");
        }
    }

    public void setLocationEnabled(View view) {
        try {
            // The manager call returns nothing used here, so the log only echoes the requested
            // state and does not confirm the change.
            boolean enabled = isCheckBoxSelected(R.id.cb_enable_location);
            // 设置开启/关闭-定位服务
            DemoApplication.INSTANCE.getDeviceManager()
                    .setLocationEnabled(enabled);
            log("setLocationEnabled: enabled=" + enabled);
        } catch (Exception e) {
            e.printStackTrace();
            log("setLocationEnabled error!");
        }
    }

    public void enableDefaultPrinterService(View view) {
        try {
            // The checkbox state selects enable or disable; the log pairs it with the manager's
            // boolean result.
            boolean enable = isCheckBoxSelected(R.id.cb_enable);
            // 停用或启用默认PrinterServer服务
            boolean flag = DemoApplication.INSTANCE.getDeviceManager()
                    .enableDefaultPrinterService(enable);
            log("enableDefaultPrinterService: enabled=" + enable + ", success=" + flag);
        } catch (Exception e) {
            e.printStackTrace();
            log("enableDefaultPrinterService error!");
        }
    }
}
