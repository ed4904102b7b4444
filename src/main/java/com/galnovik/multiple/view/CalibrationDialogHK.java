/*
 * Two-button dialog that reports the user's choice to the caller's Handler as an empty message.
 * The no button forwards SettingDialog.GEO_Calibrate only while LWAPIManeger reports a connection;
 * otherwise the dialog stays open and just logs. The yes button always sends message 99 and
 * closes. show() sizes the window from the display size and the current orientation after the base
 * show.
 */
package com.galnovik.multiple.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galnovik.lib.LWAPIManeger;
import com.galnovik.multiple.app.Applications;
import com.lwcx.lw139.R;

public class CalibrationDialogHK extends Dialog {
    private Context context;
    private RelativeLayout relative_reset_yes;
    private RelativeLayout relative_reset_no;
    /**
     * Must be non-null before either button is clicked, since both paths call sendEmptyMessage on
     * it.
     */
    private Handler handler=null;

    public CalibrationDialogHK(Context context, Handler handler, int themeResId) {
        super(context, themeResId);
        this.context=context;
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deletecalibration_dialog);
        init();

    }

    private void init() {
        relative_reset_yes = (RelativeLayout) findViewById(R.id.relative_reset_yes);
        relative_reset_no = (RelativeLayout) findViewById(R.id.relative_reset_no);
        relative_reset_yes.setOnClickListener(listener);
        relative_reset_no.setOnClickListener(listener);
    }

    private View.OnClickListener listener= new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relative_reset_no:
                    // When not connected, nothing is sent and cancel() is skipped, so the user has
                    // to choose again.
                    if(LWAPIManeger.getInstance().getConnectStatic()){
                        Log.e("aaa","Applications.isConnect: "+Applications.isConnect);
                        handler.sendEmptyMessage(SettingDialog.GEO_Calibrate);
                        cancel();
                    }else {
                        Log.e("aaa","Applications.isConnect: "+Applications.isConnect);
                    }
                    break;
                case R.id.relative_reset_yes:
                    handler.sendEmptyMessage(99);
                    cancel();
                    break;
            }
        }
    };

    @SuppressLint("NewApi")
    @Override
    public void show() {
        Log.e("aaa","show");
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int orientation = context.getResources().getConfiguration().orientation;

        Point size = new Point();
        m.getDefaultDisplay().getSize(size);
        super.show();
        // Landscape uses 60% width and 46% height, e.g. 1920x1080 gives 1152x496. Portrait takes
        // the width from size.y and the height from size.x: 1080x1920 gives 1920*0.5=960 by
        // 1080*0.46=496, since the casts truncate. For any other orientation value no layout is
        // set and the theme's size stays.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            getWindow().setLayout((int) (size.x * 0.6),
                    (int) (size.y * 0.46 ));
        }else if (orientation == Configuration.ORIENTATION_PORTRAIT){
            getWindow().setLayout((int) (size.y * 0.5),
                    (int) (size.x * 0.46));
        }
    }
}
