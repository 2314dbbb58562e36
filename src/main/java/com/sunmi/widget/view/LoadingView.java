/*
 * Draws a spinning loading indicator: a full faint ring with a 90-degree arc on top, drawn around
 * the view's centre. The constructor reads style and size from XML, loads the matching dimensions,
 * decodes the background bitmap and starts a ValueAnimator. Each animator update writes a new
 * angle into mStartAngle and invalidates, so onDraw redraws the arc further round. Visibility
 * changes and attach/detach start or discard the animator. The dark style is always forced to the
 * little size, both at inflation and through the setters.
 */
package com.sunmi.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sunmi.widget.R;

/**
 * 自定义的加载控件
 */
public class LoadingView extends View {
    //橙色
    public static final int ORANGE_STYLE = 1;
    //白色
    public static final int WHITE_STYLE = 2;
    //黑色
    public static final int DARK_STYLE = 3;

    //小号
    public static final int LITTLE_SIZE = 1;
    //大号
    public static final int LARGE_SIZE = 2;

    //长方形背景
    public static final int BG_RECT = 1;
    //圆角背景
    public static final int BG_ROUND_RECT = 2;

    private Context mContext;
    /**
     * Created lazily by startAnim and set back to null by stopAnim, so a null value means no
     * animation is running.
     */
    private ValueAnimator mLoadingAnimator;
    private Paint mPaint;

    private int mStyle;
    private int mSize;
    private float mInnerWidth, mOuterWidth;
    private float mInnerRadius, mOuterRadius;
    private float mDarkWidth, mDarkRadius;
    /**
     * Written by the animator listener in the range 0 to 360 and read by onDraw as the arc's start
     * angle.
     */
    private float mStartAngle;
    /**
     * Only drawn for the large orange style, centred on the view.
     */
    private Bitmap mBgBitmap;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        mStyle = array.getInt(R.styleable.LoadingView_loading_style, ORANGE_STYLE);
        // The dark style ignores the size attribute, so onMeasure and onDraw only ever see it
        // paired with the little size.
        if (mStyle == DARK_STYLE) {
            mSize = LITTLE_SIZE;
        }else {
            mSize = array.getInt(R.styleable.LoadingView_loading_size, LITTLE_SIZE);
        }

