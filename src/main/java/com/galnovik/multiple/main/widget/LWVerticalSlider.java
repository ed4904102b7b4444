/*
 * Draws a vertical track with a button that can be dragged up or down from the middle and snaps
 * back on release, reporting which way it is held. onMeasure sizes the button to a seventh of the
 * view height and centers it. onTouchEvent starts a drag only when the press lands on the resting
 * button, moves the button's top with the finger, reports 1, 0 or -1, and asks for a redraw.
 * onDraw paints the background and then the button at its current top.
 */
package com.galnovik.multiple.main.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lwcx.lw139.R;

public class LWVerticalSlider extends View {
    float viewWidth;
    float viewHight;
    private float touchY;
    float btnHight;
    private float currentPositionY;
    /**
     * This is the button's top at rest. Both starting a drag and reporting state compare against
     * the band from here down to here plus btnHight.
     */
    private float centerPositionY;
    private boolean touch=false;
    private Bitmap centerBmp;
    private Bitmap bgBmp;
    private OnStateChangedListener mOnStateChangedListener;

    /**
     * State callbacks go through mOnStateChangedListener, which both setters assign.
     */
    public void setmOnStateChangedListener(OnStateChangedListener mOnStateChangedListener) {
        this.mOnStateChangedListener = mOnStateChangedListener;
    }

    public interface OnStateChangedListener {
        /**
         *  -1： 低于平衡点
         *   0:  位于平衡点
         *   1：高于平衡点
         * @param state
         */
        void onStateChanged(int state);
    }
    public LWVerticalSlider(Context context) {
        this(context, null);
    }

    public LWVerticalSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bitmaps are decoded here, for layout inflation and for the one-argument constructor
        // alike. onDraw draws them.
        bgBmp= BitmapFactory.decodeResource(context.getResources(),R.drawable.bg_body_feeling);
        centerBmp=BitmapFactory.decodeResource(context.getResources(),R.drawable.btn_body_feeling);
    }




    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth=getMeasuredWidth();
        viewHight=getMeasuredHeight();
        // With a height of 700, the button is 100 tall and rests with its top at 300.
        btnHight=viewHight/7.0f;
        currentPositionY=viewHight/2.0f-btnHight/2.0f;
        centerPositionY=viewHight/2.0f-btnHight/2.0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){

            case MotionEvent.ACTION_DOWN:
                touchY=event.getY();
                Log.e("LWVerticalSlider","touchY="+touchY);
                // Only a press on the resting button starts a drag. The button's top then jumps to
                // the finger, so a press at 350 moves the top from 300 to 350.
                if(touchY>=centerPositionY&&touchY<=(centerPositionY+btnHight)){
                    touch=true;
                    currentPositionY=touchY;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any release or cancelled gesture snaps the button back to center and reports 0,
                // even if no drag began.
                currentPositionY=centerPositionY;
                touch=false;
                if(mOnStateChangedListener!=null){
                    mOnStateChangedListener.onStateChanged(0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(touch){
                    currentPositionY=event.getY();
                    // Keeps the top between 1 and the height minus the button, so the button stays
                    // inside the view; using 1 rather than 0 keeps onDraw from hiding it.
                    if(currentPositionY<1){
                        currentPositionY=1;
                    }else if(currentPositionY>viewHight-btnHight){
                        currentPositionY=viewHight-btnHight;
                    }
                    if(mOnStateChangedListener!=null){
                        float centerStart=centerPositionY;
                        float centerEnd=centerPositionY+btnHight;
                        // The button's top is compared with the resting band. In the 700 example,
                        // a top under 300 reports 1, 300 to 400 reports 0, and over 400 reports
                        // -1, on every move even when the state is unchanged.
                        if(currentPositionY<centerStart){
                            mOnStateChangedListener.onStateChanged(1);
                        }else if(currentPositionY>=centerStart&&currentPositionY<=centerEnd){
                            mOnStateChangedListener.onStateChanged(0);
                        }else{
                            mOnStateChangedListener.onStateChanged(-1);
                        }
                    }

                }
                break;
        }
        // Every event schedules a redraw, whether or not it was handled. Returning true keeps the
        // gesture's move and up events coming to this view.
        postInvalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("LWVerticalSlider","currentPositionY="+currentPositionY);
        Log.e("LWVerticalSlider","currentPositionY= viewWidth="+viewWidth+",viewHight="+viewHight);

        canvas.drawBitmap(bgBmp,null,new Rect(0,0,(int)viewWidth,(int)viewHight),null);
        // A top under 1 pixel, as before onMeasure sets it, skips the button and leaves only the
        // background.
        if(currentPositionY<1){
            return;
        }
        canvas.drawBitmap(centerBmp,null,new Rect(0,(int)currentPositionY,(int)viewWidth,(int)currentPositionY+(int)btnHight),null);

    }
    OnStateChangedListener onStateChangedListener;
    public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
        this.mOnStateChangedListener = onStateChangedListener;
    }
}
