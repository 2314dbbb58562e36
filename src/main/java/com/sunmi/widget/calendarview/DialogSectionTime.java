/*
 * Shows a dialog with two hour-and-minute picker pairs, one for a start time and one for an end
 * time. onCreate looks up the views, sets the header from the settime string resource and seeds
 * all four pickers with the current time. The positive button parses each picker's content and
 * passes the four ints to an OnSectionTimeValue; the negative one dismisses. There is no Builder
 * and absParams is never read, so only the onGetValue field supplies the listener.
 */
package com.sunmi.widget.calendarview;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sunmi.widget.R;

import java.util.Calendar;

public class DialogSectionTime extends AbsDialog implements View.OnClickListener {
	
	private NumberPickerView end_picker_hour;
	private NumberPickerView end_picker_min;
	private NumberPickerView start_picker_hour;
	private NumberPickerView start_picker_min;

	
	public DialogSectionTime(Context context) {
		super(context, R.style.dialog);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_section_time);
		initWindow();
		dialog_negative_tv = (TextView) findViewById(R.id.dialog_negative_tv);
		dialog_positive_tv = (TextView) findViewById(R.id.dialog_positive_tv);
		dialog_negative_tv.setOnClickListener(this);
		dialog_positive_tv.setOnClickListener(this);
		id_textview = (TextView) findViewById(R.id.id_textview);
		start_picker_hour = (NumberPickerView) findViewById(R.id.start_picker_hour);
		start_picker_min = (NumberPickerView) findViewById(R.id.start_picker_min);
		end_picker_hour = (NumberPickerView) findViewById(R.id.end_picker_hour);
		end_picker_min = (NumberPickerView) findViewById(R.id.end_picker_min);
		Resources resources = getContext().getResources();
		id_textview.setText(resources.getString(R.string.settime));
		initTime();
	}
	
	public void initTime(){
		Calendar instance = Calendar.getInstance();
		initTime(instance);
	}
	
	
	/**
	 * Start and end get the same hour and minute: a calendar at 14:37 sets both pairs to 14 and
	 * 37. HOUR_OF_DAY is 0-23, matching the hour range.
	 */
	public void initTime(Calendar instance){
		int hour = instance.get(Calendar.HOUR_OF_DAY);
		int minute = instance.get(Calendar.MINUTE);
		setData(this.start_picker_hour, 0, 23, hour);
		setData(this.start_picker_min, 0, 59, minute);
		setData(this.end_picker_hour, 0, 23, hour);
		setData(this.end_picker_min, 0, 59, minute);
	}

	
	/**
	 * The range is set first, then the value, so the value is applied against the intended bounds.
	 */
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
			// Confirming never dismisses, and no order is enforced: a start of 22:00 and an end of
			// 06:00 arrive as 22, 0, 6, 0. The cast throws ClassCastException unless onGetValue is
			// an OnSectionTimeValue.
			if (onGetValue != null){
				String start_hour = start_picker_hour.getContentByCurrValue();
				String start_min = start_picker_min.getContentByCurrValue();
				String end_hour = end_picker_hour.getContentByCurrValue();
				String end_min = end_picker_min.getContentByCurrValue();
				((OnSectionTimeValue)onGetValue).onValue(Integer.parseInt(start_hour),
						Integer.parseInt(start_min), Integer.parseInt(end_hour), Integer.parseInt(end_min));
			}
		}
	}


	public interface OnSectionTimeValue extends OnGetValue{
		void onValue(int start_hour,int start_min,int end_hour,int end_min);
	}
}
