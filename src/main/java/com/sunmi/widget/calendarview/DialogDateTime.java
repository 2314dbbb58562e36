/*
 * Builds and runs a date-time dialog around CalendarDateTimeView. The Builder collects settings
 * into an AbsParams, which onCreate applies after inflating the layout, sizing the window and
 * binding the title and buttons. The title starts as today's date and is rewritten, in a pattern
 * chosen by locale, on every picker change. The negative button dismisses. The positive button
 * reads the picked Calendar and hands it to the callback without dismissing, passing the dialog so
 * the callback can close it.
 */
package com.sunmi.widget.calendarview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sunmi.widget.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date/time dialog. The title tracks the picked date, and the positive button reports the value
 * through OnDateTimeValue.
 */
public class DialogDateTime extends AbsDialog implements View.OnClickListener {
    private CalendarDateTimeView mGLCView;
    /**
     * Builder defaults leave cancelable and canceledOnTouchOutside false, and onCreate always
     * applies both. A built dialog therefore does not cancel on back or outside taps unless these
     * are set.
     */
    public static final class Builder{
        AbsParams absParams=new AbsParams();
        public  Builder setTitle(String title){
            absParams.title=title;
            return this;
        }

        public Builder setAnimation(int Animation){
            absParams.mAnimation=Animation;
            return this;
        }

        public Builder setCalendar(Calendar calendar) {
            absParams.calendar = calendar;
            return this;
        }



        public Builder setPositiveButton(String text){
            absParams.positiveText=text;
            return this;
        }

        public Builder setNegativeButton(String text){
            absParams.negativeText=text;
            return this;
        }

        /**
         * When true, onCreate hides the view's date picker through setmYearPickerViewGone.
         */
        public Builder setMonthViewGone(boolean Gone){
            absParams.monthViewGone=Gone;
            return this;
        }
        public Builder setCancelable(boolean Cancelable){
            absParams.cancelable=Cancelable;
            return this;
        }
        public Builder setCanceledOnTouchOutside(boolean CanceledOnTouchOutside){
            absParams.canceledOnTouchOutside=CanceledOnTouchOutside;
            return this;
        }
        public Builder setOnGetValue(OnGetValue onGetValue){
            absParams.onGetValue=onGetValue;
            return this;
        }
        /**
         * Uses the R.style.dialog theme; the other overload takes the caller's theme.
         */
        public DialogDateTime build(Context context){

            return new DialogDateTime(context,absParams);
        }
        public DialogDateTime build(Context context,int themeResId){

            return new DialogDateTime(context,themeResId,absParams);
        }
    }

    public DialogDateTime(Context context,AbsParams absParams) {
        super(context, R.style.dialog);
        this.absParams=absParams;
    }

    public DialogDateTime(Context context, int themeResId,AbsParams absParams) {
        super(context, themeResId);
        this.absParams=absParams;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_datetime);
        initWindow();

        dialog_negative_tv = findViewById(R.id.dialog_negative_tv);
        dialog_positive_tv = findViewById(R.id.dialog_positive_tv);
        dialog_negative_tv.setOnClickListener(this);
        dialog_positive_tv.setOnClickListener(this);

        id_textview=findViewById(R.id.id_textview);
        mGLCView = this.findViewById(R.id.calendar_datetime_view);
        // A country code containing CN picks the Chinese pattern and any other locale the
        // English-style one. The listener below repeats this choice on each change.
        boolean isChinese = Locale.getDefault().getCountry().contains("CN");
        String pattern;
        if (isChinese)
            pattern = "yyyy年M月d日 EEE";
        else
            pattern = "EEE, MMM d, yyyy";

        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String day = format.format(new Date());
        id_textview.setText(day);
        mGLCView.setOnDateChangedListener(new CalendarDateTimeView.OnDateChangedListener() {
            @Override
            public void onDateChanged(Calendar calendar) {
                boolean isChinese = Locale.getDefault().getCountry().contains("CN");
                String pattern;
                if (isChinese)
                    pattern = "yyyy年M月d日 EEE";
                else
                    pattern = "EEE, MMM d, yyyy";

                SimpleDateFormat format = new SimpleDateFormat(pattern);
                 String day = format.format(calendar.getTime());
                id_textview.setText(day);

            }
        });
        // A custom title is applied after initTime, so it replaces the date text, and the next
        // picker change replaces it again.
        if (absParams!=null){
            // Only ids above zero are applied, since the default -1 means no animation.
            if(absParams.mAnimation>0){
                getWindow().setWindowAnimations(absParams.mAnimation);
            }
            if (!TextUtils.isEmpty(absParams.positiveText)){
                dialog_positive_tv.setText(absParams.positiveText);
            }
            if (!TextUtils.isEmpty(absParams.negativeText)){
                dialog_negative_tv.setText(absParams.negativeText);
            }
            if(absParams.calendar!=null){
                initTime(absParams.calendar);
            }
            if (!TextUtils.isEmpty(absParams.title)){
                id_textview.setText(absParams.title);
            }
            if(absParams.monthViewGone){
                mGLCView.setmYearPickerViewGone();
            }

            setCancelable(absParams.cancelable);
            setCanceledOnTouchOutside(absParams.canceledOnTouchOutside);

        }


    }




    /**
     * mGLCView is bound in onCreate, so this must be called after the dialog has been created.
     */
    public void initTime(Calendar calendar) {
        mGLCView.init(calendar);
    }


    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.dialog_negative_tv){
            dismiss();
        } else if(v.getId()==R.id.dialog_positive_tv){
            // This can be the same Calendar object passed to setCalendar, with its hour and minute
            // overwritten.
            Calendar calendar = mGLCView.getCalendar();
            if (absParams.onGetValue!=null){
                // onGetValue must implement OnDateTimeValue, or this cast throws ClassCastException.
                OnDateTimeValue listener = (OnDateTimeValue) absParams.onGetValue;
                listener.onValue(this,calendar);
            }
        }

    }
    /**
     * Callback type the positive button casts absParams.onGetValue to. Pass an implementation of
     * this to Builder.setOnGetValue.
     */
    public interface OnDateTimeValue extends AbsDialog.OnGetValue{
        void onValue(AbsDialog dialog,Calendar calendar);
    }
}
