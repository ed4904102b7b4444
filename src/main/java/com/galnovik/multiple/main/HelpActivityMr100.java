/*
 * Full-screen help menu with four entries: back to HomeActivityNew, the guide
 * (InstructionActivity), the flight record (FlightRecordActivity) and flying (LW93MainActivity). A
 * tap on any entry finishes this activity and starts the target with a slide animation. The Back
 * key goes to HomeActivityNew without that animation. FlightRecordActivity returns here through
 * its own Back handling.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galnovik.multiple.utils.ApplicationUtils;
import com.lwcx.lw139.R;

public class HelpActivityMr100 extends Activity {
    private ImageView iv_back;
    private RelativeLayout re_guide, re_fly_record, re_fly;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /*去掉标题栏和状态栏*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Applied after the window flags and before the layout is set.
        ApplicationUtils.FullScreen(this);

        setContentView(R.layout.activity_home_new);
        initHomeBtn();
    }

    /**
     * All four views share one listener that dispatches on the view id.
     */
    private void initHomeBtn() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(listener);
        re_guide = (RelativeLayout) findViewById(R.id.re_guide);
        re_guide.setOnClickListener(listener);
        re_fly_record = (RelativeLayout) findViewById(R.id.re_fly_record);
        re_fly_record.setOnClickListener(listener);
        re_fly = (RelativeLayout) findViewById(R.id.re_fly);
        re_fly.setOnClickListener(listener);
    }


    /**
     * Maps each clicked view id to its destination. Unknown ids do nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    startIntent(HomeActivityNew.class);
                    break;
                case R.id.re_guide:
                    startIntent(InstructionActivity.class);
                    break;
                case R.id.re_fly_record:
                    startIntent(FlightRecordActivity.class);
                    break;
                case R.id.re_fly:
                    startIntent(LW93MainActivity.class);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Finishing first removes this menu from the back stack. The transition is applied after
     * startActivity so the new screen slides in from the left.
     */
    private void startIntent(Class<?> cls) {
        finish();
        Intent intent = new Intent();
        intent.setClass(HelpActivityMr100.this, cls);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and goes through the two-argument startIntent, which skips the slide
        // transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.startIntent(HelpActivityMr100.this, HomeActivityNew.class);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Same navigation as startIntent(Class) but without overriding the transition.
     */
    private void startIntent(Activity packageContext, Class<?> cls) {
        finish();
        startActivity(new Intent(packageContext, cls));
    }

    /**
     * Delayed variant: a new thread sleeps 10 ms, then finishes this activity and starts the
     * target from that thread.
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


}
