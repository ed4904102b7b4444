/*
 * Shows a themed dialog whose only control, relative_reset_yes, cancels it. show() reads the
 * display size, brackets super.show() with NavigationBarUtil window calls, and then sizes the
 * window to a fraction of the display.
 */
package com.galnovik.multiple.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galnovik.multiple.utils.NavigationBarUtil;
import com.lwcx.lw139.R;

public class StartFlyTipsDialog  extends Dialog {
    private Context context;

    private RelativeLayout relative_reset_yes;


    int screenWidth = 0;        //屏幕的宽高
    int screenHeight = 0;       //屏幕的宽高

    public StartFlyTipsDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init(), since findViewById only finds views in the content
        // already set.
        this.setContentView(R.layout.startfly_tips_dialog);

        init();
    }

    private void init(){

        relative_reset_yes = (RelativeLayout) findViewById(R.id.relative_reset_yes);
        relative_reset_yes.setOnClickListener(listener);


    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.relative_reset_yes:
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

        // Sizing after super.show() applies to the created window; on a 1920 x 1080 display this
        // gives 652 x 270 px, with the casts truncating.
        getWindow().setLayout((int) (size.x * 0.34), (int) (size.y * 0.25));
    }
}
