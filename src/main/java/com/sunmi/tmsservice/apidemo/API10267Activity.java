/*
 * Demo screen for the software manager's boot auto-start feature. It can store a package name,
 * turn the feature on or off, read back whether it is on and which package is set, and clear the
 * setting. Each handler makes one manager call, using at most one field or checkbox from the
 * layout set in onCreate, and reports through log, which writes to Logcat and posts a toast on the
 * main looper. The handlers share no state in this class and can run in any order.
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
 * API102.67 java语言调用demo页面
 */
public class API10267Activity extends AppCompatActivity {

    private final static String TAG = API10267Activity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api10267);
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
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(API10267Activity.this, result,
                Toast.LENGTH_SHORT).show());
    }

    public void setAutoStartApp(View view) {
        try {
            // The package name is sent as typed; an empty field is passed on as an empty string
            // rather than treated as an error.
            String packageName = getEtString(R.id.et_package_name);
            // 设置开机启动APP包名
            boolean flag = DemoApplication.INSTANCE.getSoftwareManager()
                    .setAutoStartApp(packageName);
            log("setAutoStartApp: packageName=" + packageName + ", success=" + flag);
        } catch (Exception e) {
            e.printStackTrace();
            log("setAutoStartApp error!");
        }
    }

    public void enableAutoStartApp(View view) {
        try {
            // Toggles the feature itself, which is separate from the package stored by
            // setAutoStartApp.
            boolean enable = isCheckBoxSelected(R.id.cb_enable);
            // 开启/关闭开机自启功能
            boolean flag = DemoApplication.INSTANCE.getSoftwareManager()
                    .enableAutoStartApp(enable);
            log("enableAutoStartApp: enable=" + enable + ", success=" + flag);
        } catch (Exception e) {
            e.printStackTrace();
            log("enableAutoStartApp error!");
        }
    }

    public void isAutoStartAppEnabled(View view) {
        try {
            // 获取 开机自启动功能 是否开启
            boolean enable = DemoApplication.INSTANCE.getSoftwareManager()
                    .isAutoStartAppEnabled();
            // Shows the manager's answer as returned, with no local caching, so each press queries
            // again.
            log("isAutoStartAppEnabled: enabled=" + enable);
        } catch (Exception e) {
            e.printStackTrace();
            log("isAutoStartAppEnabled error!");
        }
    }

    public void getAutoStartApp(View view) {
        try {
            //获取设置的AutostartApp包名
            String packageName = DemoApplication.INSTANCE.getSoftwareManager()
                    .getAutoStartApp();
            // String concatenation prints a null package name as packageName=null.
            log("getAutoStartApp: packageName=" + packageName);

        } catch (Exception e) {
            e.printStackTrace();
            log("getAutoStartApp error!");
        }
    }

    public void clearAutoStartApp(View view) {
        try {
            // 清除开机自启应用
            boolean flag = DemoApplication.INSTANCE.getSoftwareManager()
                    .clearAutoStartApp();
            log("clearAutoStartApp: success=" + flag);

        } catch (Exception e) {
            e.printStackTrace();
            log("clearAutoStartApp error!");
        }
    }
}
