/*
 * Asks for yes or no with the image_follow_dialog layout. Yes sends empty message 87 to the
 * caller's Handler and then cancels, while no only cancels. The buttons are found and wired in
 * onCreate, which runs on the first show(). show() sizes the window without regard to orientation.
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

public class ImageFollowDialog extends Dialog{

	private RelativeLayout relative_reset_yes;
	private RelativeLayout relative_reset_no;
	private Context context;
	private Handler handler;

	/**
	 * handler is used without a null check when yes is pressed.
	 */
	public ImageFollowDialog(Context context,Handler handler,int theme) {
		super(context,theme);
		this.context=context;
		this.handler=handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_follow_dialog);
		init();
	}
	
	private void init() {
		relative_reset_yes=(RelativeLayout)this.findViewById(R.id.relative_reset_yes);
		relative_reset_no=(RelativeLayout)this.findViewById(R.id.relative_reset_no);
		relative_reset_yes.setOnClickListener(listener);
		relative_reset_no.setOnClickListener(listener);
	}
	
	private View.OnClickListener listener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.relative_reset_no:
					cancel();
					break;
				case R.id.relative_reset_yes:
					handler.sendEmptyMessage(87);
					cancel();
					break;
			}
		}
	};
	
	@SuppressLint("NewApi")
	@Override
	public void show() {
		WindowManager windowManager=(WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		Point size=new Point();
		windowManager.getDefaultDisplay().getSize(size);
		super.show();

		// The window is always 0.38 by 0.58 of the display's current x and y, whatever the
		// orientation. That gives 729x626 on 1920x1080 but 410x1113 on 1080x1920.
		getWindow().setLayout((int)(size.x*0.38), (int)(size.y*0.58));
	}

}
