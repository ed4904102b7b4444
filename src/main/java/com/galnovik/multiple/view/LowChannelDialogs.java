/*
 * Shows a fixed layout in a dialog whose two clickable regions both just cancel it. The views are
 * found and wired in onCreate, which runs on the first show, and show() then sizes the window to a
 * fraction of the default display.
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

import com.lwcx.lw139.R;

public class LowChannelDialogs extends Dialog {
    private Context context;
    private RelativeLayout relative_reset_yes;
    private RelativeLayout relative_reset_no;
    private Handler handler;
    /**
     * Both button ids lead to cancel(), so either press closes the dialog the same way and fires
     * any cancel listener.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.relative_reset_no:
                    cancel();
                    break;

                case R.id.relative_reset_yes:
                    cancel();
                    break;


            }
        }
    };

    public LowChannelDialogs(Context context, int theme) {
        super(context, theme);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init(), since findViewById searches this content and would
        // otherwise find nothing.
        setContentView(R.layout.low_channel_dialog);
        init();
    }

    private void init() {
        relative_reset_yes = findViewById(R.id.relative_reset_yes);
        relative_reset_no = findViewById(R.id.relative_reset_no);
        relative_reset_yes.setOnClickListener(listener);
        relative_reset_no.setOnClickListener(listener);
    }

    @SuppressLint("NewApi")
    public void show() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        Display display = windowManager.getDefaultDisplay();
        display.getSize(outSize);//表示的是总体尺寸
        super.show();
        // Width and height are each 46% of the display, truncated; on 1920x1080 the window becomes
        // 883 by 496 pixels.
        getWindow().setLayout((int) (outSize.x * 0.46), (int) (outSize.y * 0.46));

    }


}