        array.recycle();
        // Software rendering is needed for setShadowLayer on the ring in onDraw, because hardware
        // acceleration before API 28 only draws shadows on text.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Must run after mSize is known, because every ring dimension is chosen by size.
        initSize();
        mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_loading);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        startAnim();
    }

    /**
     * Loads the ring radius and stroke width for the current size; the dark square's half-side and
     * corner radius are loaded regardless of style, so a later switch to dark needs no reload.
     */
    private void initSize() {
        mInnerWidth = getResources().getDimension(mSize == LITTLE_SIZE ?
                R.dimen.loading_little_InnerWidth : R.dimen.loading_large_InnerWidth);
        mOuterWidth = getResources().getDimension(mSize == LITTLE_SIZE ?
                R.dimen.loading_little_OuterWidth : R.dimen.loading_large_OuterWidth);
        mInnerRadius = getResources().getDimension(mSize == LITTLE_SIZE ?
                R.dimen.loading_little_InnerRadius : R.dimen.loading_large_InnerRadius);
        mOuterRadius = getResources().getDimension(mSize == LITTLE_SIZE ?
                R.dimen.loading_little_OuterRadius : R.dimen.loading_large_OuterRadius);
        mDarkWidth = getResources().getDimension(R.dimen.loading_dark_width);
        mDarkRadius = getResources().getDimension(R.dimen.loading_dark_radius);
    }

    public void setStyle(int style) {
        // Values other than the three style constants are ignored.
        if (style == ORANGE_STYLE || style == WHITE_STYLE || style == DARK_STYLE) {
            // Runs before mStyle changes, so setSize still sees the old style and accepts the
            // little size normally.
            if (style == DARK_STYLE && mSize != LITTLE_SIZE) {
                setSize(LITTLE_SIZE);
            }
            mStyle = style;
            // requestLayout is needed because onMeasure sizes the dark style differently from the
            // others.
            requestLayout();
            invalidate();
        }
    }

    public void setSize(int size) {
        // Under the dark style any requested size becomes little; after that, values other than
        // the two size constants are ignored.
        if (mStyle == DARK_STYLE) {
            size = LITTLE_SIZE;
        }
        if (size == LARGE_SIZE || size == LITTLE_SIZE) {
            mSize = size;
            // Reloads the dimensions so onMeasure and onDraw use the new size's radius and stroke
            // width.
            initSize();
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Hidden views drop the animator entirely; becoming visible builds a fresh one.
        if (visibility == VISIBLE) {
            startAnim();
        } else {
            stopAnim();
        }
        super.setVisibility(visibility);
    }

    /**
     * 启动加载动画
     */
    private void startAnim() {
        // Built once and reused; the listener is attached only at creation, so repeated calls
        // never add duplicate listeners.
        if (mLoadingAnimator == null) {
            // One full turn every 800 ms; with the linear interpolator the arc advances evenly,
            // about 0.45 degrees per millisecond.
            mLoadingAnimator = ValueAnimator.ofFloat(0, 360).setDuration(800);
            mLoadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mLoadingAnimator.setInterpolator(new LinearInterpolator());
            mLoadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mStartAngle = (float) (animation.getAnimatedValue());
                    invalidate();
                }
            });
        }
        // Cancelling first makes a second call, for example from onAttachedToWindow after the
        // constructor, restart the turn from 0 rather than leave two runs overlapping.
        mLoadingAnimator.cancel();
        mLoadingAnimator.start();
    }

    /**
     * 取消加载动画
     */
    private void stopAnim() {
        if (mLoadingAnimator != null) {
            mLoadingAnimator.cancel();
            // Removing the listener and dropping the reference stops all invalidation from this
            // animator; the next startAnim creates a new one.
            mLoadingAnimator.removeAllUpdateListeners();
            mLoadingAnimator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width, height;
        // mDarkWidth is the half-side of the dark square, so the view is twice that in each
        // direction.
        if (mStyle == DARK_STYLE) {
            width= (int) (mDarkWidth * 2);
            height = (int) (mDarkWidth * 2);
            width = measureDimension(width, widthMeasureSpec);
            height = measureDimension(height, heightMeasureSpec);
        } else {
            // The stroke is centred on the radius, so the outer edge sits at radius plus half the
            // width; using the full width leaves a margin. Example: radius 20 and width 4 give (20
            // + 4) * 2 = 48 px. The large size adds 30 px to the radius before doubling.
            width = (int) ((mSize == LITTLE_SIZE ?
                    (mInnerRadius + mInnerWidth) : (mOuterRadius + mOuterWidth + 30)) * 2);
            height = (int) ((mSize == LITTLE_SIZE ?
                    (mInnerRadius + mInnerWidth) : (mOuterRadius + mOuterWidth + 30)) * 2);
            width = measureDimension(width, widthMeasureSpec);
            height = measureDimension(height, heightMeasureSpec);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the view's centre, so every circle, arc and rectangle below is drawn
        // around (0, 0).
        canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2);

        if (mSize == LITTLE_SIZE) {
            // The paint is shared across every branch and frame, so each branch sets the stroke
            // width, style and colour it needs before drawing.
            mPaint.setStrokeWidth(mInnerWidth);
            switch (mStyle) {
                case ORANGE_STYLE:
                    mPaint.setColor(getContext().getResources().getColor(R.color.bg_circle));
                    canvas.drawCircle(0, 0, mInnerRadius, mPaint);
                    mPaint.setColor(getContext().getResources().getColor(R.color.orange));
                    canvas.drawArc(-mInnerRadius, -mInnerRadius, mInnerRadius, mInnerRadius,
                            mStartAngle, 90, false, mPaint);
                    break;
                case WHITE_STYLE:
                case DARK_STYLE:
                    // the dark background goes underneath the ring
                    if (mStyle == DARK_STYLE) {
                        mPaint.setColor(getResources().getColor(R.color.FF333C4F));
                        mPaint.setStyle(Paint.Style.FILL);
                        canvas.drawRoundRect(-mDarkWidth, -mDarkWidth,
                                mDarkWidth, mDarkWidth,
                                mDarkRadius, mDarkRadius, mPaint);
                        // Back to STROKE, because the ring and arc drawn next are outlines.
                        mPaint.setStyle(Paint.Style.STROKE);
                    }
                    mPaint.setColor(getContext().getResources().getColor(R.color.translucent_white_70));
                    canvas.drawCircle(0, 0, mInnerRadius, mPaint);
                    mPaint.setColor(getContext().getResources().getColor(R.color.white));
                    canvas.drawArc(-mInnerRadius, -mInnerRadius, mInnerRadius, mInnerRadius,
                            mStartAngle, 90, false, mPaint);
                    break;
            }
        } else {
            switch (mStyle) {
                case ORANGE_STYLE:
                    // The bitmap is centred on the origin by offsetting it by half its width and
                    // height.
                    canvas.drawBitmap(mBgBitmap, -mBgBitmap.getWidth() / 2,
                            -mBgBitmap.getHeight() / 2, mPaint);
                    mPaint.setColor(getContext().getResources().getColor(R.color.bg_circle));
                    // Style and width are reset here because the paint may still hold state from
                    // an earlier branch.
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(mInnerWidth);
                    canvas.drawCircle(0, 0, mInnerRadius, mPaint);
                    mPaint.setColor(getContext().getResources().getColor(R.color.orange));
                    canvas.drawArc(-mInnerRadius, -mInnerRadius, mInnerRadius, mInnerRadius,
                            mStartAngle, 90, false, mPaint);
                    break;
                // Reached by the large white style; dark cannot be large.
                default:
                    mPaint.setColor(getContext().getResources().getColor(R.color.translucent_white_70));
                    // A stroke twice mOuterWidth, centred on mOuterRadius, extends mOuterWidth
                    // both inside and outside that radius.
                    mPaint.setStrokeWidth(mOuterWidth * 2);
                    mPaint.setShadowLayer(10, 0, 3 * mOuterWidth,
                            getContext().getResources().getColor(R.color.translucent_white_55));
                    canvas.drawCircle(0, 0, mOuterRadius, mPaint);
                    // The shadow is cleared so that only this outer ring casts it.
                    mPaint.clearShadowLayer();
                    mPaint.setColor(getContext().getResources().getColor(R.color.orange));
                    mPaint.setStyle(Paint.Style.FILL);
                    // The filled disc covers the inner half of the thick ring, leaving a white
                    // band mOuterWidth wide outside the orange disc.
                    canvas.drawCircle(0, 0, mOuterRadius, mPaint);

                    mPaint.setColor(getContext().getResources().getColor(R.color.translucent_white_70));
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(mInnerWidth);
                    canvas.drawCircle(0, 0, mInnerRadius, mPaint);
                    mPaint.setColor(getContext().getResources().getColor(R.color.white));
                    canvas.drawArc(-mInnerRadius, -mInnerRadius, mInnerRadius, mInnerRadius,
                            mStartAngle, 90, false, mPaint);

                    break;
            }
        }

    }


    /**
     * 固定view的宽高
     *
     * @param defaultSize 默认尺寸
     * @param measureSpec 测量规格
     * @return EXACTLY 时取两者较大值，否则为默认尺寸
     */
    public int measureDimension(int defaultSize, int measureSpec) {
        // Under EXACTLY the result is the larger of the two sizes, so the ring is never clipped.
        // Example: default 48 with an exact 100 gives 100, and with an exact 30 gives 48. Under
        // AT_MOST or UNSPECIFIED the default is returned, even if it exceeds an AT_MOST limit.
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = Math.max(defaultSize, specSize);
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animator so it no longer invalidates a view that is off screen.
        stopAnim();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the spin when the view is attached again, since detaching discarded the
        // animator.
        startAnim();
    }
}
