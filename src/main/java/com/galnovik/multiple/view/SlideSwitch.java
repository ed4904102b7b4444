/*
 * Draws a horizontal switch and toggles a boolean on touch. The switch is a thick two-coloured bar
 * split at the knob, with round caps, a white knob and an optional text label. onMeasure derives
 * the geometry from the measured size, onTouchEvent moves the knob with the finger and snaps it to
 * one end on lift, and onDraw clamps the knob and paints. A state change is reported through
 * OnStateChangedListener, together with the DialogInterface set by setDialogInterface.
 */
package com.galnovik.multiple.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class SlideSwitch extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String TAG = "SlideSwitch";
    float lineStart;
    float lineEnd;
    float lineWidth;
    float radius;
    boolean isOn = false;
    /**
     * X of the knob centre in view pixels; it follows the raw touch x during a gesture and onDraw
     * clamps it into lineStart..lineEnd.
     */
    float curX = 0;
    float viewWidth;
    float viewHight;
    float centerY;

    int screenWidth = 0;        //屏幕的宽高
    int screenHeight = 0;       //屏幕的宽高

    int textSize = 0;           //字体大小
    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    String txt = "";

    DialogInterface dialog;
    public SlideSwitch(Context context) {
        super(context);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;//获取屏幕分辨率宽度
        screenHeight = dm.heightPixels;//获取屏幕分辨率高度
        Log.e(TAG, "手机屏幕宽高="+screenWidth+"*"+screenHeight);
    }

    public boolean onTouchEvent(MotionEvent event) {
        curX = event.getX();
        // The snap and any state change happen once per gesture, when the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The threshold is half the view width: in a 200 px wide view, a lift at x 120 snaps
            // on and a lift at x 90 snaps off.
            if (curX > (viewWidth * 4.0f / 8.0f)) {
                curX = lineEnd;
                if (!isOn) {
                    if (onStateChangedListener != null){
                        // The listener runs before isOn is updated, so code inside it still sees
                        // the previous state.
                        onStateChangedListener.onStateChanged(dialog , true);
                    }
                    isOn = true;
                }
            }
            else {
                curX = lineStart;
                if (true == isOn) {
                    if (onStateChangedListener != null){
                        onStateChangedListener.onStateChanged(dialog , false);
                    }
                    isOn = false;
                }
            }
        }
        postInvalidate();

        // Returning true consumes the down event, which keeps the move and up events of the same
        // gesture coming to this view.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHight = getMeasuredHeight();
        // Example: a 200 x 40 view gives radius 20, a bar 40 px thick, and knob centres ranging
        // from 20 to 180.
        radius = viewHight / 2;
        lineWidth = radius * 2;
        centerY = viewHight / 2;
        lineStart = radius;
        lineEnd = viewWidth - radius;
        // Each measure pass puts the knob at the end that isOn holds.
        curX = isOn ? lineEnd : lineStart;
    }

    public void setText(String msg, int textSize){
        this.textSize = textSize;
        txt = msg;
        postInvalidate();
    }

    public void setDialogInterface(DialogInterface dialog){
        this.dialog = dialog;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The clamp is needed because onTouchEvent stores the raw finger x, which can lie past
        // either end during a drag.
        if (curX > lineEnd) curX = lineEnd;
        if (curX < lineStart) curX = lineStart;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(lineWidth);        //线条宽度
        mPaint.setColor(0xff888888);
        canvas.drawLine(lineStart, centerY, curX, centerY, mPaint);
        mPaint.setColor(0xff0000ff);
        canvas.drawLine(curX, centerY, lineEnd, centerY, mPaint);

        //设置名称文字状态
        textPaint.setColor(0xff888888);
        textPaint.setStyle(Paint.Style.FILL);

        textPaint.setTextSize(textSize);
        // The label starts two bar thicknesses from the left edge, with its baseline at two thirds
        // of the height; textSize is in pixels, and nothing shows until setText gives a non-empty
        // string.
        canvas.drawText(txt, lineWidth * 2, viewHight * 2 / 3, textPaint);


        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xff0000ff);
        // The end circles use the bar's half-thickness as radius, giving the straight stroke
        // rounded ends in the colour of the adjacent segment; the knob is drawn last so it sits on
        // top.
        canvas.drawCircle(lineEnd, centerY, lineWidth / 2, mPaint);
        mPaint.setColor(0xff888888);
        canvas.drawCircle(lineStart, centerY, lineWidth / 2, mPaint);
        mPaint.setColor(0xffffffff);
        canvas.drawCircle(curX, centerY, radius, mPaint);
    }

    public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
        this.onStateChangedListener = onStateChangedListener;
    }

    public interface OnStateChangedListener {
        void onStateChanged(DialogInterface dialog,boolean state);
    }

    OnStateChangedListener  onStateChangedListener;
}
