/*
 * Demo screen with one action: turning the system manager's common app lock on or off from a
 * checkbox. The handler reads the checkbox, calls the manager and reports through log, which
 * writes to Logcat and posts a toast on the main looper. Any exception becomes an
 * "enableCommonAppLock error!" toast.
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
 * API102.63 java语言调用demo页面
 */
public class API10263Activity extends AppCompatActivity {

    private final static String TAG = API10263Activity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api10263);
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
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(API10263Activity.this, result,
                Toast.LENGTH_SHORT).show());
    }

    public void enableCommonAppLock(View view) {
        try {
            // The checkbox state is the requested mode, but the log prints only the returned flag,
            // so the toast does not say which mode was asked for.
            boolean enable = isCheckBoxSelected(R.id.cb_enable);
            // 开启/关闭应用锁模式
            boolean flag = DemoApplication.INSTANCE.getSystemManager()
                    .enableCommonAppLock(enable);
            log("enableCommonAppLock: success=" + flag);
        } catch (Exception e) {
            e.printStackTrace();
            log("enableCommonAppLock error!");
        }
    }
}
