/*
 * Base dialog that keeps the caller's context, the title and button TextViews a subclass binds,
 * and an AbsParams bag of settings. initWindow reads getWindow(), so a subclass calls it from
 * onCreate after setContentView. It sizes the window to 90% of the screen width, capped at 480dp,
 * with content height and centred.
 */
package com.sunmi.widget.calendarview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Calendar;

/****************************************
 * 功能说明:自定义dialog基类
 ****************************************/
public class AbsDialog extends Dialog {
    public Context mContext;
    /**
     * Settings bag filled by DialogDateTime.Builder and read once in DialogDateTime.onCreate.
     * mAnimation starts at -1, so no window animation is applied unless a positive style id is
     * set.
     */
    public static  final class AbsParams{
        public int mAnimation=-1;
        public Calendar calendar;
        public String title;
        public String positiveText,negativeText;
        public boolean yearViewGone,monthViewGone,dayViewGone;
        public int value=0;
        public boolean cancelable;
        public boolean canceledOnTouchOutside;
        public OnGetValue onGetValue;
    }
    /**
     * Marker type only. DialogDateTime casts it to DialogDateTime.OnDateTimeValue before calling it.
     */
    public interface OnGetValue{}
    /**
     * These stay null until a subclass binds them in onCreate, so the getters below return null
     * before the dialog is created.
     */
    public TextView id_textview;//标题
    public TextView dialog_negative_tv;//取消
    public TextView dialog_positive_tv;//确定

    public TextView getTextView() {
        return id_textview;
    }

    public TextView getDialog_negative_tv() {
        return dialog_negative_tv;
    }

    public TextView getDialog_positive_tv() {
        return dialog_positive_tv;
    }

    public AbsParams absParams=null;
    public OnGetValue onGetValue;

    public AbsDialog(Context context) {
        super(context);
        mContext=context;
    }

    public AbsDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext=context;
    }



    public  void setOnGetValue(OnGetValue onGetValue) {
        this.onGetValue = onGetValue;
    }

    //设置窗口尺寸
    public void initWindow() {
        Window window = getWindow();
        View decor = window.getDecorView();
        // Clearing the decor padding makes the width set below the visible width of the dialog.
        decor.setPadding(0,0,0,0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) ((getScreenWidth(getContext())) * 0.9);

        // Example of the cap: a 1080px screen gives 972px, and at density 2 the 480dp limit is
        // 960px, so the width becomes 960.
        if(params.width > dp2px(getContext(),480)){
            params.width = dp2px(getContext(),480);
        }

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    private int getScreenWidth(Context mContext) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();

    }

    private int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 480dp at density 1.5 gives
        // 720.5, which becomes 720.
        return (int) (dpValue * scale + 0.5f);
    }
}
