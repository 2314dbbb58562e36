/*
 * Draws a circular percentage indicator: a thin base ring with an arc over it that sweeps
 * clockwise from the top in proportion to a 0–100 progress value. A style (orange, white or dark)
 * picks the colours and extras. A size (little or large) picks which dimension resources initSize
 * loads into the radius and width fields. Large adds either a background bitmap or a filled,
 * shadowed disc, and dark adds a rounded square backdrop. The dark style is held to the little
 * size in the constructor, setStyle and setSize; onMeasure derives the default side from the
 * loaded fields, and updateProgress clamps the value and triggers onDraw.
 */
package com.sunmi.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sunmi.widget.R;

public class PercentView extends View {
    private float mInnerRadius;//内圆半径
    private float mInnerWidth;//内圆线宽
    private float mOuterRadius;//外圆半径
    private float mOuterWidth;//外圆线宽
    private float mPercentWidth;//进度条线宽
    private float mDarkWidth;//控件半边长 深色loading模式
    private float mDarkRadius;//控件外圆圆角 深色loading模式
    private Paint mPaint;
    /**
     * Progress in percent, kept within 0–100 by updateProgress; each unit becomes 3.6 degrees of
     * arc in onDraw.
     */
    private int mProgress = 0;
    private Context mContext;
    /**
     * Decoded in the constructor and again on reattach, recycled and nulled on detach; only the
     * large orange drawing uses it.
     */
    private Bitmap mBgBitmap;
    /**
     * 样式 橙色，白色，深色
     */
    private int mStyle;
    public static final int ORANGE_STYLE = 1;
    public static final int WHITE_STYLE = 2;
    public static final int DARK_STYLE = 3;
    /**
     * 大小 大，小
     */
    private int mSize;
    public static final int LITTLE_SIZE = 1;
    public static final int LARGE_SIZE = 2;

    public PercentView(Context context) {
        this(context, null);
    }

