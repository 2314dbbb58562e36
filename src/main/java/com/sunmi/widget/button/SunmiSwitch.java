/*
 * Draws a toggle: a rounded track, filled or outlined by style, with a ball bitmap whose left edge
 * frontRectLeft runs from 0 (off) to width minus height (on). onMeasure sizes the view, scales the
 * ball and calls initDrawingVal to place the ball at the end matching isOpen, and onDraw then
 * reads frontRectLeft and color_paint. Touch moves drag the ball and blend the track color. A
 * release or setState runs moveToDest, whose animation end commits isOpen, moves the drag anchor
 * and calls the SwitchListener. Saved instance state carries isOpen across recreation.
 */
package com.sunmi.widget.button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.view.MotionEventCompat;

import com.sunmi.widget.R;
import com.sunmi.widget.util.ColorEvaluator;

/**
 * 选择按钮：开关
 * 现有两种类型 HOLO 、Light
 */
public class SunmiSwitch extends View {

    //滚动球超出控件高度的尺寸
    private int RIM_HEIGHT = 8;
    //选中颜色
    private int color_theme;
    //未选中颜色
    private int color_close;
    /**
     * Track color actually drawn: it matches isOpen at rest, is blended during a drag and is
     * animated by moveToDest, so it can lie between color_close and color_theme.
     */
    private int color_paint;
    //类型  1：实心（默认）  2：空心
    private int style = INT_HOLO_STYLE;
    /**
     * FILL for the holo style and STROKE otherwise, chosen in setColor and used for the track
     * only.
     */
    private Paint.Style paint_style;
    // 控件宽
    private int width;
    //背景圆角半径矩形顶点
    private Rect backRect;
    //背景圆角半径矩形背景
    private RectF backCircleRect;
    //前景圆角半径矩形顶点
    private Rect frontRect;
    //前景圆角半径矩形背景
    private RectF frontCircleRect;
    //前景矩形左顶点
    private int frontRectLeft;
    //前景矩形左顶点最小值（判定开关关闭）
    private int minLeft;
    //前景矩形左顶点最大值（判定开关打开） = width - height
    private int maxLeft;
    //开关按钮是否打开
    private boolean isOpen = false;
    //前景矩形位置变化先记录当前值
    private int frontRectLeftBegin = 0;

    /**
     * Raw screen X at ACTION_DOWN. Each move measures the whole drag from this point against
     * frontRectLeftBegin instead of adding up per-event steps.
     */
    private int eventStartX;
    private int diffX = 0;
    //是否可滑动
    private boolean isSlide = true;
    //开关按钮移动监听
    private SwitchListener listener = null;
    //滚动球
    private Bitmap ballMap;
    /**
     * Fallback sizes from dimension resources, used by measureDimension unless the spec is
     * EXACTLY.
     */
    private int def_width;
    private int def_height;
    //设置边框宽度
    private float switchViewStrokeWidth;
    private Paint paint;
    /**
     * View-local X at ACTION_DOWN, compared with the release X to spot a tap that did not move.
     */
    private float startX = 0;
    /**
     * Values of the switch_style attribute and of setStyle; any value other than INT_HOLO_STYLE
     * gets the outlined look.
     */
    public static final int INT_HOLO_STYLE = 1;
    public static final int INT_FRAME_STYLE = 2;
    private int eventLastX;
    /**
     * 颜色渐变值
     */
    private ColorEvaluator colorEvaluator;

    public SunmiSwitch(Context context) {
        this(context, null);
    }

