/*
 * Yes/no dialog without navigation-bar handling: yes sends an empty message with what 70 to the
 * supplied Handler and cancels, and no only cancels. show() shows the window first and then sizes
 * it by the current orientation.
 */
package com.galnovik.multiple.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lwcx.lw139.R;

public class TransferSDVideoDialog extends Dialog {
    private Context context;

    private RelativeLayout relative_reset_yes,relative_reset_no;

    private Handler handler;

    public TransferSDVideoDialog(Context context,Handler handler, int theme) {
        super(context, theme);
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.transfersdvideo_dialog);

        init();
    }

    private void init(){

        relative_reset_yes = (RelativeLayout) findViewById(R.id.relative_reset_yes);
        relative_reset_no = (RelativeLayout) findViewById(R.id.relative_reset_no);
        relative_reset_yes.setOnClickListener(listener);
        relative_reset_no.setOnClickListener(listener);

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.relative_reset_no:
                    cancel();
                    break;
                case R.id.relative_reset_yes:
                    // handler must be non-null here; the message is queued before the dialog is
                    // cancelled.
                    handler.sendEmptyMessage(70);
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
        // setLayout follows super.show() so that it applies to the window once shown.
        super.show();

        // Portrait swaps the display axes, so both branches give the same size: a 1920 x 1080
        // landscape display and a 1080 x 1920 portrait display both yield 960 x 496 px.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout((int) (size.x * 0.5), (int) (size.y * 0.46)) ;
        }else if (mOrientation == Configuration.ORIENTATION_PORTRAIT){
            getWindow().setLayout((int) (size.y * 0.5), (int) (size.x * 0.46)) ;
        }
    }
}
