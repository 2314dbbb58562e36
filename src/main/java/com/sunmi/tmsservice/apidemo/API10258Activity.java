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
 * Demo screen with one action. It parses a stream type from a text field, asks the system manager
 * from DemoApplication.INSTANCE to show the volume dialog for it, and reports the result through
 * logcat and a toast.
 */
public class API10258Activity extends AppCompatActivity {
    private static final String TAG = API10258Activity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api10258);
    }

    private boolean isCheckBoxSelected(int resId) throws Exception {
        CheckBox checkBox = findViewById(resId);
        return checkBox.isChecked();
    }

    private String getEtString(int resId) throws Exception {
        EditText et = findViewById(resId);
        return et.getText().toString();
    }

    /**
     * The toast is posted through the main looper, so it shows on the UI thread whichever thread
     * calls this.
     */
    private void log(String msg) {
        Log.i(TAG, msg);
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(API10258Activity.this, msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * Integer.parseInt throws on empty or non-numeric input. The catch then logs the failure
     * message and the manager is never called.
     */
    public void showStreamVolumeDialog(View view) {
        try {
            String etStreamType = getEtString(R.id.et_type_volume_dialog);
            boolean success = DemoApplication.INSTANCE.getSystemManager().showStreamVolumeDialog(Integer.parseInt(etStreamType));
            log("Show stream volume dialog type = " + etStreamType + ", success = " + success);
        } catch (Exception e) {
            e.printStackTrace();
            log("Show stream volume dialog failed!");
        }
    }
}
