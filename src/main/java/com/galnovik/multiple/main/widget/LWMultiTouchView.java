/*
 * Turns touches into a zoom level and a normalized zoom center, and reports both to a
 * ZoomListener. dispatchTouchEvent counts fingers from the down and pointer events. With two or
 * more fingers, a change in finger spacing of more than 51 pixels calls zoomPic, which steps the
 * zoom by 0.1 within 1 to maxZoomNumber. With one finger, movement shifts cbPointF, which is kept
 * within 0 to 1 on each axis. Pans rely on onMeasure, which creates cbPointF and sets the size
 * used to normalize them.
 */
package com.galnovik.multiple.main.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 此类用来多点触控图片的缩放
 *
 */
public class LWMultiTouchView extends View {
  /**
   * 两点的距离
   */
  float oldDist;
  /**
   * 判断是否为多点触摸
   */
  private boolean twoFinger=false;
  /**
   * 判断触摸者的手指个数
   */
  private int fingerCount = 0;
  private int viewWidth=0;
  private int viewHeight=0;
  private PointF oldPoint;
  /**
   * This is the normalized zoom center given to the listener. The same instance is changed in
   * place on every pan and replaced with (0.5, 0.5) on each measure.
   */
  private PointF cbPointF;
  private boolean hadOldPoint=false;
  ZoomListener zoomListener;
  public interface ZoomListener{
    /**
     * 当放大时的手势监听
     * @param zoomNumber 放大的比例
     * @param zoomPoint 放大的中心点
     */
    public void zoomNumber(float zoomNumber,PointF zoomPoint);
  }

  /** 当前的放大比例 */
  private float currentZoomNumber=1;
  /** 最大可放大的比例 */
  private float maxZoomNumber = 4;

  public LWMultiTouchView(Context context) {
    this(context,null);
  }

  public LWMultiTouchView(Context context, AttributeSet attrs) {
    this(context,attrs,0);
  }

  public LWMultiTouchView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Only viewWidth and viewHeight take these sizes; the measured dimensions stay as
    // super.onMeasure set them.
    int width=getMySize(widthMeasureSpec);
    int height=getMySize(heightMeasureSpec);

