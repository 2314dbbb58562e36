/*
 * Demo screen that binds to the log service in onCreate and unbinds in onDestroy. It offers three
 * buttons: a one-shot logcat command run on a background thread, and start and stop of a live log
 * stream. TmsLogcatApi reads the stream on its own thread and calls back into this activity
 * through SunmiSocketCallback. Every result is shown by posting text to the single TextView on the
 * UI thread. Binding is asynchronous, so until the service connects, the start button only reports
 * that the service is unavailable.
 */
package com.sunmi.tmsservice.apidemo.logcat;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sunmi.tmsservice.apidemo.R;

import java.io.IOException;

public class LogcatActivity extends Activity implements View.OnClickListener, SunmiSocketCallback {

    private static final String TAG = "LXG";
    TextView tv;
    Button btnStart, btnStop,btnLogcat;
    private TmsLogcatApi tmsLogcatApi;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.logcat_file:
                // Shows the command text first; the result replaces it once the background call
                // returns.
                tv.setText("logcat -f /sdcard/log_test.txt -d");
                logcat("logcat -f /sdcard/log_test.txt -d");
                break;
            case R.id.start_logcat:
                try {
                    if (tmsLogcatApi.isConnected()) {
                        // 1000 is the pause in milliseconds between attempts to reach the local
                        // log socket; a refused system-log permission arrives here as a
                        // SecurityException and is shown in the text view.
                        tmsLogcatApi.startLogcat(this, 1000);
                    } else {
                        tv.setText("Please check if SunmiOpenService version supports");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String error = "exception:" + e.getMessage();
                    tv.setText(error);

                }
                break;
            case R.id.stop_logcat:
                tmsLogcatApi.stopLogcat();
                break;

        }
    }

    private void logcat(final String command) {
        // The remote call runs on the shared AsyncTask pool so the UI thread does not wait for the
        // command.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int res = tmsLogcatApi.logcat(command);
                    // Maps the returned code: 0 reads as success, 1000 as permission denied,
                    // anything else as failure, for example 5 gives "fail".
                    final String commandResult = command + "\n" + "result: " + (res == 0 ? "success" :
                            res == 1000 ? "permission deny" : "fail");
                    Log.d(TAG, commandResult);
                    LogcatActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            tv.setText(commandResult);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a disconnected service, is shown as the same fixed
                    // text.
                    LogcatActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv.setText("RemoteException");
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onConnectError(IOException e) {
        Log.d(TAG, "onConnectError: " + e);
        display("onConnectError: " + e);
    }

    @Override
    public void onConnectSuccess() {
        Log.d(TAG, "onConnectSuccess");
        display("onConnectSuccess");
    }

    @Override
    public void onConnectRetry() {
        display("onConnectRetry");
    }

    @Override
    public void onReceive(String msg) {
        display(msg);
    }

    @Override
    public void onReceiveError(IOException e) {
        display("onReceiveError: " + e);
    }


    /**
     * Socket callbacks arrive on the reader thread, so the text is posted to the UI thread before
     * the view is touched.
     */
    private void display(final String log) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv.setText(log);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_logcat);
        tv = (TextView) findViewById(R.id.log_view);
        btnStart = (Button) findViewById(R.id.start_logcat);
        btnStart.setOnClickListener(this);
        btnStop = (Button) findViewById(R.id.stop_logcat);
        btnStop.setOnClickListener(this);
        btnLogcat = (Button) findViewById(R.id.logcat_file);
        btnLogcat.setOnClickListener(this);
        tmsLogcatApi = new TmsLogcatApi();
        // A null listener means connection events are not forwarded; readiness is checked with
        // isConnected instead.
        tmsLogcatApi.connect(this, null);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running stream and unbinds so the binding does not outlive the activity.
        tmsLogcatApi.disconnect();
    }
}
