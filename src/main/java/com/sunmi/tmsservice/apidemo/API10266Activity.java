/*
 * Demo screen that applies a static Wi-Fi IP configuration through the network manager. The single
 * handler gathers address, gateway, prefix length, two DNS servers and a reconnect flag from the
 * layout. It makes one call and echoes the inputs through log, which writes to Logcat and posts a
 * toast on the main looper.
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
 * API102.66 java语言调用demo页面
 */
public class API10266Activity extends AppCompatActivity {

    private final static String TAG = API10266Activity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api10266);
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
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(API10266Activity.this, result,
                Toast.LENGTH_SHORT).show());
    }

    public void setWifiStaticIp(View view) {
        try {
            // Only the prefix length is parsed; address, gateway and DNS texts go to the manager
            // as strings. An empty prefix field therefore throws NumberFormatException and shows
            // setWifiStaticIp error! before anything is sent.
            String ip_addr = getEtString(R.id.et_ip_addr);
            String gateway = getEtString(R.id.et_gateway);
            String prefix = getEtString(R.id.et_network_prefix_length);
            String dns1 = getEtString(R.id.et_dns1);
            String dns2 = getEtString(R.id.et_dns2);
            boolean reconnect = isCheckBoxSelected(R.id.cb_reconnect);
            //设置wifi静态IP
            DemoApplication.INSTANCE.getNetworkManager()
                    .setWifiStaticIp(ip_addr, gateway, Integer.parseInt(prefix), dns1,
                            dns2, reconnect);
            // The call returns nothing used, so the log echoes the inputs. The prefix is parsed
            // again, so "24" prints as 24, and this parse succeeds because the same text already
            // parsed above.
            log("setWifiStaticIp: ipAddr=" + ip_addr + ", gateway=" + gateway +
                    ", networkPrefixLength=" + Integer.parseInt(prefix) + ", dns1=" + dns1
                    + ", dns2=" + dns2 + ", reconnect=" + reconnect);
        } catch (Exception e) {
            e.printStackTrace();
            log("setWifiStaticIp error!");
        }
    }
}
