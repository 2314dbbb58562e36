/*
 * Demo screen with one query: whether the device manager reports the device as enabled. The
 * handler calls the manager and reports the boolean through log, which writes to Logcat and shows
 * a toast through the main looper.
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
 * API102.64 java语言调用demo页面
 */
public class API10264Activity extends AppCompatActivity {

    private final static String TAG = API10264Activity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api10264);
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
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(API10264Activity.this, result,
                Toast.LENGTH_SHORT).show());
    }

    public void isDeviceEnabled(View view) {
        // Takes no input, so the only error path is the manager call itself throwing, which shows
        // isDeviceEnabled error!.
        try {
            // 判断设备是否启用
            boolean enabled = DemoApplication.INSTANCE.getDeviceManager()
                    .isDeviceEnabled();
            log("isDeviceEnabled: enabled=" + enabled);
        } catch (Exception e) {
            e.printStackTrace();
            log("isDeviceEnabled error!");
        }
    }
}
