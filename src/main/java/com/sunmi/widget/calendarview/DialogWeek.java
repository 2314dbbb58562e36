/*
 * Shows a dialog with one picker whose labels come from Util.weekNumbers. onCreate looks up the
 * views, fills the picker and sets a fixed header literal. When AbsParams exist, it applies the
 * animation, button texts, preselected index, title and cancel flags. The positive button reports
 * the picked index plus one to an OnWeekValue; the negative button dismisses.
 */
package com.sunmi.widget.calendarview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sunmi.widget.R;

import java.util.Calendar;

public class DialogWeek extends AbsDialog implements View.OnClickListener {
	
	private NumberPickerView dialog_week_pick;


	public DialogWeek(Context context) {
		super(context, R.style.dialog);
	}
	/**
	 * Keeps the params by reference; onCreate reads them.
	 */
	public DialogWeek(Context context,AbsParams absParams) {
		super(context, R.style.dialog);
		this.absParams = absParams;
	}
	public DialogWeek(Context context,int theme, AbsParams absParams) {
		super(context, theme);
		this.absParams = absParams;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_week);
		initWindow();
		dialog_negative_tv = (TextView) findViewById(R.id.dialog_negative_tv);
		dialog_positive_tv = (TextView) findViewById(R.id.dialog_positive_tv);
		dialog_negative_tv.setOnClickListener(this);
		dialog_positive_tv.setOnClickListener(this);
		id_textview = (TextView) findViewById(R.id.id_textview);
		dialog_week_pick = (NumberPickerView) findViewById(R.id.dialog_week_pick);
		dialog_week_pick.setDisplayedValues(Util.weekNumbers);
		// length-1 puts the max on the last label's index: with seven labels the max is 6.
		dialog_week_pick.setMaxValue(Util.weekNumbers.length-1);
		// Unlike DialogTime, the header here is a fixed literal rather than the settime resource.
		id_textview.setText("设置时间");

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
			// Applied with no guard, unlike the other fields, so whatever value the params hold is
			// selected even if setValue was never called on the Builder.
			setValue(absParams.value);
			if (!TextUtils.isEmpty(absParams.title)) {
				id_textview.setText(absParams.title);
			}
			this.setCancelable(absParams.cancelable);
			this.setCanceledOnTouchOutside(absParams.canceledOnTouchOutside);

		}

	}

	/**
	 * Takes the zero-based picker index, not the one-based number that onValue reports. It needs
	 * onCreate to have run, since the picker is looked up there.
	 */
	public void setValue(int value){
		this.dialog_week_pick.setValue(value);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_negative_tv){
			dismiss();
		}else if (v.getId() == R.id.dialog_positive_tv){
			// Confirming never dismisses; the listener must be an OnWeekValue, or the cast throws
			// ClassCastException. Without params it is the one given to setOnGetValue.
			OnGetValue listener = absParams != null ? absParams.onGetValue : onGetValue;
			if (listener != null){
				int value = dialog_week_pick.getValue();
				// picker index is zero-based; the reported value starts at 1
				((OnWeekValue)listener).onValue(this, value+1);
			}
		}
	}


	/**
	 * Dialogs built from one Builder share its AbsParams by reference.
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
		/**
		 * This is the same zero-based index: to preselect what onValue reported as 3, pass 2.
		 */
		public Builder setValue(int value) {
			absParams.value = value;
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


		public DialogWeek build(Context context){
			DialogWeek dialogTime = new DialogWeek(context,absParams);
			return dialogTime;
		}

		public DialogWeek build(Context context,int theme){
			DialogWeek dialogTime = new DialogWeek(context,theme,absParams);
			return dialogTime;
		}
	}

	public interface OnWeekValue extends OnGetValue{
		void onValue(AbsDialog dialog, int value);
	}
	
}