    public PercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // 默认橙色样式，小效果
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .PercentView);
        // A missing style attribute means orange; for dark the size attribute is not read, so a
        // dark view always starts little.
        mStyle = typedArray.getInt(R.styleable.PercentView_percent_style, ORANGE_STYLE);
        if (mStyle == DARK_STYLE){
            mSize = LITTLE_SIZE;
        }else {
            mSize = typedArray.getInt(R.styleable.PercentView_percent_size, LITTLE_SIZE);
        }
        typedArray.recycle();
        // Software rendering is used so that the shadow layer set on the paint for the large
        // non-orange ring is drawn.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Must follow the size choice above, since every dimension lookup in initSize branches on
        // mSize.
        initSize();
        mBgBitmap = BitmapFactory
                .decodeResource(getResources(), R.drawable.bg_loading);
        // One paint is shared by all shapes and starts as an anti-aliased stroke; onDraw changes
        // its colour, width and style per shape, so each shape's settings must be applied before
        // it is drawn.
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
    }

    /**
     * Loads stroke widths and radii for the current mSize from dimension resources; the dark
     * backdrop values are the same for both sizes. setSize calls this again so later measuring and
     * drawing see the new size.
     */
    private void initSize() {
        mInnerWidth = getResources().getDimension(
                mSize == LITTLE_SIZE
                        ? R.dimen.percent_little_InnerWidth
                        : R.dimen.percent_large_InnerWidth);
        mOuterWidth = getResources().getDimension(
                mSize == LITTLE_SIZE
                        ? R.dimen.percent_little_OuterWidth
                        : R.dimen.percent_large_OuterWidth);
        mInnerRadius = getResources().getDimension(
                mSize == LITTLE_SIZE
                        ? R.dimen.percent_little_InnerRadius
                        : R.dimen.percent_large_InnerRadius);
        mOuterRadius = getResources().getDimension(
                mSize == LITTLE_SIZE
                        ? R.dimen.percent_little_OuterRadius
                        : R.dimen.percent_large_OuterRadius);
        mPercentWidth = getResources().getDimension(
                mSize == LITTLE_SIZE
                        ? R.dimen.percent_little_width
                        : R.dimen.percent_large_width);
        mDarkWidth = getResources().getDimension(
                R.dimen.percent_dark_width);
        mDarkRadius =getResources().getDimension(
                R.dimen.percent_dark_radius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int defaultWidth;
        int defaultHeight;
        // The dark backdrop spans mDarkWidth on each side of the centre, so its side is twice that
        // value.
        if (mStyle == DARK_STYLE){
            defaultWidth = (int) (mDarkWidth * 2);
            defaultHeight = (int) (mDarkWidth * 2);
            defaultWidth = measureDimension(defaultWidth, widthMeasureSpec);
            defaultHeight = measureDimension(defaultHeight, heightMeasureSpec);
        }else {
            // Little size fits the base ring, e.g. inner radius 20 and stroke 4 give (20 + 4) * 2
            // = 48 px; large size fits the outer disc plus 30 px each side, e.g. radius 40 and
            // stroke 3 give (40 + 3 + 30) * 2 = 146 px.
            defaultWidth = (int) ((mSize == LITTLE_SIZE
                    ? (mInnerRadius + mInnerWidth)
                    : (mOuterRadius + mOuterWidth + 30)) * 2);
            defaultHeight = (int) ((mSize == LITTLE_SIZE
                    ? (mInnerRadius + mInnerWidth)
                    : (mOuterRadius + mOuterWidth + 30)) * 2);
            defaultWidth = measureDimension(defaultWidth, widthMeasureSpec);
            defaultHeight = measureDimension(defaultHeight, heightMeasureSpec);
        }
        setMeasuredDimension(defaultWidth, defaultHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the view centre so every shape below is drawn around (0, 0).
        canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        if (mSize == LITTLE_SIZE) {
            // 设置内圆画笔及圆圈线宽
            mPaint.setStrokeWidth(mInnerWidth);
            switch (mStyle) {
                case ORANGE_STYLE:
                    mPaint.setColor(getContext().getResources()
                            .getColor(R.color.bg_circle));
                    canvas.drawCircle(0, 0, mInnerRadius, mPaint);
                    mPaint.setColor(getContext().getResources()
                            .getColor(R.color.orange));
                    mPaint.setStrokeWidth(mPercentWidth);
                    // The arc radius puts the progress stroke's outer edge on the base ring's
                    // outer edge: inner radius 20, ring width 4 and progress width 2 give r = 20 +
                    // 2 - 1 = 21, so both outer edges sit at 22.
                    int rArc1 = (int) (mInnerRadius + mInnerWidth / 2 - mPercentWidth / 2);
                    // The sweep starts at -90 degrees (the top) and grows clockwise; progress 25
                    // gives 90 degrees, a quarter circle.
                    canvas.drawArc(-rArc1, -rArc1, rArc1, rArc1, -90, mProgress * 3.6f,
                            false, mPaint);
                    break;

                case WHITE_STYLE:
                    mPaint.setColor(getContext().getResources()
                            .getColor(R.color.translucent_white_70));
                    canvas.drawCircle(0, 0, mInnerRadius, mPaint);
                    mPaint.setColor(getContext().getResources()
                            .getColor(R.color.white));
                    mPaint.setStrokeWidth(mPercentWidth);
                    int rArc2 = (int) (mInnerRadius + mInnerWidth / 2 - mPercentWidth / 2);
                    canvas.drawArc(-rArc2, -rArc2, rArc2, rArc2, -90, mProgress * 3.6f,
                            false, mPaint);
                    break;

                case DARK_STYLE:
                    mPaint.setColor(getResources().getColor(R.color.FF333C4F));
                    // The backdrop is filled, then the stroke style is restored because the ring
                    // and arc that follow rely on the paint being a stroke.
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRoundRect(-mDarkWidth, -mDarkWidth, mDarkWidth, mDarkWidth,
                            mDarkRadius, mDarkRadius, mPaint);
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(getContext().getResources()
                            .getColor(R.color.translucent_white_70));
                    canvas.drawCircle(0, 0, mInnerRadius, mPaint);
                    mPaint.setColor(getContext().getResources()
                            .getColor(R.color.white));
                    mPaint.setStrokeWidth(mPercentWidth);
                    int rArc4 = (int) (mInnerRadius + mInnerWidth / 2 - mPercentWidth / 2);
                    canvas.drawArc(-rArc4, -rArc4, rArc4, rArc4, -90, mProgress * 3.6f,
                            false, mPaint);
                    break;

            }
        } else {
            if (mStyle == ORANGE_STYLE) {
                // 画背景图片
                canvas.drawBitmap(mBgBitmap, -mBgBitmap.getWidth() / 2,
                        -mBgBitmap.getHeight() / 2, mPaint);
                // 画中心圆及圆圈
                mPaint.setColor(getContext().getResources()
                        .getColor(R.color.bg_circle));
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mInnerWidth);
                canvas.drawCircle(0, 0, mInnerRadius, mPaint);
                mPaint.setColor(getContext().getResources()
                        .getColor(R.color.orange));
                mPaint.setStrokeWidth(mPercentWidth);
                int rArc1 = (int) (mInnerRadius + mInnerWidth / 2 - mPercentWidth / 2);
                canvas.drawArc(-rArc1, -rArc1, rArc1, rArc1, -90,
                        mProgress * 3.6f, false, mPaint);
            } else {
                // 画背景圆环
                mPaint.setColor(getContext().getResources()
                        .getColor(R.color.translucent_white_70));
                // The background ring is stroked at twice the outer width, with a translucent
                // shadow blurred by 10 and shifted down by three outer widths.
                mPaint.setStrokeWidth(mOuterWidth * 2);
                mPaint.setShadowLayer(10, 0, mOuterWidth * 3, getContext().getResources()
                        .getColor(R.color.translucent_white_55));
                canvas.drawCircle(0, 0, mOuterRadius, mPaint);
                // 画背景实心圆
                mPaint.clearShadowLayer();
                mPaint.setColor(getContext().getResources()
                        .getColor(R.color.orange));
                // 实心圆
                mPaint.setStyle(Paint.Style.FILL);
                // A filled disc with the ring's radius covers the inner half of the wide ring
                // stroke, leaving its outer half and the shadow visible around the disc.
                canvas.drawCircle(0, 0, mOuterRadius, mPaint);
                // 画中心圆及圆圈
                mPaint.setColor(getContext().getResources()
                        .getColor(R.color.translucent_white_70));
                // 空心圆圈
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mInnerWidth);
                canvas.drawCircle(0, 0, mInnerRadius, mPaint);
                mPaint.setColor(getContext().getResources()
                        .getColor(R.color.white));
                mPaint.setStrokeWidth(mPercentWidth);
                int rArc2 = (int) (mInnerRadius + mInnerWidth / 2 - mPercentWidth / 2);
                canvas.drawArc(-rArc2, -rArc2, rArc2, rArc2, -90,
                        mProgress * 3.6f, false, mPaint);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the background bitmap's pixels on detach; onAttachedToWindow decodes it again if
        // the view is attached once more.
        if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
            mBgBitmap.recycle();
            mBgBitmap = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The bitmap released on detach is decoded again when the view returns.
        if (mBgBitmap == null) {
            mBgBitmap = BitmapFactory
                    .decodeResource(getResources(), R.drawable.bg_loading);
        }
    }

    /**
     * Any mode other than EXACTLY, AT_MOST included, keeps the default; EXACTLY returns the larger
     * of the default and the given size, so the view is never measured smaller than what it draws.
     */
    public int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            case MeasureSpec.EXACTLY:
                result = Math.max(defaultSize, specSize);// 布局文件中已指定宽高值
                break;
        }
        return result;
    }


    /**
     * Out-of-range values are clamped before redrawing: -5 becomes 0 and 150 becomes 100.
     */
    public void updateProgress(int progress) {
        mProgress = progress;
        if (progress < 0) {
            mProgress = 0;
        }
        if (mProgress > 100) {
            mProgress = 100;
        }
        invalidate();
    }

    /**
     * Unknown style values are ignored. Switching to dark first forces the little size, and that
     * setSize call runs before mStyle changes; requestLayout follows because the default size
     * depends on the style.
     */
    public void setStyle(int style){
        if (style == ORANGE_STYLE || style == WHITE_STYLE || style == DARK_STYLE){
            if (style == DARK_STYLE && mSize != LITTLE_SIZE){
                setSize(LITTLE_SIZE);
            }
            mStyle = style;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Under the dark style the argument is replaced by little; values other than the two sizes are
     * ignored. initSize reloads the dimensions before the relayout and redraw.
     */
    public void setSize(int size){
        if (mStyle == DARK_STYLE){
            size = LITTLE_SIZE;
        }
        if (size == LARGE_SIZE || size == LITTLE_SIZE){
            mSize = size;
            initSize();
            requestLayout();
            invalidate();
        }
    }

}