    viewWidth=width;
    viewHeight=height;
    // Remeasuring recenters the zoom point and discards any pan.
    cbPointF=new PointF(0.5f,0.5f);
    Log.e("aaaaa","onMeasure width="+width);
    Log.e("aaaaa","onMeasure height="+height);
  }
  /**
   * Falls back to 450 pixels when the size is not exact. AT_MOST 300 gives 300, AT_MOST 1080 gives
   * 450, UNSPECIFIED gives 450 and EXACTLY 1080 gives 1080.
   */
  private int getMySize(int measureSpec) {
    int result =  450;
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);
    switch (specMode) {
      case MeasureSpec.AT_MOST:
        result = Math.min(result, specSize);
        break;
      case MeasureSpec.EXACTLY:
        result = specSize;
        break;
      case MeasureSpec.UNSPECIFIED:
        break;
    }
    return result;
  }

  /**
   * zoomPic sets this to its direction, and it is cleared to 0 when a pointer lifts.
   */
  int action = 0;
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    /** (event.getAction() & MotionEvent.ACTION_MASK)为获得多点触摸事件的action*/
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      // 多点触摸屏幕开始
      case MotionEvent.ACTION_POINTER_DOWN:
        Log.e("aaaaa", "zoomNumber=ACTION_POINTER_DOWN");
        twoFinger = true;
        // This is the baseline for the pinch; each zoom step moves it to the spacing at that step.
        oldDist = spacing(event);
        fingerCount++;
        break;
      // 多点触摸屏幕结束
      case MotionEvent.ACTION_POINTER_UP:
        Log.e("aaaaa","zoomNumber=ACTION_POINTER_UP");
        twoFinger = false;
        fingerCount--;
        // The one-finger pan that follows starts from a fresh point, not one from before the pinch.
        hadOldPoint=false;
        action = 0;
        switch (event.getAction()) {
          case MotionEvent.ACTION_MOVE:
            break;

          case MotionEvent.ACTION_UP:

            break;
          default:
            break;
        }
        break;
      case MotionEvent.ACTION_DOWN:
        Log.e("aaaaa","zoomNumber=ACTION_DOWN");
        // ACTION_UP leaves fingerCount as it is, so this reset is what starts each gesture at one
        // finger.
        fingerCount=1;
        break;
      case MotionEvent.ACTION_UP:
        Log.e("aaaaa","zoomNumber=ACTION_UP");
        hadOldPoint=false;
        break;
      case MotionEvent.ACTION_MOVE:
        // The spacing must differ from oldDist by more than 51 pixels. For example, 200 to 252
        // zooms in one step, while 200 to 250 does nothing. oldDist moves only when a step fires,
        // so slow pinches add up.
        if(fingerCount>=2){
          // 容错处理，防止抖动
          float newDist = spacing(event);
          if (newDist > oldDist + 1) {
            float gap = newDist - oldDist - 1;
            if (gap > 50) {
              zoomPic(event, 2);
              oldDist = newDist;
            }
          }
          if (newDist < oldDist - 1) {
            float gap = oldDist - 1 - newDist;
            if (gap > 50) {
              zoomPic(event, 1);
              oldDist = newDist;
            }
          }
        }else if(fingerCount==1){
          if(hadOldPoint){
            PointF newPoint=new PointF();
            newPoint.set(event.getX(),event.getY());
            // Horizontal motion moves the center opposite to the finger, while vertical motion
            // follows it. With viewWidth 450, a 45-pixel drag to the left adds 0.1 to x. Each
            // branch clamps only the edges it moves toward.
            if(oldPoint.x>newPoint.x){
              //移动手指向左移动了
              if(oldPoint.y>newPoint.y){
                //移动手指向上移动了
                float widthJuli=oldPoint.x-newPoint.x;
                float heightJuli=oldPoint.y-newPoint.y;
                float widthPercent=widthJuli/viewWidth;
                float heightPercent=heightJuli/viewHeight;
                cbPointF.x=cbPointF.x+widthPercent;
                cbPointF.y=cbPointF.y-heightPercent;
                if(cbPointF.x>1){
                  cbPointF.x=1;
                }
                if(cbPointF.y<0){
                  cbPointF.y=0;
                }

              }else{
                //移动手指向下移动了
                float widthJuli=oldPoint.x-newPoint.x;
                float heightJuli=newPoint.y-oldPoint.y;
                float widthPercent=widthJuli/viewWidth;
                float heightPercent=heightJuli/viewHeight;
                cbPointF.x=cbPointF.x+widthPercent;
                cbPointF.y=cbPointF.y+heightPercent;
                if(cbPointF.x>1){
                  cbPointF.x=1;
                }
                if(cbPointF.y>1){
                  cbPointF.y=1;
                }
              }
            }else{
              //移动手指向右移动了
              if(oldPoint.y>newPoint.y){
                //移动手指向上移动了
                float widthJuli=newPoint.x-oldPoint.x;
                float heightJuli=oldPoint.y-newPoint.y;
                float widthPercent=widthJuli/viewWidth;
                float heightPercent=heightJuli/viewHeight;
                cbPointF.x=cbPointF.x-widthPercent;
                cbPointF.y=cbPointF.y-heightPercent;
                if(cbPointF.x<0){
                  cbPointF.x=0;
                }
                if(cbPointF.y<0){
                  cbPointF.y=0;
                }

              }else{
                //移动手指向下移动了
                float widthJuli=newPoint.x-oldPoint.x;
                float heightJuli=newPoint.y-oldPoint.y;
                float widthPercent=widthJuli/viewWidth;
                float heightPercent=heightJuli/viewHeight;
                cbPointF.x=cbPointF.x-widthPercent;
                cbPointF.y=cbPointF.y+heightPercent;
                if(cbPointF.x<0){
                  cbPointF.x=0;
                }
                if(cbPointF.y>1){
                  cbPointF.y=1;
                }
              }
            }

            // The next move is measured from here, so each event adds only its own increment.
            oldPoint=newPoint;

          }else{
            // The first move of a pan only records its start; the unchanged center is still
            // reported below.
            hadOldPoint=true;
            oldPoint=new PointF(event.getX(),event.getY());
          }

          zoomListener.zoomNumber(currentZoomNumber,cbPointF);



        }
        break;
    }
    // Returning true without calling super consumes every event, so this view's onTouchEvent and
    // touch listeners never run.
    return true;
  }
  /**
   * 计算两个手指间的距离
   * @param event 传入的event
   * @return 两点的距离
   */
  private float spacing(MotionEvent event) {
    // Reads pointers 0 and 1, so the event must hold two pointers. It is reached only on a pointer
    // down or with fingerCount at 2 or more.
    float x = event.getX(0) - event.getX(1);
    float y = event.getY(0) - event.getY(1);
    return (float) Math.sqrt(x * x + y * y);
  }
  /** 求两点间的距离 */
  private float sqrtXY(float x,float y){
    return (float) Math.sqrt(x*x+y*y);
  }

  /**
   * 开始缩放
   * @param event 触摸事件
   * @param upOrDown 放大或缩小的类型
   */
  public void zoomPic(MotionEvent event, int upOrDown) {
    // Steps are 0.1, and each step is clamped to [1, maxZoomNumber], so float rounding cannot
    // carry the value past either limit.
    action = upOrDown;
    // upOrDown 1 zooms out and 2 zooms in; any other value changes nothing and reports nothing.
    // Going from 1 to the maximum of 4 takes 30 steps.
    if (action == 1) {
      // 缩小
      if(currentZoomNumber>1){
        currentZoomNumber=Math.max(1,currentZoomNumber-0.1f);
      }else{
        currentZoomNumber=1;
      }
      zoomListener.zoomNumber(currentZoomNumber,cbPointF);
    }
    if (action == 2) {
      // 放大
      if(currentZoomNumber<maxZoomNumber){
        currentZoomNumber=Math.min(maxZoomNumber,currentZoomNumber+0.1f);
      }else{
        currentZoomNumber=maxZoomNumber;
      }
      zoomListener.zoomNumber(currentZoomNumber,cbPointF);

    }

  }


  /**
   * Must be set before touches arrive, because zoomPic and the pan call the listener directly.
   */
  public void setZoomListener(ZoomListener zoomListener) {
    this.zoomListener = zoomListener;
  }
}
