/*
 * Full-screen flight record page with a single return icon. Both the icon and the Back key finish
 * the page, clear Applications.isClickMV and open HelpActivityMr100 with a slide animation.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.utils.ApplicationUtils;
import com.lwcx.lw139.R;

/**
 * 飞行记录
 */

public class FlightRecordActivity extends Activity implements View.OnClickListener {
    private ImageView iv_return;
    public static final String TAG = "FlightRecordActivity";
    private int screenWidth, screenHeight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ApplicationUtils.FullScreen(this);
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Width includes the navigation bar height, for example 1794 + 126 = 1920. The sum is
        // logged next to the raw width.
        screenWidth = dm.widthPixels + ApplicationUtils.getNavigationBarHeight(this);
        Log.e(TAG, "screenWidth==" + screenWidth + "   ===" + dm.widthPixels);
        screenHeight = dm.heightPixels;
        setContentView(R.layout.flight_record);
        widget_init();
    }

    private void widget_init() {
        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_return.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                // The icon reuses the Back path, so both exits share the same navigation.
                onBackPressed();
                break;
            default:
                break;
        }


    }

    @Override
    protected void onStop() {

        super.onStop();
        Log.e(TAG, "onStop()");

    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity. startIntent then starts
        // HelpActivityMr100, so Back always leads to the help menu instead of the previous screen.
        super.onBackPressed();
        Log.e(TAG, "onBackPressed()");
        // Shared flag cleared whenever this screen is left.
        Applications.isClickMV = false;
        startIntent(HelpActivityMr100.class);
    }

    /**
     * Finishes first, then starts the target and applies a slide-in-from-left transition.
     */
    private void startIntent(Class<?> cls) {
        finish();
        Intent intent = new Intent();
        intent.setClass(FlightRecordActivity.this, cls);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }


}
