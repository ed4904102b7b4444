/*
 * Single-button connection notice; its button only closes the dialog. show() calls
 * NavigationBarUtil.focusNotAle before the base show and hideNavigationBar plus clearFocusNotAle
 * after it. It then sets the window to a fixed fraction of the display.
 */
package com.galnovik.multiple.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galnovik.multiple.utils.NavigationBarUtil;
import com.lwcx.lw139.R;

/**
 * 飞机连接
 */

public class ConnectDialog extends Dialog {
    private Context context;
    private RelativeLayout relative_reset_yes;
    int screenWidth = 0;
    int screenHeight = 0;
    public ConnectDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_dialog);
        init();

    }

    private void init() {
        relative_reset_yes = (RelativeLayout) findViewById(R.id.relative_reset_yes);
        relative_reset_yes.setOnClickListener(listener);
    }

    private View.OnClickListener listener= new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relative_reset_yes:
                    cancel();
                    break;
            }
        }
    };

    @SuppressLint("NewApi")
    @Override
    public void show() {
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int orientation = context.getResources().getConfiguration().orientation;

        Point size = new Point();
        m.getDefaultDisplay().getSize(size);
        // focusNotAle is applied before the window appears; the clearing call comes only after
        // hideNavigationBar has run on the shown window.
        NavigationBarUtil.focusNotAle(getWindow());
        super.show();
        NavigationBarUtil.hideNavigationBar(getWindow()); //隐藏虚拟按键
        NavigationBarUtil.clearFocusNotAle(getWindow());

        // 40% by 42% of the display, e.g. 1920x1080 gives 768x453 after truncating 453.6. Both
        // values come from getSize, not from the screenWidth/screenHeight fields.
        getWindow().setLayout((int) (size.x * 0.4), //设置dialog大小
                (int) (size.y * 0.42 ));

    }
}
