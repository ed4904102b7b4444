/*
 * Dialog with a yes area and a no area. No cancels it, while yes calls the OnJumpWeb callback only
 * when one has been set and leaves the dialog open. show() displays the window and then sizes it
 * to 62% of the display width and 22% of its height.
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

import com.lwcx.lw139.R;

public class UpDataVersionDialog extends Dialog {
    private Context context;

    private RelativeLayout relative_reset_yes,relative_reset_no;

    private TextView tv_setting_word,tv_reset_context,tv_reset_no,tv_reset_yes;

    /**
     * Read at click time, so the callback may be set before or after show(); null makes the yes
     * area do nothing.
     */
    private OnJumpWeb mJump = null;

    public UpDataVersionDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.updataversion_dialog);

        init();
    }

    private void init() {

        relative_reset_yes = (RelativeLayout) findViewById(R.id.relative_reset_yes);
        relative_reset_no = (RelativeLayout) findViewById(R.id.relative_reset_no);
        tv_setting_word = (TextView) findViewById(R.id.tv_setting_word);
        tv_reset_context = (TextView) findViewById(R.id.tv_reset_context);
        tv_reset_no = (TextView) findViewById(R.id.tv_reset_no);
        tv_reset_yes = (TextView) findViewById(R.id.tv_reset_yes);
        relative_reset_yes.setOnClickListener(listener);
        relative_reset_no.setOnClickListener(listener);

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relative_reset_no:
                    cancel();
                    break;
                case R.id.relative_reset_yes:
                    // No cancel() follows, so closing the dialog after the jump is left to the
                    // callback or the user.
                    if(mJump != null){
                        mJump.jumpWeb();
                    }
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

        super.show();

        // On a 1920 x 1080 display this gives 1190 x 237 px, with the casts truncating 1190.4 and
        // 237.6.
        getWindow().setLayout((int) (size.x * 0.62), (int) (size.y * 0.22));
    }

    public void setOnJumpWeb(OnJumpWeb mJump){
        this.mJump = mJump;
    }

    /**
     * Callback for the yes area; it receives no arguments, so an implementation that needs the
     * dialog must hold its own reference.
     */
    public interface OnJumpWeb {
        void jumpWeb();
    }
}
