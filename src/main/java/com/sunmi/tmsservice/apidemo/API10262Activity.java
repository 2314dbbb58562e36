/*
 * Demo screen for a mixed set of device, network and system manager calls reached through
 * DemoApplication.INSTANCE. They cover smart charging, connection denial and network-policy white
 * lists, hotspot, DNS cache, data slot selection, per-app traffic, app usage, the logcat path and
 * the settings password. Each public View handler reads its inputs from the layout inflated in
 * onCreate, parses numeric fields where the call needs numbers, makes one manager call and reports
 * the outcome through log. Parse failures, missing views and call failures all land in the
 * handler's catch and show as a "<method> error!" toast. getLogcatPath is the only call that takes
 * a callback, and its result also ends in log.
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

import com.sunmi.tmsmaster.aidl.networkmanager.AppDataBucket;
import com.sunmi.tmsmaster.aidl.networkmanager.IUnifiedCallback;
import com.sunmi.tmsmaster.aidl.systemmanager.AppUsageState;

import java.util.List;

/**
 * API102.62 java语言调用demo页面
 */
public class API10262Activity extends AppCompatActivity {

    /**
     * Log tag; getSimpleName yields API10262Activity.
     */
    private final static String TAG = API10262Activity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api10262);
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
     * Logs first, then posts the toast to the main looper. The getLogcatPath callback is an AIDL
     * stub and may run on a binder thread, which has no looper to show a toast on, so the post is
     * what lets that callback report.
     */
    private void log(final String result) {
        Log.i(TAG, result);
        // 在主线程中更新UI
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(API10262Activity.this, result,
                Toast.LENGTH_SHORT).show());
    }

    /**
     * Both capacity fields go through Integer.parseInt before the call. An empty or non-numeric
     * field, for example "" or "80%", throws NumberFormatException, the manager is never called
     * and the toast reads setSmartChargeLimit error!. Values are passed as minimum then maximum,
     * with no range or order check made here.
     */
    public void setSmartChargeLimit(View view) {
        try {
            // 智能充电：设置工厂最小容量、工厂最大容量
            String f_min = getEtString(R.id.et_min_factory_capacity);
            String f_max = getEtString(R.id.et_max_factory_capacity);
            boolean flag = DemoApplication.INSTANCE.getDeviceManager()
                    .setSmartChargeLimit(Integer.parseInt(f_min), Integer.parseInt(f_max));
            log("setSmartChargeLimit: minF=" + f_min + ", maxF=" + f_max + ", success=" + flag);
        } catch (Exception e) {
            e.printStackTrace();
            log("setSmartChargeLimit error!");
        }
    }

    public void openSmartCharge(View view) {
        try {
            boolean open = isCheckBoxSelected(R.id.cb_open);
            // 打开/关闭智能充电
            boolean flag = DemoApplication.INSTANCE.getDeviceManager()
                    .openSmartCharge(open);
            log("openSmartCharge: open=" + open + ", success=" + flag);
        } catch (Exception e) {
            e.printStackTrace();
            log("openSmartCharge error!");
        }
    }

    public void deny(View view) {
        try {
            // The address text is sent unvalidated. clearDenial reads a separate field, so deny
            // and clear can target different entries.
            String ip = getEtString(R.id.et_deny_ip);
            // 拒绝连接服务
            boolean flag = DemoApplication.INSTANCE.getNetworkManager()
                    .deny(ip);
            log("deny: ip=" + ip + ", success=" + flag);
        } catch (Exception e) {
            e.printStackTrace();
            log("deny error!");
        }
    }

    public void clearDenial(View view) {
        try {
            String ip = getEtString(R.id.et_clear_denial_ip);
            // 允许连接服务
            boolean flag = DemoApplication.INSTANCE.getNetworkManager()
                    .clearDenial(ip);
            log("clearDenial: ip=" + ip + ", success=" + flag);
        } catch (Exception e) {
            e.printStackTrace();
            log("clearDenial error!");
        }
    }

    /**
     * Takes no input, so only a failing manager call can reach the catch.
     */
    public void clearDenialAll(View view) {
        try {
            // 清除列表
            boolean flag = DemoApplication.INSTANCE.getNetworkManager()
                    .clearDenialAll();
            log("clearDenialAll: , success=" + flag);
        } catch (Exception e) {
            e.printStackTrace();
            log("clearDenialAll error!");
        }
    }

    public void getDenialList(View view) {
        try {
            // 获取拒绝连接服务列表
            List<String> data = DemoApplication.INSTANCE.getNetworkManager()
                    .getDenialList();
            log("getDenialList: data=" + data);
        } catch (Exception e) {
            e.printStackTrace();
            log("getDenialList error!");
        }
    }

    public void switchPortableHotspot(View view) {
        try {
            boolean enable = isCheckBoxSelected(R.id.cb_switch_portable_hotspot);
            // 开启/关闭便携热点
            boolean flag = DemoApplication.INSTANCE.getNetworkManager()
                    .switchPortableHotspot(enable);
            log("switchPortableHotspot: enable=" + enable + ", success=" + flag);
        } catch (Exception e) {
            e.printStackTrace();
            log("switchPortableHotspot error!");
        }
    }

    public void clearDnsCache(View view) {
        try {
            // 清除DNS缓存
            boolean flag = DemoApplication.INSTANCE.getNetworkManager()
                    .clearDnsCache();
            log("clearDnsCache: success=" + flag);
        } catch (Exception e) {
            e.printStackTrace();
            log("clearDnsCache error!");
        }
    }

    public void addToWhiteList(View view) {
        try {
            String ip = getEtString(R.id.et_add_whitelist_ip);
            // 添加到网络策略白名单
            boolean flag = DemoApplication.INSTANCE.getNetworkManager()
                    .addToWhiteList(ip);
            log("addToWhiteList: ip=" + ip + ", success=" + flag);
        } catch (Exception e) {
            e.printStackTrace();
            log("addToWhiteList error!");
        }
    }

    public void removeFromWhiteList(View view) {
        try {
            String ip = getEtString(R.id.et_remove_whitelist_ip);
            // 从网络策略白名单移除
            boolean flag = DemoApplication.INSTANCE.getNetworkManager()
                    .removeFromWhiteList(ip);
            log("removeFromWhiteList: ip=" + ip + ", success=" + flag);
        } catch (Exception e) {
            e.printStackTrace();
            log("removeFromWhiteList error!");
        }
    }

    public void getWhiteList(View view) {
        try {
            // 获取网络策略白名单列表
            List<String> data = DemoApplication.INSTANCE.getNetworkManager()
                    .getWhiteList();
            log("getWhiteList: whiteList=" + data);
        } catch (Exception e) {
            e.printStackTrace();
            log("getWhiteList error!");
        }
    }

    public void isActiveSubscriptionId(View view) {
        try {
            // The field is parsed as an int and passed to isActiveSlotIndex. The log labels the
            // same number SubscriptionId.
            String id = getEtString(R.id.et_active_sub_id);
            // 判断当前卡槽是否可用
            boolean flag = DemoApplication.INSTANCE.getNetworkManager()
                    .isActiveSlotIndex(Integer.parseInt(id));
            log("isActiveSubscriptionId: SubscriptionId=" + id + ", active=" + flag);
        } catch (Exception e) {
            e.printStackTrace();
            log("isActiveSubscriptionId error!");
        }
    }

    public void setDefaultDataSubId(View view) {
        try {
            // Same parse as isActiveSubscriptionId, feeding setDefaultDataSlotIndex; a non-integer
            // field stops before the call.
            String id = getEtString(R.id.et_set_data_sub_id);
            // 设定默认数据卡槽
            boolean flag = DemoApplication.INSTANCE.getNetworkManager()
                    .setDefaultDataSlotIndex(Integer.parseInt(id));
            log("setDefaultDataSubId: SubscriptionId=" + id + ", success=" + flag);
        } catch (Exception e) {
            e.printStackTrace();
            log("setDefaultDataSubId error!");
        }
    }

    public void getTrafficOfEachApp(View view) {
        try {
            // The network type is parsed as an int and the two times as longs, in that order, and
            // any bad field aborts before the manager is queried. The times are passed through
            // unchanged, so their unit is whatever the manager expects.
            String type = getEtString(R.id.et_network_type);
            String begin = getEtString(R.id.et_start_time);
            String end = getEtString(R.id.et_end_time);
            // 获取一段时间内的所有应用流量
            List<AppDataBucket> list = DemoApplication.INSTANCE.getNetworkManager()
                    .getTrafficOfEachApp(Integer.parseInt(type),
                            Long.parseLong(begin), Long.parseLong(end));
            // 使用StringBuilder来构建最终的字符串
            StringBuilder stringBuilder = new StringBuilder();
            String result = "";
            // 遍历列表并将每个元素添加到StringBuilder中
            if (list != null && !list.isEmpty()) {
                // Elements are appended through their toString, each followed by a comma.
                for (Object element : list) {
                    stringBuilder.append(element);
                    stringBuilder.append(",");
                }
                // 将StringBuilder转换为String
                String listString = stringBuilder.toString();
                // 结果:去掉最后一个逗号
                int len = listString.length();
                // Every element contributes at least a comma, so the length is positive here.
                // Dropping the last character removes the trailing comma: for example, elements A
                // and B give "A,B," and then "A,B".
                if (len > 0) {
                    result = listString.substring(0, len - 1);
                }
            } else {
                result = "null";
            }
            log("getTrafficOfEachApp: networkType=" + type +
                    ", startTime=" + begin + ", endTime=" + end + ", trafficOfEachApp=" + result);
        } catch (Exception e) {
            e.printStackTrace();
            log("getTrafficOfEachApp error!");
        }
    }

    public void isDebug(View view) {
        try {
            // 当前系统是否是Debug模式
            boolean flag = DemoApplication.INSTANCE.getSystemManager()
                    .isDebug();
            log("isDebug: isDebug=" + flag);
        } catch (Exception e) {
            e.printStackTrace();
            log("isDebug error!");
        }
    }

    /**
     * The handler itself logs nothing on success; the path is reported only when onCall runs. The
     * surrounding catch covers only making the request, so a result that never arrives produces no
     * message.
     */
    public void getLogcatPath(View view) {
        try {
            // 获取抓取的日志路径
            DemoApplication.INSTANCE.getSystemManager()
                    .getLogcatPath(new IUnifiedCallback.Stub() {

                        // Called by the manager with the path text. It declares RemoteException as
                        // the AIDL stub requires, and it reports through log, which works off the
                        // main thread.
                        @Override
                        public void onCall(String result) throws RemoteException {
                            log("getLogcatPath: result=" + result);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            log("getLogcatPath error!");
        }
    }

    /**
     * The manager call returns nothing here, so the log reports only the inputs and cannot show
     * whether the setting took effect.
     */
    public void setSettingsNeedPassword(View view) {
        try {
            String pkg = getEtString(R.id.et_package_name);
            String pwd = getEtString(R.id.et_password);
            // 打开 Settings 界面的时候需要输入密码
            DemoApplication.INSTANCE.getSystemManager()
                    .setSettingsNeedPassword(pkg, pwd);
            // 不输出密码明文
            log("setSettingsNeedPassword: packageName=" + pkg + ", password=***");
        } catch (Exception e) {
            e.printStackTrace();
            log("setSettingsNeedPassword error!");
        }
    }

    public void queryAppUsageState(View view) {
        try {
            // The bucket type parses as an int and both times as longs. The result list is then
            // joined exactly as in getTrafficOfEachApp, with null or empty shown as null.
            String type = getEtString(R.id.et_bucket_type);
            String begin = getEtString(R.id.et_begin_time);
            String end = getEtString(R.id.et_end_time2);
            // 获取app在前台的持续时长
            List<AppUsageState> list = DemoApplication.INSTANCE.getSystemManager()
                    .queryAppUsageState(Integer.parseInt(type),
                            Long.parseLong(begin), Long.parseLong(end));
            // 使用StringBuilder来构建最终的字符串
            StringBuilder stringBuilder = new StringBuilder();
            String result = "";
            // 遍历列表并将每个元素添加到StringBuilder中
            if (list != null && !list.isEmpty()) {
                for (Object element : list) {
                    stringBuilder.append(element);
                    stringBuilder.append(",");
                }
                // 将StringBuilder转换为String
                String listString = stringBuilder.toString();
                // 结果:去掉最后一个逗号
                int len = listString.length();
                if (len > 0) {
                    result = listString.substring(0, len - 1);
                }
            } else {
                result = "null";
            }
            log("queryAppUsageState: bucketType=" + type +
                    ", beginTime=" + begin + ", endTime=" + end + ", appUsageStateList=" + result);
        } catch (Exception e) {
            e.printStackTrace();
            log("queryAppUsageState error!");
        }
    }

    public void getSystemPackageList(View view) {
        try {
            // 获取系统内置应用包名列表
            List<String> data = DemoApplication.INSTANCE.getSystemManager()
                    .getSystemPackageList();
            // Printed through string concatenation; a null return shows as data=null.
            log("getSystemPackageList: data=" + data);
        } catch (Exception e) {
            e.printStackTrace();
            log("getSystemPackageList error!");
        }
    }

    public void getWebsiteWhiteList(View view) {
        try {
            // 获取网站域名白名单列表
            List<String> data = DemoApplication.INSTANCE.getNetworkManager()
                    .getWebsiteWhiteList();
            // Same printing as getSystemPackageList; a null list shows as data=null.
            log("getWebsiteWhiteList: data=" + data);
        } catch (Exception e) {
            e.printStackTrace();
            log("getWebsiteWhiteList error!");
        }
    }
}
