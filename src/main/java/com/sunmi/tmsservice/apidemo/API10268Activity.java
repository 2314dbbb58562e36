/*
 * Shows one device-information call. getDeviceBluetoothMacAddress has the View parameter of a
 * layout click handler; it asks the application's device-info service for the Bluetooth MAC
 * address and passes the text to log. log writes each message to logcat under the class name and
 * also posts it as a short toast on the main looper, so it can be called from any thread. Any
 * exception during the call is caught and reported as a fixed error message instead.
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

public class API10268Activity extends AppCompatActivity {

    private static final String TAG = API10268Activity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api10268);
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
     * 获取设备蓝牙的MAC地址
     */
    public void getDeviceBluetoothMacAddress(View v) {
        try {
            String macAddress = DemoApplication.INSTANCE.getDeviceInfo().getDeviceBluetoothMacAddress();
            log("getDeviceBluetoothMacAddress: macAddress=" + macAddress);
        } catch (Exception exception) {
            // The stack trace goes only to standard error; the toast carries just the fixed text.
            exception.printStackTrace();
            log("getDeviceBluetoothMacAddress error!");
        }
    }
}
