/*
 * Second compass dialog with two buttons. The view with id compass2_dialogrelative_reset_yes only
 * closes, while compass2_dialogrelative_reset_no posts SettingDialog.CompassDialog2 to the
 * caller's Handler and then closes. init looks up the two clickable RelativeLayouts and four
 * TextViews in compass2_dialog. show() picks the window size by orientation after the base show.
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
import android.widget.TextView;

import com.lwcx.lw139.R;

public class CompassDialog2 extends Dialog {
    private Context context;
    private RelativeLayout relative_reset_yes;
    private RelativeLayout relative_reset_no;

    private TextView tv_setting_word;
    private TextView tv_reset_context;
    private TextView tv_reset_no;
    private TextView tv_reset_yes;
    /**
     * Used only on the no path and must be non-null for that click to work.
     */
    private Handler  handler=null;

    public CompassDialog2(Context context, Handler handler, int themeResId) {
        super(context, themeResId);
        this.context=context;
        this.handler=handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compass2_dialog);
        init();

    }

    private void init() {
        relative_reset_yes = (RelativeLayout) findViewById(R.id.compass2_dialogrelative_reset_yes);
        relative_reset_no = (RelativeLayout) findViewById(R.id.compass2_dialogrelative_reset_no);

        tv_setting_word=(TextView)findViewById(R.id.tv_setting_word);
        tv_reset_context=(TextView)findViewById(R.id.tv_reset_context);
        tv_reset_no=(TextView)findViewById(R.id.tv_reset_no);
        tv_reset_yes=(TextView)findViewById(R.id.tv_reset_yes);

        relative_reset_yes.setOnClickListener(listener);
        relative_reset_no.setOnClickListener(listener);
    }

    private View.OnClickListener listener= new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.compass2_dialogrelative_reset_yes:
                    cancel();
                    break;
                // The two Log.e calls bracket the send. A log that shows the first line without
                // the second means sendEmptyMessage threw, for example on a null handler.
                case R.id.compass2_dialogrelative_reset_no:
                    Log.e("eee","CompassDialog33333333");
                    handler.sendEmptyMessage(SettingDialog.CompassDialog2);
                    Log.e("eee","CompassDialog4444444444444");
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
        super.show();
        // Landscape uses 48% by 42%, e.g. 1920x1080 gives 921x453. Portrait takes the width from
        // size.y and the height from size.x: 1080x1920 gives 768x388. Other orientation values
        // keep the theme's size.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            getWindow().setLayout((int) (size.x * 0.48),
                    (int) (size.y * 0.42 ));
        }else if (orientation == Configuration.ORIENTATION_PORTRAIT){
            getWindow().setLayout((int) (size.y * 0.4),
                    (int) (size.x * 0.36));
        }


    }
}
