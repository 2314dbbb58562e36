/*
 * Renders toast-style text as a custom view: the text is split into lines by measured pixel width,
 * then drawn centred in a rounded rectangle over a shadow bitmap. The constructor sets the paint's
 * text size before init because countLines measures with that paint. init stores the lines, the
 * total width and the rectangle height, which onMeasure and onDraw read. The shared rectangle
 * mSingleRect keeps the bounds measured last, and those serve as the line size for layout and
 * drawing; the shadow bitmap is recycled on detach and decoded again on attach.
 */
package com.sunmi.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.sunmi.widget.R;

import java.util.ArrayList;

public class ToastView extends View {
    private int textSize = getResources().getDimensionPixelSize(R.dimen.toast_text_size);
    private int leftMargin = getResources().getDimensionPixelSize(R.dimen.toast_leftMargin);
    private int topMargin = getResources().getDimensionPixelSize(R.dimen.toast_topMargin);
    private int maxLength = getResources().getDimensionPixelSize(R.dimen.toast_max_length);
    private int shadowHeight = getResources().getDimensionPixelSize(R.dimen.toast_shadowHeight);
    private int toastRadius = getResources().getDimensionPixelSize(R.dimen.toast_radius);
    private int lineMargin = getResources().getDimensionPixelSize(R.dimen.toast_line_margin);
    private ArrayList<String> lines = new ArrayList<>(1);
    private Paint mPaint = new Paint();
    private Bitmap mShadowBitmap;
    private int mFinalWidth;// 总共需要的宽度
    private int mRoundRectHeight;// 矩形高度
    /**
     * Scratch bounds reused by every measurement; after line splitting it holds the bounds of the
     * last string measured.
     */
    private Rect mSingleRect;// 测量单个显示字符的矩形


    public ToastView(Context context, String text) {
        super(context.getApplicationContext());
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(textSize);
        mShadowBitmap = BitmapFactory.decodeResource(context.getApplicationContext()
                .getResources(), R.drawable.bg_toast_shadow);
        mSingleRect = new Rect();
        init(text);
    }

    /**
     * Total gap between lines: 3 lines with a margin of 4 give 8.
     */
    public int getLineMargin(){
        return lineMargin * (lines.size()-1);
    }
    private void setText(String newText) {
        // Lines must be cleared first because calculateText only appends.
        lines.clear();
        init(newText);
        requestLayout();
        invalidate();
    }

    private void init(String newText) {
        countLines(newText);
        // The loop adds nothing only for a single character wider than maxLength. In that case
        // it becomes the single line.
        if (lines.size() == 0) {
            lines.add(newText);
        }
        if (lines.size() > 1) {
            // Wrapped text takes the full maximum width, while a single line takes its measured
            // width, e.g. 100 px of text with 16 px margins gives 132.
            mFinalWidth = maxLength + leftMargin * 2;
        } else {
            mFinalWidth = mSingleRect.width() + leftMargin * 2;
        }
        if (lines.size() == 1) {
            mRoundRectHeight = mSingleRect.height() + topMargin * 2;
        } else {
            // Example: line height 20, 3 lines, gap 4 and top margin 10 give 60 + 8 + 20 = 88.
            mRoundRectHeight = (mSingleRect.height()) * lines.size() + lineMargin
                    * (lines.size() - 1) + topMargin * 2;
        }
    }

    /**
     * Finds the shortest prefix wider than maxLength, emits it less its last character as a line,
     * then recurses on the rest.
     */
    private void calculateText(String toastText){
        //按文字测量宽度分行
        mPaint.getTextBounds(toastText, 0, toastText.length(), mSingleRect);
        if(mSingleRect.width() > maxLength){
            for (int i = 2; i <= toastText.length(); i++) {
                //取前i个字符来测量
                mPaint.getTextBounds(toastText, 0, i, mSingleRect);
                if(mSingleRect.width() > maxLength){
                    //已经超过长度了
                    lines.add(toastText.substring(0, i - 1));
                    // The remainder starts with the character that pushed the prefix over the
                    // limit, so no text is dropped between lines.
                    calculateText(toastText.substring(i - 1));
                    break;
                }
            }
        } else {
            //未超过长度
            lines.add(toastText);
        }
    }

    public void countLines(String text) {
        calculateText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Layout specs are ignored; the height adds half the shadow height below the rectangle.
        setMeasuredDimension(mFinalWidth, mRoundRectHeight + shadowHeight / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 先画阴影
        mPaint.setStyle(Paint.Style.FILL);
        // The shadow strip covers the bottom shadowHeight pixels, so it straddles the rectangle's
        // lower edge; it is drawn first so the rectangle hides its upper half.
        RectF rectBitmap = new RectF(0, getHeight() - shadowHeight, mFinalWidth, getHeight());
        canvas.drawBitmap(mShadowBitmap, null, rectBitmap, null);

        // 再画矩形
        mPaint.setColor(getResources().getColor(R.color.toast_bg));
        RectF rectRound = new RectF(0, 0, mFinalWidth, mRoundRectHeight);
        canvas.drawRoundRect(rectRound, toastRadius, toastRadius, mPaint);

        // 再画文字
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.WHITE);
        // The first baseline sits one line height below the top margin, less 2 px; each later line
        // moves down by one line height plus the line margin.
        int baseline = topMargin + mSingleRect.height() - 2;
        for (int i = 0; i < lines.size(); i++) {
            if (i != 0) {
                baseline = baseline + lineMargin + mSingleRect.height();
            }
            // With centre alignment, each line is anchored at half the total width.
            canvas.drawText(lines.get(i), mFinalWidth / 2, baseline, mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mShadowBitmap != null) {
            if (!mShadowBitmap.isRecycled()) {
                mShadowBitmap.recycle();
            }
            mShadowBitmap = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The bitmap released on detach is decoded again when the view returns.
        if (mShadowBitmap == null) {
            mShadowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_toast_shadow);
        }
    }
}
