/*
 * Keeps one process-wide instance that reuses a single Toast with an inflated layout, so repeated
 * show calls change the text of the same toast rather than building new ones. cancel discards that
 * toast so the next show builds a fresh one.
 */
package com.sunmi.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sunmi.widget.R;
import com.sunmi.widget.util.DpUtils;

@Deprecated
public class ToastUtils {
    private volatile static ToastUtils mToastUtils;
    private android.widget.Toast mToast = null;

    private ToastUtils() {
    }

    /**
     * Double-checked locking on the volatile field makes concurrent first calls share one
     * instance.
     */
    public static ToastUtils create() {
        if (mToastUtils == null) {
            synchronized (ToastUtils.class) {
                if (mToastUtils == null) {
                    mToastUtils = new ToastUtils();
                }
            }
        }
        return mToastUtils;
    }

    /**
     * 默认显示吐司，显示时间短
     * @param context
     * @param str 显示消息
     */
    public void show(Context context, String str) {
        show(context, str, Toast.LENGTH_SHORT);
    }

    /**
     * 默认显示吐司，显示时间长短可以为{@link Toast#LENGTH_SHORT}或{@link Toast#LENGTH_LONG}
     * @param context
     * @param str
     * @param len
     */
    public void show(Context context, String str, int len) {
        // Default placement is bottom-centre, lifted 24 dp above the edge.
        show(context, str, len, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0,
                DpUtils.dip2px(context, 24));
    }

    /**
     * 支持自定义距离屏幕边框的偏移量
     */
    public void show(Context context, String str, int len, int gravity, int x, int y) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (mToast == null) {
            // Built on the application context so the cached toast is not tied to the lifetime of
            // the caller's context.
            mToast = new Toast(context.getApplicationContext());
            View view = LayoutInflater.from(context.getApplicationContext())
                    .inflate(R.layout.view_toast, null);
            mToast.setView(view);
        }
        ((TextView)mToast.getView().findViewById(R.id.view_toast_tv)).setText(str.trim());
        mToast.setDuration(len);
        mToast.setGravity(gravity, x, y);
        mToast.show();
    }

    public void cancel() {
        if (mToast == null) {
            return;
        }
        mToast.cancel();
        // Cleared so the next show creates a new toast instead of reusing the cancelled one.
        mToast = null;
    }
}
