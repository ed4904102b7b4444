/*
 * Photo deletion confirmation. The yes button posts empty message 16 to the Handler given in the
 * constructor and closes; the no button only closes. The deletion itself is left to whatever
 * handles that message. show() sizes the window after the base show, based on the current
 * orientation.
 */
package com.galnovik.multiple.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lwcx.lw139.R;

/**
 * 删除照片
 */

public class DeletePhotoDialog extends Dialog {
    private Context context;
    private RelativeLayout relative_reset_yes;
    private RelativeLayout relative_reset_no;
    /**
     * Must be non-null only for the yes button, which is its one user.
     */
    private Handler  handler=null;

    public DeletePhotoDialog(Context context, Handler handler,int themeResId) {
        super(context, themeResId);
        this.context=context;
        this.handler=handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deletephoto_dialog);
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
                    cancel();
                    break;
                // The send comes before cancel(); the dialog only reports the choice and deletes
                // nothing itself.
                case R.id.relative_reset_yes:
                    handler.sendEmptyMessage(16);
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
        // Landscape uses 50% by 46%. Portrait uses size.y*0.5 for the width and size.x*0.46 for
        // the height, so a 1080x1920 portrait display gives 960x496, the same as a 1920x1080
        // landscape one. Other orientation values skip setLayout.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            getWindow().setLayout((int) (size.x * 0.5),
                    (int) (size.y * 0.46 ));
        }else if (orientation == Configuration.ORIENTATION_PORTRAIT){
            getWindow().setLayout((int) (size.y * 0.5),
                    (int) (size.x * 0.46));
        }

    }
}
