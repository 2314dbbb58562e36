/*
 * Shows an input field as a centred row of rounded boxes, one character per box, drawn entirely by
 * this class. Input is capped at mInputCount characters by a length filter, and the callback fires
 * once the text reaches that length. initSize derives box width and spacing from the count and
 * screen orientation. onMeasure and onSizeChanged work out the box height and widen the view to
 * fit the row. onDraw then draws the boxes, a blinking cursor in the next empty box, and each
 * character or a dot.
 */
package com.sunmi.widget.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;

import com.sunmi.widget.R;
import com.sunmi.widget.util.Util;

/**
 * password custom EditText
 */
public class PasswordEditText extends androidx.appcompat.widget.AppCompatEditText {
    private Context mContext;
    //the number of password is required
    private int mInputCount;
    //input box width
    private int mInputBoxWidth;
    // input box height
    private int mInputBoxHeight;
    //each input box space
    private int mSpaceWidth;
    //cursor width
    private int mCursorWidth;
    //cursor height
    private int mCursorHeight;
    //input box radius
    private int mRadius;
    //input box area
    private RectF mRectF;
    //left coordinate of the first input box
    private int mFirstX;
    //content width
    private int mRequireWidth;

    // input box stroke
    private Paint mStrokePaint;
    //input box fill
    private Paint mFillPaint;
    // cursor paint
    private Paint mCursorPaint;
    //text paint
    private Paint mTextPaint;
    //if show cursor
    private boolean isShowCursor = true;
    /**
     * When true, each entered character is drawn as a dot instead of the character.
     */
    private boolean isSecret;

    /**
     * Receives the full text whenever its length reaches mInputCount.
     */
    private InputCallback mCallback;
    public interface InputCallback {
        void input(String content);
    }

