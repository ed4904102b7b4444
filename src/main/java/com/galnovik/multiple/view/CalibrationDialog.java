/*
 * Full-screen calibration dialog that shows one of two axis images and a cancel area. onCreate
 * inflates the layout and wires the click listener. setVisibility_x and setVisibility_y swap the
 * image, so they work only after the dialog has been shown once and onCreate has run. Cancelling
 * also raises the shared Applications.isCancelTimer flag for other code to read.
 */
package com.galnovik.multiple.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galnovik.multiple.app.Applications;
import com.lwcx.lw139.R;

/**
 * 校准dialog
 */

public class CalibrationDialog extends Dialog {
    private Context context;
    private RelativeLayout relative_cancle;
    private ImageView iv_cali;
    int screenWidth = 0;
    int screenHeight = 0;
    public CalibrationDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calibration_dialog);
        init();
    }

    private void init() {
        relative_cancle = (RelativeLayout) findViewById(R.id.relative_cancle);
        iv_cali = (ImageView) findViewById(R.id.iv_cali);
        relative_cancle.setOnClickListener(listener);
    }

    public void setProgress(int progress) {
    }

    private View.OnClickListener listener= new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Closes the dialog first, then sets the static flag; nothing in this class clears
                // it again.
                case R.id.relative_cancle:
                    cancel();
                    Applications.isCancelTimer =true;
                    break;
            }
        }
    };

    /**
     * iv_cali stays null until onCreate runs inside the first show(), so calling this earlier
     * throws NullPointerException.
     */
    public void setVisibility_x(){
        iv_cali.setImageResource(R.drawable.c_x);
    }
    public void setVisibility_y(){
        iv_cali.setImageResource(R.drawable.c_y);
    }


    @SuppressLint("NewApi")
    @Override
    public void show() {
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        m.getDefaultDisplay().getSize(size);
        // super.show() runs onCreate on first display, so the window is sized after the content
        // view is set. The size is the full getSize result, e.g. 1920x1080.
        super.show();
        getWindow().setLayout(size.x, size.y);
    }
}
