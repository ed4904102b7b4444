/*
 * Confirm/cancel dialog for compass calibration. The yes button posts SettingDialog.GEO_Calibrate
 * to the Handler passed in the constructor and closes; the no button only closes. After
 * super.show() the window is sized to 46% of each display dimension, whatever the orientation.
 */
package com.galnovik.multiple.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lwcx.lw139.R;

public class CompassDialog extends Dialog {
    private Context context;
    private RelativeLayout relative_yes;
    /**
     * Needed only on the yes path; a null handler makes that click throw.
     */
    private Handler handler=null;
    private RelativeLayout relative_no;
    int screenWidth = 0;
    int screenHeight = 0;
    public CompassDialog(Context context, Handler handler, int themeResId) {
        super(context, themeResId);
        this.context=context;
        this.handler=handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compass_dialog);
        init();

    }

    private void init() {
        relative_yes = (RelativeLayout) findViewById(R.id.CompassDialogrelative_reset_yes);
        relative_no = (RelativeLayout) findViewById(R.id.CompassDialogrelative_reset_no);
        relative_yes.setOnClickListener(listener);
        relative_no.setOnClickListener(listener);
    }

    private View.OnClickListener listener= new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.CompassDialogrelative_reset_no:
                    cancel();
                    break;
                // The message is sent before cancel(); the dialog itself does no calibration, it
                // only reports the choice.
                case R.id.CompassDialogrelative_reset_yes:
                    handler.sendEmptyMessage(SettingDialog.GEO_Calibrate);
                    cancel();
                    break;
            }
        }
    };

    @SuppressLint("NewApi")
    @Override
    public void show() {
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        Point size = new Point();
        m.getDefaultDisplay().getSize(size);
        super.show();
        // E.g. 1920x1080 gives 883x496, since 1920*0.46=883.2 and 1080*0.46=496.8 are truncated.
        getWindow().setLayout((int) (size.x * 0.46), //设置dialog大小
                (int) (size.y * 0.46 ));
    }
}
