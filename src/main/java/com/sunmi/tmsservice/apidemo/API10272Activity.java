/*
 * Provides one system switch. enableAdbWithResult reads the cb_enable checkbox and asks the
 * application's system-manager service to turn ADB on when it is checked or off when it is not,
 * then logs the requested state with the boolean the service returns. Input or service failures
 * are caught and shown as a fixed error message; log writes to logcat and posts a toast on the
 * main looper.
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

public class API10272Activity extends AppCompatActivity {

    private static final String TAG = API10272Activity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api10272);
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
     * 开启或禁用ADB
     */
    public void enableAdbWithResult(View v) {
        try {
            boolean enable = isCheckBoxSelected(R.id.cb_enable);
            // A false result is logged like a true one; only an exception reaches the error
            // branch.
            boolean success = DemoApplication.INSTANCE.getSystemManager().enableAdbWithResult(enable);
            log("enableAdbWithResult: enable=" + enable + ", success=" + success);
        } catch (Exception exception) {
            exception.printStackTrace();
            log("enableAdbWithResult error!");
        }
    }
}
