/*
 * Draws three rows of text around the current value and turns touches into value changes.
 * onTouchEvent records the value at finger-down and moves the value through scrollTo while
 * dragging, or on a tap above or below the middle row. It reports to OnValueChangeListener once,
 * on finger-up, if the value differs from the one at finger-down, while scrollTo reports each step
 * to OnValueChangeListenerInScrolling. Every value change goes through setValue, which clamps to
 * min..max.
 */
package com.sunmi.widget.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Wheel picker showing three rows: the value above, the picked value in the middle and the value
 * below. Dragging moves one value per row height; a tap on the upper or lower row steps to it.
 * Like android.widget.NumberPicker, only a user's pick reports onValueChange, never setValue.
 */
public class NumberPickerView extends View {
    private static final int SHOWN_COUNT = 3;

    private int mMinValue = 0;
    private int mMaxValue = 0;
    private int mValue = 0;
    private String[] mDisplayedValues;
    private boolean mShowRDivider;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    private final float mTextSize;
    private final int mTouchSlop;
    private float mDownY;
    private int mDownValue;
    private boolean mDragging;

    private OnValueChangeListener mOnValueChangeListener;
    private OnValueChangeListenerInScrolling mOnValueChangeListenerInScrolling;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().scaledDensity;
        // 16 scaled pixels; the middle row is drawn at 1.2 times this, and a row is 2.5 times it
        // tall until the view has a height.
        mTextSize = 16 * density;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(0x1F000000);
        mDividerPaint.setStrokeWidth(Math.max(1, density));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setDisplayedValues(String[] displayedValues) {
        mDisplayedValues = displayedValues;
        invalidate();
    }

    /**
     * Keeps min at or below max and re-clamps the value: from 0..0 with value 0, setMinValue(1901)
     * raises both the max and the value to 1901.
     */
    public void setMinValue(int minValue) {
        mMinValue = minValue;
        if (mMaxValue < minValue) mMaxValue = minValue;
        setValue(mValue);
    }

    public int getMinValue() {
        return mMinValue;
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        if (mMinValue > maxValue) mMinValue = maxValue;
        setValue(mValue);
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    /** Values outside min..max are pulled to the nearer end. */
    public void setValue(int value) {
        mValue = Math.max(mMinValue, Math.min(mMaxValue, value));
        invalidate();
    }

    public int getValue() {
        return mValue;
    }

    /**
     * The shown text of the current value: its entry in the displayed values, counted from the
     * minimum, or the number itself when there is no such entry.
     */
    public String getContentByCurrValue() {
        return contentOf(mValue);
    }

    private String contentOf(int value) {
        // Displayed values are indexed from the minimum: with min 1901, value 1905 shows entry 4.
        int index = value - mMinValue;
        if (mDisplayedValues != null && index >= 0 && index < mDisplayedValues.length) {
            return mDisplayedValues[index];
        }
        return String.valueOf(value);
    }

    /** Moves from fromValue to toValue; reports the change only when needRespond is true. */
    public void smoothScrollToValue(int fromValue, int toValue, boolean needRespond) {
        // No animation runs; the value jumps. old is taken after fromValue is clamped, so the
        // report compares the clamped start with the clamped end and is skipped when they are
        // equal.
        setValue(fromValue);
        int old = mValue;
        setValue(toValue);
        if (needRespond && old != mValue && mOnValueChangeListener != null) {
            mOnValueChangeListener.onValueChange(this, old, mValue);
        }
    }

    /** A divider line on the right edge, separating this column from the next. */
    public void setShowRDivider(boolean showRDivider) {
        mShowRDivider = showRDivider;
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mOnValueChangeListener = listener;
    }

    public void setOnValueChangeListenerInScrolling(OnValueChangeListenerInScrolling listener) {
        mOnValueChangeListenerInScrolling = listener;
    }

    private float rowHeight() {
        // Before layout gives a height, the row height falls back to the per-row height that
        // onMeasure asks for.
        return getHeight() > 0 ? getHeight() / (float) SHOWN_COUNT : mTextSize * 2.5f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mTextPaint.setTextSize(mTextSize);
        float textWidth = mTextPaint.measureText(contentOf(mMaxValue));
        if (mDisplayedValues != null) {
            for (String s : mDisplayedValues) textWidth = Math.max(textWidth, mTextPaint.measureText(s));
        }
        // The width fits the widest text, including every displayed value, plus one text size on
        // each side; the height asks for three rows of 2.5 text sizes.
        int width = (int) (textWidth + mTextSize * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mTextSize * 2.5f * SHOWN_COUNT) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centerX = getWidth() / 2f;
        for (int i = -1; i <= 1; i++) {
            int value = mValue + i;
            // Neighbours past either end are left blank, so at the minimum the top row is empty.
            if (value < mMinValue || value > mMaxValue) continue;
            boolean picked = i == 0;
            mTextPaint.setTextSize(picked ? mTextSize * 1.2f : mTextSize);
            mTextPaint.setColor(picked ? 0xFF333C4F : Color.GRAY);
            // Subtracting the mean of ascent and descent centres the glyphs vertically on the
            // middle of row i + 1.
            float baseline = row * (i + 1) + row / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            canvas.drawText(contentOf(value), centerX, baseline, mTextPaint);
        }
        canvas.drawLine(0, row, getWidth(), row, mDividerPaint);
        canvas.drawLine(0, row * 2, getWidth(), row * 2, mDividerPaint);
        if (mShowRDivider) {
            canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight(), mDividerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDownValue = mValue;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger moves up, which raises the value. Steps are
                // counted from the down position: with 60 px rows, a 130 px upward drag gives
                // round(2.17) = 2, so the value becomes the down value plus 2.
                float dy = mDownY - event.getY();
                if (Math.abs(dy) > mTouchSlop) mDragging = true;
                if (mDragging) scrollTo(mDownValue + Math.round(dy / rowHeight()));
                return true;
            case MotionEvent.ACTION_UP:
                // A gesture that never passed the touch slop counts as a tap. A tap above the
                // middle row steps down one, a tap below steps up one, and a tap on the middle row
                // changes nothing.
                if (!mDragging) {
                    float row = rowHeight();
                    if (event.getY() < row) scrollTo(mValue - 1);
                    else if (event.getY() > row * 2) scrollTo(mValue + 1);
                    performClick();
                }
                // onValueChange is called only here, once per gesture, so listeners see the net
                // change and not each drag step.
                if (mValue != mDownValue && mOnValueChangeListener != null) {
                    mOnValueChangeListener.onValueChange(this, mDownValue, mValue);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps any value reached while dragging but sends no
                // onValueChange.
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollTo(int value) {
        int old = mValue;
        setValue(value);
        // Clamping can leave the value unchanged, for example when dragging below the minimum, and
        // then nothing is reported.
        if (old != mValue && mOnValueChangeListenerInScrolling != null) {
            mOnValueChangeListenerInScrolling.onValueChangeInScrolling(this, old, mValue);
        }
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public interface OnValueChangeListenerInScrolling {
        void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal);
    }
}
