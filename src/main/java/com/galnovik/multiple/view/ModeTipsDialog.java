/*
 * Shows a one-button tip dialog whose message text the caller can replace. The text view and
 * button are bound in onCreate, which runs on the first show, so setTextContent takes effect only
 * after that. show() brackets super.show() with navigation-bar calls and then sizes the window to
 * part of the display.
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
import android.widget.TextView;

import com.galnovik.multiple.utils.NavigationBarUtil;
import com.lwcx.lw139.R;

public class ModeTipsDialog extends Dialog {
    private Context context;
    private RelativeLayout relative_reset_yes;
    int screenWidth = 0;
    int screenHeight = 0;
    private TextView tv_set_context;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.relative_reset_yes:
                    cancel();
                    break;

            }
        }
    };

    public ModeTipsDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mode_tips_dialog);
        init();
    }

    private void init() {

        relative_reset_yes = (RelativeLayout) findViewById(R.id.relative_reset_yes);
        relative_reset_yes.setOnClickListener(listener);
        tv_set_context = (TextView) findViewById(R.id.tv_set_context);
    }

    /**
     * Does nothing when the string is null, or when called before the first show(), because
     * tv_set_context is bound only in init().
     */
    public void  setTextContent(String string){
        if(tv_set_context!=null&&string!=null){
            tv_set_context.setText(string);

        }

    }

    @SuppressLint("NewApi")
    public void show() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int orientation = context.getResources().getConfiguration().orientation;
        Point outSize = new Point();
        Display display = windowManager.getDefaultDisplay();
        display.getSize(outSize);//表示的是总体尺寸
        // focusNotAle is applied before super.show(); the hide and clear calls follow, acting on
        // the window once it is showing.
        NavigationBarUtil.focusNotAle(getWindow());
        super.show();
        NavigationBarUtil.hideNavigationBar(getWindow());
        NavigationBarUtil.clearFocusNotAle(getWindow());
        // This is 34% of the width and 30% of the height; on 1920x1080 that is 652 by 324 pixels
        // after truncation.
        getWindow().setLayout((int) (outSize.x * 0.34), (int) (outSize.y * 0.3));

    }

}
