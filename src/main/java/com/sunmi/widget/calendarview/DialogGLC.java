/*
 * Shows a dialog holding a GregorianLunarCalendarView switched to Gregorian mode, with a header
 * that shows a date and two buttons. onCreate inflates the layout and wires the buttons. It
 * installs a date-change listener that rewrites the header, seeds the picker with the current
 * time, then applies any AbsParams collected by the nested Builder. The positive button reads the
 * picker's Calendar and hands it to an OnCalendarValue listener; the negative button only
 * dismisses.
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
 * 公历农历双历日历选择的日期
 * 
 */
public class DialogGLC extends AbsDialog implements View.OnClickListener {
	
	/**
	 * Looked up only in onCreate and null before then, so init(Calendar) and onClick need the
	 * dialog to have been created.
	 */
	private GregorianLunarCalendarView mGLCView;
	
	public DialogGLC(Context context) {
		super(context, R.style.dialog);
	}
	/**
	 * Builder.build uses this; the params object is kept by reference, not copied.
	 */
	public DialogGLC(Context context,AbsParams absParams) {
		super(context, R.style.dialog);
		this.absParams = absParams;
	}
	public DialogGLC(Context context,int theme, AbsParams absParams) {
		super(context, theme);
		this.absParams = absParams;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_glc);
		initWindow();
		dialog_negative_tv = (TextView) findViewById(R.id.dialog_negative_tv);
		dialog_positive_tv = (TextView) findViewById(R.id.dialog_positive_tv);
		dialog_negative_tv.setOnClickListener(this);
		dialog_positive_tv.setOnClickListener(this);
		id_textview = (TextView) findViewById(R.id.id_textview);
		mGLCView=(GregorianLunarCalendarView) findViewById(R.id.calendar_view);
		mGLCView.toGregorianMode();
		mGLCView.setOnDateChangedListener(new GregorianLunarCalendarView.OnDateChangedListener() {
			
			@Override
			public void onDateChanged(GregorianLunarCalendarView.CalendarData calendarData) {
				Calendar calendar = calendarData.getCalendar();
				// Country, not language, picks the pattern: a default locale whose country code
				// contains CN gets the Chinese year-month-day pattern, all others get an
				// abbreviated month name, day, comma and four-digit year. SimpleDateFormat uses
				// the default locale, so month names follow it too.
				String country = Locale.getDefault().getCountry();
				String format = country.contains("CN")?"yyyy年M月d日":"MMM d, yyyy";
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
				String time = simpleDateFormat.format(calendar.getTime());
				id_textview.setText(time);
			}
		});
		// Seeds the header with today and the picker with the current time before params are
		// applied, so the picker is set even when no calendar is given.
		init();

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
			// Re-seeds the picker with the caller's date, but the header still shows today until
			// the user changes the date or a title replaces it below.
			if (absParams.calendar != null){
				init(absParams.calendar);
			}
			// Applied after init, so a non-empty title wins over the date text.
			if (!TextUtils.isEmpty(absParams.title)) {
				id_textview.setText(absParams.title);
			}
			// Each flag hides one picker column; the others stay visible.
			if (absParams.yearViewGone)
				this.mGLCView.setNumberPickerYearVisibility(View.GONE);
			if (absParams.monthViewGone)
				this.mGLCView.setNumberPickerMonthVisibility(View.GONE);
			if (absParams.dayViewGone)
				this.mGLCView.setNumberPickerDayVisibility(View.GONE);


			this.setCancelable(absParams.cancelable);
			this.setCanceledOnTouchOutside(absParams.canceledOnTouchOutside);

		}
	}

	/**
	 * The header text comes from new Date(), not from calendar, so it shows today even when the
	 * picker is set to another day.
	 */
	public void init(Calendar calendar) {
		String country = Locale.getDefault().getCountry();
		String format = country.contains("CN")?"yyyy年M月d日":"MMM d, yyyy";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		String time = simpleDateFormat.format(new Date());
		id_textview.setText(time);
		this.mGLCView.init(calendar);
	}
	public void init() {
		init(Calendar.getInstance());
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_negative_tv){
			dismiss();
		}else if (v.getId() == R.id.dialog_positive_tv){
			// Confirming never dismisses; the listener receives the dialog so it can.
			GregorianLunarCalendarView.CalendarData calendarData = this.mGLCView.getCalendarData();
			Calendar calendar = calendarData.getCalendar();
			// The listener must be an OnCalendarValue, or the cast throws ClassCastException.
			// Without params it is the one given to setOnGetValue.
			OnGetValue listener = absParams != null ? absParams.onGetValue : onGetValue;
			if (listener != null){
				((OnCalendarValue)listener).onValue(this, calendar);
			}
		}
	}


	/**
	 * Collects settings into one AbsParams that every build call passes by reference, so dialogs
	 * built from the same Builder share it, and later setter calls reach all of them until their
	 * onCreate reads it.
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
		public Builder setYearViewGone(boolean visibility){
			absParams.yearViewGone = visibility;
			return this;
		}
		public Builder setMonthViewGone(boolean visibility){
			absParams.monthViewGone = visibility;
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
		public Builder setDayViewGone(boolean visibility){
			absParams.dayViewGone = visibility;
			return this;
		}
		public Builder setOnGetValue(OnGetValue onGetValue){
			absParams.onGetValue = onGetValue;
			return this;
		}


		public DialogGLC build(Context context){
			DialogGLC dialogTime = new DialogGLC(context,absParams);
			return dialogTime;
		}

		public DialogGLC build(Context context,int theme){
			DialogGLC dialogTime = new DialogGLC(context,theme,absParams);
			return dialogTime;
		}
	}

	public interface OnCalendarValue extends OnGetValue{
		void onValue(AbsDialog dialog, Calendar calendar);
	}
}