    public PasswordEditText(Context context) {
        super(context);
        this.mContext = context;
        init(null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(attrs);
    }
    /**
     * Reads the box count (default 4) and the secret flag (default false) before initSize, because
     * the sizes depend on the count; initSize also has to run before mCursorPaint takes
     * mCursorWidth.
     */
    private void init(AttributeSet attrs) {
        setCursorVisible(true);
        // Removing the background removes the platform's own field decoration, so only the drawn
        // boxes show.
        setBackground(null);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.PasswordEditText);
        mInputCount = array.getInteger(R.styleable.PasswordEditText_input_count, 4);
        isSecret = array.getBoolean(R.styleable.PasswordEditText_is_secret, false);
        array.recycle();
        initSize();
        mStrokePaint = new Paint();
        mStrokePaint.setStrokeWidth(2);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setAntiAlias(true);

        mFillPaint = new Paint();
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setColor(mContext.getResources().getColor(R.color.text_black));
        Log.d("jdoe", "密码大小:"+getResources().getDimension(R.dimen.password_text_size) + "  " + Util.sp2px(mContext, 20));
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.password_text_size));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);

        mCursorPaint = new Paint();
        mCursorPaint.setColor(mContext.getResources().getColor(R.color.orange));
        mCursorPaint.setStrokeWidth(mCursorWidth);
        mCursorPaint.setAntiAlias(true);
        mRectF = new RectF();

        Log.d("jdoe", "密码高度："+Util.dp2px(mContext, 52)+" "+ (int) getResources().getDimension(R.dimen.password_height));
        setMinHeight((int) getResources().getDimension(R.dimen.password_height));
        // The length filter keeps the text no longer than the number of boxes, so drawText never
        // indexes past the last box.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mInputCount)});
        setLongClickable(false);
    }

    private void initSize() {
        mRadius = (int) getResources().getDimension(R.dimen.password_radius);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Fewer boxes get wider boxes and gaps. Example, portrait with 4 boxes: gap 5 + 2 *
            // 4.5 = 14 dp and box 40 + 2 * 3 = 46 dp; landscape with 4 boxes: gap 18.67 dp and box
            // 61.33 dp. More than 6 boxes use the base sizes.
            mSpaceWidth = Util.dp2px(mContext, mInputCount <= 6 ? (10.67f + (6 - mInputCount) * 4)
                    : 10.67f);
            mInputBoxWidth = Util.dp2px(mContext, mInputCount <= 6 ? (53.33f + (6 - mInputCount) * 4)
                    : 53.33f);
        } else {
            mSpaceWidth = Util.dp2px(mContext, mInputCount <= 6 ? (5 + (6 - mInputCount) * 4.5f)
                    : 5);
            mInputBoxWidth = Util.dp2px(mContext, mInputCount <= 6 ? (40 + (6 - mInputCount) * 3) : 40);
        }
        mCursorWidth = (int) getResources().getDimension(R.dimen.password_cursor_width);
        mCursorHeight = (int) getResources().getDimension(R.dimen.password_cursor_height);
    }

    public void setInputCount(int inputCount) {
        // Resets the filter and recomputes box sizes for the new count, then relayouts because the
        // row's width changes.
        mInputCount = inputCount;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mInputCount)});
        initSize();
        requestLayout();
    }
    public void setSecret(boolean secret) {
        // Only changes the flag; drawText reads it on the next draw.
        isSecret = secret;
    }

    public void setInputCallback(InputCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Up to the standard height, the box is the view height minus 2 px, so the 2 px stroke
        // stays inside; taller views use a fixed inner box height.
        if (getMeasuredHeight() <= (int) getResources().getDimension(R.dimen.password_height)) {
            mInputBoxHeight = getMeasuredHeight() - 2;
        } else {
            mInputBoxHeight = (int) getResources().getDimension(R.dimen.password_inner_height);
        }
        // Total row width is count boxes plus count - 1 gaps; portrait with 4 boxes gives 46 * 4 +
        // 14 * 3 = 226 dp.
        mRequireWidth = mSpaceWidth * (mInputCount - 1) + mInputBoxWidth * mInputCount;
        if (getMeasuredWidth() < mRequireWidth) {
            setMeasuredDimension(mRequireWidth, getMeasuredHeight());
        }
        // The measured width is raised to at least the row width plus 4 px, keeping room for the
        // stroke on both ends.
        if (getMeasuredWidth() < mRequireWidth + 4) {
            setMeasuredDimension(mRequireWidth + 4, getMeasuredHeight());
        } else {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Same computation as onMeasure, repeated so the box height and row width follow the size
        // actually assigned.
        if (getMeasuredHeight() <= (int) getResources().getDimension(R.dimen.password_height)) {
            mInputBoxHeight = getMeasuredHeight() - 2;
        } else {
            mInputBoxHeight = (int) getResources().getDimension(R.dimen.password_inner_height);
        }
        mRequireWidth = mSpaceWidth * (mInputCount - 1) + mInputBoxWidth * mInputCount;
        if (getMeasuredWidth() < mRequireWidth) {
            setMeasuredDimension(mRequireWidth, getMeasuredHeight());
        }
        if (getMeasuredWidth() < mRequireWidth + 4) {
            setMeasuredDimension(mRequireWidth + 4, getMeasuredHeight());
        } else {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the platform text and cursor are never drawn; everything
        // is positioned from the view's centre.
        canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        // Left edge of the first box, so the row is centred horizontally.
        mFirstX = - (mRequireWidth / 2);
        drawInputBox(canvas);
        drawText(canvas);
    }

    private void drawInputBox(Canvas canvas) {
        mFillPaint.setColor(mContext.getResources().getColor(R.color.white));
        // Flips on every draw, so the cursor is shown on alternate frames.
        isShowCursor = !isShowCursor;
        for (int i = 0; i < mInputCount; i++) {
            mRectF.left = mFirstX + (mInputBoxWidth + mSpaceWidth) * i;
            mRectF.top = - (mInputBoxHeight / 2);
            mRectF.right = mFirstX + (mSpaceWidth + mInputBoxWidth) * i + mInputBoxWidth;
            mRectF.bottom = mInputBoxHeight / 2;

            // The box whose index equals the text length is the next one to fill; it gets the
            // darker stroke and the cursor. Once all boxes are filled no index matches, so no
            // cursor is drawn.
            if (length() == i) {
                mStrokePaint.setColor(mContext.getResources().getColor(R.color.translucent_black_60));
                canvas.drawRoundRect(mRectF, mRadius, mRadius, mStrokePaint);
                // The fill is drawn over the stroke on the same rectangle, covering the stroke's
                // inner half.
                canvas.drawRoundRect(mRectF, mRadius, mRadius, mFillPaint);

                if (isShowCursor) {
                    // A vertical line through the box's centre, mCursorHeight tall and centred
                    // vertically.
                    canvas.drawLine(mFirstX + (mSpaceWidth + mInputBoxWidth) * i + (mInputBoxWidth / 2),
                            -(mCursorHeight / 2),
                            mFirstX + (mSpaceWidth + mInputBoxWidth) * i + (mInputBoxWidth / 2),
                            mCursorHeight / 2, mCursorPaint);
                }
            } else {
                mStrokePaint.setColor(mContext.getResources().getColor(R.color.translucent_black_86));
                canvas.drawRoundRect(mRectF, mRadius, mRadius, mStrokePaint);
                canvas.drawRoundRect(mRectF, mRadius, mRadius, mFillPaint);
            }
        }
    }

    private void drawText(Canvas canvas) {
        mFillPaint.setColor(mContext.getResources().getColor(R.color.text_black));
        for (int i = 0; i < length(); i++) {
            if (isSecret) {
                // Secret mode draws a dot of radius 6 px at the box centre.
                canvas.drawCircle(mFirstX + (mSpaceWidth + mInputBoxWidth) * i + (mInputBoxWidth / 2),
                        0, 6, mFillPaint);
            } else {
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                String text = String.valueOf(getText().charAt(i));
                canvas.drawText(text,
                        mFirstX + (mSpaceWidth + mInputBoxWidth) * i + (mInputBoxWidth / 2),
                        (fontMetrics.descent - fontMetrics.ascent) / 3, mTextPaint);
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires on every change that leaves the text at or above the box count, not only the first
        // time it fills; the null check also covers calls made before a callback is set.
        if (text.length() >= mInputCount && mCallback != null) {
            mCallback.input(text.toString());
        }
    }
}
