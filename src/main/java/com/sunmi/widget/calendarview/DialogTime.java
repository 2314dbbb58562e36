/*
 * Shows a dialog with an hour picker and a minute picker. onCreate looks up the views, takes the
 * header from the settime string resource and seeds the pickers with the current time. It then
 * applies any AbsParams built by the nested Builder, where a calendar replaces the current time
 * and a title replaces the header. The positive button parses both pickers' contents and passes
 * hour and minute to an OnTimeValue; the negative button dismisses.
 */
package com.sunmi.widget.calendarview;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sunmi.widget.R;

import java.util.Calendar;

public class DialogTime extends AbsDialog implements View.OnClickListener {
	
	private NumberPickerView picker_hour;
	private NumberPickerView picker_min;

	public DialogTime(Context context) {
		super(context, R.style.dialog);
	}
	
	/**
	 * Builder.build uses this; the params object is kept by reference.
	 */
	public DialogTime(Context context,AbsParams absParams) {
		super(context, R.style.dialog);
		this.absParams = absParams;
	}
	public DialogTime(Context context,int theme, AbsParams absParams) {
		super(context, theme);
		this.absParams = absParams;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_time);
		initWindow();
		dialog_negative_tv = (TextView) findViewById(R.id.dialog_negative_tv);
		dialog_positive_tv = (TextView) findViewById(R.id.dialog_positive_tv);
		dialog_negative_tv.setOnClickListener(this);
		dialog_positive_tv.setOnClickListener(this);
		id_textview = (TextView) findViewById(R.id.id_textview);
		picker_hour = (NumberPickerView) findViewById(R.id.picker_hour);
		picker_min = (NumberPickerView) findViewById(R.id.picker_min);
		Resources resources = getContext().getResources();
		id_textview.setText(resources.getString(R.string.settime));
		// Seeds the pickers before params are read, so they hold the current time when no calendar
		// is set.
		initTime();

		if (absParams != null){
			if(absParams.mAnimation>0){
				getWindow().setWindowAnimations(absParams.mAnimation);
			}
			if (!TextUtils.isEmpty(absParams.positiveText)) {
				dialog_positive_tv.setText(absParams.positiveText);
			}
			if (!TextUtils.isEmpty(absParams.negativeText)) {
				dialog_negative_tv.setText(absParams.negativeText);
			}
			// Only HOUR_OF_DAY and MINUTE are read, so the calendar's date part is ignored.
			if (absParams.calendar != null){
				initTime(absParams.calendar);
			}
			if (!TextUtils.isEmpty(absParams.title)) {
				id_textview.setText(absParams.title);
			}
			// Both flags are copied whenever params exist, so the builder's values replace the
			// dialog's own cancel settings.
			this.setCancelable(absParams.cancelable);
			this.setCanceledOnTouchOutside(absParams.canceledOnTouchOutside);

		}
	}
	
	private void initTime(){
		Calendar instance = Calendar.getInstance();
		initTime(instance);
	}
	
	/**
	 * Public for re-seeding after creation. The pickers are found only in onCreate, so calling
	 * this earlier hits null fields. A calendar at 09:05 gives hour 9 and minute 5.
	 */
	public void initTime(Calendar calendar){
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		setData(this.picker_hour, 0, 23, hour);
		setData(this.picker_min, 0, 59, minute);
	}
	
	private void setData(NumberPickerView picker,int min,int max,int value){
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_negative_tv){
			dismiss();
		}else if (v.getId() == R.id.dialog_positive_tv){
			// Confirming never dismisses. The listener must be an OnTimeValue, or the cast throws
			// ClassCastException, and picker contents must parse as ints. Without params it is the
			// one given to setOnGetValue.
			OnGetValue listener = absParams != null ? absParams.onGetValue : onGetValue;
			if (listener != null){
				String hour = picker_hour.getContentByCurrValue();
				String mintue = picker_min.getContentByCurrValue();
				((OnTimeValue)listener).onValue(this,Integer.parseInt(hour), Integer.parseInt(mintue));
			}
		}
	}

	/**
	 * Each build call passes the same AbsParams, so dialogs built from one Builder share their
	 * settings.
	 */
	public final static class Builder{
		AbsParams absParams = new AbsParams();

		public Builder setTitle(String title) {
			absParams.title = title;
			return this;
		}
		public Builder setAnimation(int animation) {
			absParams.mAnimation = animation;
			return this;
		}
		public Builder setCalendar(Calendar calendar) {
			absParams.calendar = calendar;
			return this;
		}
		public Builder setPositiveButton(String text) {
			absParams.positiveText = text;
			return this;
		}
		public Builder setNegativeButton(String text) {
			absParams.negativeText = text;
			return this;
		}
		public Builder setCancelable(boolean cancelable) {
			absParams.cancelable = cancelable;
			return this;
		}
		public Builder setCanceledOnTouchOutside(boolean cancel) {
			absParams.canceledOnTouchOutside = cancel;
			return this;
		}
		public Builder setOnGetValue(OnGetValue onGetValue){
			absParams.onGetValue = onGetValue;
			return this;
		}


		public DialogTime build(Context context){
			DialogTime dialogTime = new DialogTime(context,absParams);
			return dialogTime;
		}

		public DialogTime build(Context context,int theme){
			DialogTime dialogTime = new DialogTime(context,theme,absParams);
			return dialogTime;
		}
	}

	public interface OnTimeValue extends OnGetValue{
		void onValue(AbsDialog dialog, int hour, int min);
	}
}
