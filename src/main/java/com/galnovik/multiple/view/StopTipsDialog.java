/*
 * Confirmation dialog with a yes area and a no area. Yes posts an empty message with what 89 to
 * the Handler given at construction and then cancels; no only cancels. show() brackets
 * super.show() with the same NavigationBarUtil calls as StartFlyTipsDialog and sizes the window to
 * 38% of each display side.
 */
package com.galnovik.multiple.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galnovik.multiple.utils.NavigationBarUtil;
import com.lwcx.lw139.R;

public class StopTipsDialog  extends Dialog {
    private Context context;

    private RelativeLayout relative_reset_yes;
    private RelativeLayout relative_reset_no;

    int screenWidth = 0;        //屏幕的宽高
    int screenHeight = 0;       //屏幕的宽高

    private Handler handler;

    /**
     * handler must be non-null before the yes area is tapped, since onClick calls it without a
     * check.
     */
    public StopTipsDialog(Context context,Handler handler, int theme) {
        super(context, theme);
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.stop_tips_dialog);

        init();
    }

    private void init(){

        relative_reset_yes = (RelativeLayout) findViewById(R.id.relative_reset_yes);
        relative_reset_yes.setOnClickListener(listener);

        relative_reset_no = (RelativeLayout) findViewById(R.id.relative_reset_no);
        relative_reset_no.setOnClickListener(listener);

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.relative_reset_yes:
                    // sendEmptyMessage only queues the message; the Handler's owner handles what
                    // 89 on its own looper, which is after this click returns when both share the
                    // main thread.
                    handler.sendEmptyMessage(89);
                    cancel();
                    break;
                case R.id.relative_reset_no:
                    cancel();
                    break;
            }
        }
    };

    @Override
    @SuppressLint("NewApi")
    public void show() {

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        int mOrientation = context.getResources().getConfiguration().orientation;
        Point size = new Point();
        d.getSize(size);

        //显示时隐藏导航栏
        NavigationBarUtil.focusNotAle(getWindow());
        super.show();
        NavigationBarUtil.hideNavigationBar(getWindow());
        NavigationBarUtil.clearFocusNotAle(getWindow());

        // On a 1920 x 1080 display this gives 729 x 410 px.
        getWindow().setLayout((int) (size.x * 0.38), (int) (size.y * 0.38));

    }
}
