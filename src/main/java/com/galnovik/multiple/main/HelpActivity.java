/*
 * Full-screen paged help guide. MyScrollLayout holds the pages, and a LinearLayout holds one
 * indicator ImageView per page. Swipes report the new page through OnViewChange, and indicator
 * clicks snap the layout. Both paths go through setCurPoint, which disables the current indicator
 * to mark it and updates the "n/8" counter. The Back key and the back icon both finish this
 * activity and open HomeActivityNew.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.genius.scroll.MyScrollLayout;
import com.genius.scroll.OnViewChangeListener;
import com.lwcx.lw139.R;

public class HelpActivity extends Activity implements OnViewChangeListener, View.OnClickListener {
    private MyScrollLayout mScrollLayout;
    /**
     * Indicators indexed by page. The single disabled one marks the current page.
     */
    private ImageView[] mImageViews;
    private int mViewCount;
    /**
     * Index of the current page, starting at 0.
     */
    private int mCurSel;
    private TextView tv_help_cur_count;
    private ImageView iv_help_backing_icon=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /*去掉标题栏和状态栏*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

       setContentView(R.layout.activity_help1);
        init();
        Log.v("@@@@@@", "this is in  SwitchViewDemoActivity onClick()");
    }


    private void init() {
        tv_help_cur_count= (TextView)findViewById(R.id.tv_help_cur_count);
        iv_help_backing_icon=(ImageView)findViewById(R.id.iv_help_backing_icon);
        iv_help_backing_icon.setOnClickListener(new ClickListener());
        mScrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llayout);
        // The page count comes from the scroll layout, so the indicator layout needs at least that
        // many ImageView children.
        mViewCount = mScrollLayout.getChildCount();
        mImageViews = new ImageView[mViewCount];
        for (int i = 0; i < mViewCount; i++) {
            mImageViews[i] = (ImageView) linearLayout.getChildAt(i);
            mImageViews[i].setEnabled(true);
            mImageViews[i].setOnClickListener(this);
            // The tag stores the page index, which onClick reads back.
            mImageViews[i].setTag(i);
        }
        // The first page starts selected. The counter text is not set here, so its first value
        // comes from the layout.
        mCurSel = 0;
        mImageViews[mCurSel].setEnabled(false);
        mScrollLayout.SetOnViewChangeListener(this);
    }


    private void setCurPoint(int index) {
        // Out-of-range or unchanged indexes are ignored, so repeated callbacks for the same page
        // do nothing.
        if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
            return;
        }
        mImageViews[mCurSel].setEnabled(true);
        mImageViews[index].setEnabled(false);
        mCurSel = index;
        // The labels assume eight pages. Index 6 shows "7/8", and any index of 7 or more shows
        // "8/8".
        if (index==0){
            tv_help_cur_count.setText("1/8");
        }else if( index==1){
            tv_help_cur_count.setText("2/8");
        }else if (index==2){
            tv_help_cur_count.setText("3/8");
        }else if (index==3){
            tv_help_cur_count.setText("4/8");
        }
       else if (index==4){
            tv_help_cur_count.setText("5/8");
        }
        else if (index==5){
            tv_help_cur_count.setText("6/8");
        }
        else if (index==6){
            tv_help_cur_count.setText("7/8");
        }
        else {
            tv_help_cur_count.setText("8/8");
        }

        Log.e("", "index==" + index);
    }

    @Override
    public void OnViewChange(int page) {
        setCurPoint(page);
    }

    @Override
    public void onClick(View v) {
        // Only indicator views use this listener, and each one carries its Integer index as its
        // tag.
        int pos = (Integer) (v.getTag());
        setCurPoint(pos);
        // setCurPoint marks the indicator first. If snapToScreen then reports OnViewChange for the
        // same page, setCurPoint returns early because mCurSel already equals pos.
        mScrollLayout.snapToScreen(pos);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by a jump to HomeActivityNew. For HOME, the task is moved
        // back and the event still reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.startIntent(HelpActivity.this, HomeActivityNew.class);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Finishes this activity, then starts the target without a custom transition.
     */
    private void startIntent(Activity packageContext, Class<?> cls) {
        finish();
        startActivity(new Intent(packageContext, cls));
    }

    /**
     * Variant that waits 10 ms on a new thread, then finishes this activity and starts the target
     * from that thread.
     */
    private void StartIntent(final Context packageContext, final Class<?> cls) {
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(10L);  // millisecond
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finish();
                Intent intent = new Intent(packageContext, cls);
                startActivity(intent);
            }
        }.start();
    }

    /**
     * 点击事件
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Same navigation as the Back key.
                case R.id.iv_help_backing_icon:
                    startIntent(HelpActivity.this, HomeActivityNew.class);
                    break;

                default:
                    break;
            }

        }

    }

}