    public SunmiSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Resources and attributes are read before setColor so that the XML style and isOpen pick the
     * first colors; without attrs the switch starts closed in the holo style.
     */
    public SunmiSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        def_width = getResources().getDimensionPixelSize(R.dimen.switch_def_width);
        def_height = getResources().getDimensionPixelSize(R.dimen.switch_def_height);
        colorEvaluator = new ColorEvaluator();
        switchViewStrokeWidth = getResources().getDimensionPixelSize(R.dimen.paint_stroke_width);
        paint = new Paint();
        paint.setAntiAlias(true);

        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SunmiSwitch);
            style = a.getInt(R.styleable.SunmiSwitch_switch_style, INT_HOLO_STYLE);
            isOpen = a.getBoolean(R.styleable.SunmiSwitch_switch_is_open, false);
            a.recycle();
        }
        //设置色值
        setColor(style);
    }

    /**
     * A width smaller than the height is widened to twice the height, giving the square ball room
     * to travel; a 40x50 result becomes 100x50.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureDimension(def_width, widthMeasureSpec);
        int height = measureDimension(def_height, heightMeasureSpec);
        if (width < height) {
            width = height * 2;
        }
        setMeasuredDimension(width, height);
        // The ball is scaled to a square RIM_HEIGHT larger than the track height so it overhangs
        // it; with height 50 in holo style it becomes 58x58. It is decoded again on every measure
        // pass.
        RIM_HEIGHT = style == INT_HOLO_STYLE ? 8 : 4;
        ballMap = BitmapFactory.decodeResource(this.getResources(), R.drawable.switch_ball);
        ballMap = ThumbnailUtils.extractThumbnail(ballMap, height + RIM_HEIGHT, height + RIM_HEIGHT);
        //按开关状态设置颜色
        color_paint = isOpen ? color_theme : color_close;
        // Places the ball at the end matching isOpen whenever the view is measured.
        initDrawingVal();//初始化参数
    }

    /**
     * 初始化控件绘制所需参数
     */
    public void initDrawingVal() {
        //控件宽
        width = getMeasuredWidth();
        //控件高
        int height = getMeasuredHeight();
        //背景圆角矩形
        backCircleRect = new RectF();
        //前景圆角实心矩形
        frontCircleRect = new RectF();
        //前景矩形顶点
        frontRect = new Rect();
        // 所画圆圈的尺寸
        int backRectSpace = style == INT_HOLO_STYLE ? 0 : (int) switchViewStrokeWidth;
        // The outlined style insets the track by the stroke width so the stroke stays inside the
        // view; holo fills edge to edge.
        backRect = new Rect(backRectSpace, backRectSpace, width - backRectSpace, height - backRectSpace);
        //获取前景圆角矩形最小左顶点
        minLeft = 0;
        //获取前景圆角矩形最大左顶点
        maxLeft = width - height;
        //如果开关按钮打开了
        if (isOpen) {
            // The ball is as wide as the view is tall, so its left edge travels from 0 to width -
            // height; a 100x50 view gives 0..50.
            frontRectLeft = maxLeft;
        } else {
            frontRectLeft = 0;
        }
        // frontRectLeftBegin is the anchor that drags are measured from, so the next drag starts
        // at this resting end.
        frontRectLeftBegin = frontRectLeft;
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST caps the default at the parent's limit, UNSPECIFIED
     * keeps the default; a default of 86 with AT_MOST 60 gives 60.
     */
    public int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;
        // 根据模式获取自定义大小
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    /**
     * Needs backRect, the rect fields and ballMap, which are created during measurement.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //背景圆角半径
        int backCircleRadius = backRect.height() / 2;
        // Both radii are half the track height, which makes the ends fully round.
        int frontCircleRadius = backCircleRadius;
        //paint的颜色设置为当前状态颜色
        paint.setColor(isOpen ? color_theme : color_close);
        paint.setStyle(paint_style);
        //设置背景矩形位置
        backCircleRect.set(backRect);
        //设置背景圆角矩形颜色
        paint.setColor(color_paint);

        // Holo paints with FILL, which has no stroke, so only the outlined style needs the width.
        if (style != INT_HOLO_STYLE) {
            paint.setStrokeWidth(switchViewStrokeWidth);
        }

        // When disabled, a translucent color replaces the state or drag color for the track.
        if (!isEnabled()) {
            paint.setColor(style == INT_HOLO_STYLE ? Color.parseColor(isOpen ? "#66FF6000" : "#66BBBBC7") : getResources().getColor(R.color.translucent_white_80));
        }
        canvas.drawRoundRect(backCircleRect, backCircleRadius, frontCircleRadius, paint);

        //在背景矩形里设置前景矩形
        frontRect.set(frontRectLeft, 0, backRect.height() + frontRectLeft, backRect.height());
        //设置前景矩形位置
        frontCircleRect.set(frontRect);
        //设置前景颜色
        if (!isEnabled()) {
            // Only the paint's alpha changes how the ball bitmap is drawn, so these colors make a
            // disabled ball translucent.
            paint.setColor(Color.parseColor(style == INT_HOLO_STYLE ? "#D9ffffff" : "#66FFFFFF"));//设置paint的颜色
        } else {
            paint.setColor(Color.WHITE);//设置paint的颜色
        }
        // The ball is shifted up and left by half of RIM_HEIGHT so its extra size overhangs the
        // track evenly; holo with RIM_HEIGHT 8 draws it at frontRectLeft - 4, -4.
        paint.setStyle(Paint.Style.FILL);//设置paint的 风格为“实心”
        //绘制滚动球
        canvas.drawBitmap(ballMap, frontRectLeft - RIM_HEIGHT / 2, -RIM_HEIGHT / 2, paint);
    }


    /**
     * A disabled view falls back to View handling; otherwise every event is consumed so that the
     * moves and release after ACTION_DOWN keep coming here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            // Raw X drives the drag, local X the tap test at release.
            case MotionEvent.ACTION_DOWN:
                //鼠标点击的初始位置X坐标
                eventStartX = (int) event.getRawX();
                startX = event.getX();
                break;
            // The offset from the down point is added to the anchor, so the ball follows the
            // finger. After clamping to minLeft..maxLeft the range check below always passes.
            case MotionEvent.ACTION_MOVE:
                if (isSlide) {
                    //鼠标点击的实时位置X坐标
                    eventLastX = (int) event.getRawX();
                    //后边的X坐标减去前边X坐标，就可以得到在X轴滑动的距离了
                    diffX = eventLastX - eventStartX;
                    //得到前景矩形的左顶点+拖动距离的值
                    int frontRectleft = diffX + frontRectLeftBegin;
                    //大于左顶点最大值时，设置成最大值
                    if (frontRectleft > maxLeft) {
                        frontRectleft = maxLeft;
                    }
                    //小于左顶点最小值时，设置成最小值
                    if (frontRectleft < minLeft) {
                        frontRectleft = minLeft;
                    }
                    if (frontRectleft >= minLeft && frontRectleft <= maxLeft) {
                        frontRectLeft = frontRectleft;
                        //按照滑动距离计算颜色变化
                        float fraction = (float)(isOpen ? maxLeft - frontRectleft : frontRectleft) / (float)(maxLeft);
                        color_paint = (int) colorEvaluator.evaluate(fraction, isOpen ? color_theme : color_close, isOpen ? color_close : color_theme);
                        //在当前位置重新绘制
                        invalidateView();
                    }

                }
                break;
            // The anchor is stored first so that, if no animation starts, the next drag begins
            // where the ball was left.
            case MotionEvent.ACTION_UP:
                //鼠标抬起时后前景矩形的位置赋值
                frontRectLeftBegin = frontRectLeft;
                // The release decides the side when the finger lifts exactly where it went down,
                // or on any release while sliding is on; with sliding off, a finger that moved
                // changes nothing.
                float upX = event.getX();
                //小于控件宽度一半为关，大于为开
                if (upX == startX || isSlide) {
                    // The side comes from where the finger lifts, not from how far it dragged: at
                    // or right of the middle means open. With width 100, upX 50 opens.
                    boolean openOrClose = upX >= width / 2;
                    // isOpen changes only when the animation ends. A release on the current side
                    // puts a dragged ball back on its end without notifying the listener.
                    if (isOpen != openOrClose) {
                        moveToDest(openOrClose);
                    } else {
                        frontRectLeft = frontRectLeftBegin = isOpen ? maxLeft : minLeft;
                        color_paint = isOpen ? color_theme : color_close;
                        invalidateView();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Uses invalidate on the main thread and postInvalidate on other threads, so a redraw is
     * scheduled from either.
     */
    private void invalidateView() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * Holds one listener; a later call replaces it and null stops notifications.
     */
    public void setListener(SwitchListener listener) {
        this.listener = listener;
    }

    /**
     * 移动到 左或右边
     *
     * @param toRight 是否移动到右边（打开）
     */
    public void moveToDest(final boolean toRight) {
        // Moves frontRectLeft from wherever the ball is now to the target end and animates the
        // track color along with it, both over 250 ms; isOpen, the anchor and the listener change
        // only when the set ends.
        ValueAnimator moveAnimator = ValueAnimator.ofInt(frontRectLeft, toRight ? maxLeft : minLeft);
        moveAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                frontRectLeft = (Integer) animation.getAnimatedValue();
                invalidateView();
            }
        });
        // Starting from color_paint lets a half-dragged blend carry on without a jump.
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ColorEvaluator(), color_paint, toRight ? color_theme : color_close);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                color_paint = (int) animation.getAnimatedValue();
                invalidateView();
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playTogether(moveAnimator, colorAnimator);
        set.setDuration(250);
        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (toRight) {
                    isOpen = true;
                    color_paint = color_theme;
                    if (null != listener) {
                        listener.open();
                    }
                    // Resets the drag anchor to the new end so the next drag is measured from it.
                    frontRectLeftBegin = maxLeft;
                } else {
                    isOpen = false;
                    color_paint = color_close;
                    if (null != listener) {
                        listener.close();
                    }
                    frontRectLeftBegin = minLeft;
                }
                invalidateView();
            }
        });
        set.start();
    }

    /**
     * 设置状态
     */
    public void setState(boolean isOpen) {
        // initDrawingVal places the ball at the old state's end, then isOpen and the color change
        // at once and moveToDest animates the ball across. Its end calls the listener even when
        // the state did not change.
        initDrawingVal();
        this.isOpen = isOpen;
        color_paint = isOpen ? color_theme : color_close;
        invalidateView();
        moveToDest(isOpen);
    }


    /**
     * 获取状态
     */
    public boolean getState() {
        // Reports the committed state; during a drag or animation the ball can show something
        // else.
        return isOpen;
    }

    /**
     * 设置是否可滑动
     */
    public void setSlideable(boolean isSlide) {
        // With sliding off, moves leave the ball still and only an unmoved tap switches.
        this.isSlide = isSlide;
    }

    /**
     * 设置开关类型
     */
    public void setStyle(int style){
        // requestLayout makes onMeasure rebuild the ball and geometry for the new rim size and
        // inset.
        this.style = style;
        setColor(style);
        //触发view的measure，layout，draw方法
        requestLayout();
        invalidateView();
    }

    /**
     * 设置背景及颜色
     */
    private void setColor(int style){
        // color_paint is reset from isOpen, so a style change drops any blend that is in progress.
        if(style == INT_HOLO_STYLE){
            color_theme = Color.parseColor("#FF6000");
            color_close = Color.parseColor("#BBBBC7");
            paint_style = Paint.Style.FILL;
        } else {
            color_theme = Color.parseColor("#ccffffff");
            color_close = Color.parseColor("#66ffffff");
            paint_style = Paint.Style.STROKE;
        }
        //按开关状态设置颜色
        color_paint = isOpen ? color_theme : color_close;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only isOpen is restored; the ball's position follows from it when initDrawingVal next
        // runs.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            isOpen = bundle.getBoolean("isOpen");
            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {

        // Wraps the superclass state and isOpen under the keys that onRestoreInstanceState reads
        // back.
        Bundle bundle = new Bundle();

        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putBoolean("isOpen", isOpen);

        return bundle;
    }

    /**
     * open is called after an animation to the right end, close after one to the left.
     */
    public interface SwitchListener {
        public void open();

        public void close();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asks the parent not to intercept on every event, so a horizontal drag inside a scrolling
        // container stays with the switch.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
