/*
 * Presents the main warning layout as a dialog with two clickable regions, and each of them just
 * cancels it. onCreate inflates the layout and hooks up the click listener. The overridden show()
 * reads the default display size so the window can be resized once it is shown.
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

public class MainWarningDialog extends Dialog {
    private Context context;
    private RelativeLayout relative_reset_yes;
    private RelativeLayout relative_reset_no;
    private Handler handler;
    /**
     * Yes and no are handled the same way here: each calls cancel(), so callers cannot tell which
     * one was pressed.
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

    public MainWarningDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_warning_dialog);
        init();
    }

    /**
     * Runs after setContentView; both ids must exist in this layout, or setOnClickListener throws
     * on a null view.
     */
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
        // Applied after super.show(), so it replaces the size the window got when shown; at
        // 1280x720 this gives 588 by 331.
        getWindow().setLayout((int) (outSize.x * 0.46), (int) (outSize.y * 0.46));

    }


}
