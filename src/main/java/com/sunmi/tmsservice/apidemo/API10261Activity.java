/*
 * Demo screen that drives the hide-navigation-bar package white-list calls of the software manager
 * held by DemoApplication.INSTANCE. Each public handler takes a View, which matches the signature
 * Android expects for a layout onClick handler. It reads any input from the views inflated in
 * onCreate, makes one call on the manager and passes a text summary to log, which writes it to
 * Logcat and shows it as a toast. Any exception, including a missing view or a failed call, is
 * caught in the handler and reported as a "<method> error!" message instead of crashing the
 * screen.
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

import java.util.List;

/**
 * API102.61 java语言调用demo页面
 */
public class API10261Activity extends AppCompatActivity {

    /**
     * Log tag; getSimpleName yields the bare class name, here API10261Activity.
     */
    private final static String TAG = API10261Activity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout whose CheckBox and EditText ids the handlers look up; before this
        // runs, those lookups find nothing.
        setContentView(R.layout.activity_api10261);
    }

    /**
     * Returns the check state of the CheckBox with the given id. If the id is not in the inflated
     * layout, findViewById returns null and isChecked throws, and the calling handler's catch
     * turns that into an error toast.
     */
    private boolean isCheckBoxSelected(int resId) throws Exception {
        CheckBox checkBox = findViewById(resId);
        return checkBox.isChecked();
    }

    /**
     * Returns the current text of the EditText with the given id, which may be empty. The declared
     * throws Exception forces every caller to wrap it in try/catch.
     */
    private String getEtString(int resId) throws Exception {
        EditText et = findViewById(resId);
        return et.getText().toString();
    }

    /**
     * Logs at info level right away but posts the toast to the main looper, so this can be called
     * from a thread other than the UI thread. The toast text is the same string as the log line.
     */
    private void log(final String result) {
        Log.i(TAG, result);
        // 在主线程中更新UI
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(API10261Activity.this, result,
                Toast.LENGTH_SHORT).show());
    }

    public void enableHideNavigationBarPackageWhiteList(View view) {
        try {
            // The checkbox state is the requested on/off value; the log shows both it and the
            // boolean the manager returns.
            boolean enable = isCheckBoxSelected(R.id.cb_enable_hide);
            // 开启/关闭 隐藏导航栏白名单功能
            boolean flag = DemoApplication.INSTANCE.getSoftwareManager()
                    .enableHideNavigationBarPackageWhiteList(enable);
            log("enableHideNavigationBarPackageWhiteList: enable=" + enable + ", success=" + flag);
        } catch (Exception e) {
            e.printStackTrace();
            log("enableHideNavigationBarPackageWhiteList error!");
        }
    }

    public void getHideNavigationBarPackageWhiteListStatus(View view) {
        try {
            // 获取 隐藏导航栏白名单 是否开启
            boolean status = DemoApplication.INSTANCE.getSoftwareManager()
                    .getHideNavigationBarPackageWhiteListStatus();
            log("getHideNavigationBarPackageWhiteListStatus: status=" + status);
        } catch (Exception e) {
            e.printStackTrace();
            log("getHideNavigationBarPackageWhiteListStatus error!");
        }
    }

    public void addPkgToHideNavigationBarPkgWhiteList(View view) {
        try {
            // The package name is passed as typed, with no trimming or empty check, so an empty
            // field sends an empty string.
            String pkg = getEtString(R.id.et_package_name);
            // 添加包名到 隐藏导航栏白名单
            boolean flag = DemoApplication.INSTANCE.getSoftwareManager()
                    .addPkgToHideNavigationBarPkgWhiteList(pkg);
            log("addPkgToHideNavigationBarPkgWhiteList: pkgName=" + pkg + ", success=" + flag);
        } catch (Exception e) {
            e.printStackTrace();
            log("addPkgToHideNavigationBarPkgWhiteList error!");
        }
    }

    public void getHideNavigationBarPackageWhiteList(View view) {
        try {
            // 获取 隐藏导航栏白名单 包名列表
            List<String> data = DemoApplication.INSTANCE.getSoftwareManager()
                    .getHideNavigationBarPackageWhiteList();
            // The list is printed through string concatenation, so a null result shows as
            // data=null.
            log("getHideNavigationBarPackageWhiteList: data=" + data);
        } catch (Exception e) {
            e.printStackTrace();
            log("getHideNavigationBarPackageWhiteList error!");
        }
    }

    public void clearHideNavigationBarPackageWhiteList(View view) {
        try {
            // 清除白名单
            boolean flag = DemoApplication.INSTANCE.getSoftwareManager()
                    .clearHideNavigationBarPackageWhiteList();
            log("clearHideNavigationBarPackageWhiteList: success=" + flag);

        } catch (Exception e) {
            e.printStackTrace();
            log("clearHideNavigationBarPackageWhiteList error!");
        }
    }
}
