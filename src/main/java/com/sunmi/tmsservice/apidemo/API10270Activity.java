/*
 * Offers two package-maintenance actions on the package name typed into et_package_name: clearing
 * its user data and deleting its cache files, both through the application's software-manager
 * service. Each call passes an IUnifiedCallback stub and returns before the outcome is known. The
 * service later reports a result string to onCall, which logs it together with the package name.
 * log sends every message to logcat and to a toast posted on the main looper, so it also works
 * when onCall runs on a binder thread.
 */
package com.sunmi.tmsservice.apidemo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sunmi.tmsmaster.aidl.networkmanager.IUnifiedCallback;

public class API10270Activity extends AppCompatActivity {

    private static final String TAG = API10270Activity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api10270);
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
     * 清除应用数据
     */
    public void clearApplicationUserData(View v) {
        try {
            String packageName = getEtString(R.id.et_package_name);
            // The catch below covers only reading the field and issuing the call; a failure
            // reported later arrives as the data string in onCall, not as an exception here.
            DemoApplication.INSTANCE.getSoftwareManager().clearApplicationUserDataWithResult(packageName, new IUnifiedCallback.Stub() {
                @Override
                public void onCall(String data) throws RemoteException {
                    log("clearApplicationUserData: packageName=" + packageName + ", result=" + data);
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
            log("clearApplicationUserData error!");
        }
    }

    /**
     * 删除应用程序的全部缓存文件
     */
    public void deleteApplicationCacheFiles(View v) {
        try {
            // Same pattern as clearApplicationUserData: the field's text is sent without any
            // check, so an empty field is passed on as an empty package name.
            String packageName = getEtString(R.id.et_package_name);
            DemoApplication.INSTANCE.getSoftwareManager().deleteApplicationCacheFiles(packageName, new IUnifiedCallback.Stub() {
                @Override
                public void onCall(String data) throws RemoteException {
                    log("deleteApplicationCacheFiles: packageName=" + packageName + ", result=" + data);
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
            log("deleteApplicationCacheFiles error!");
        }
    }
}
