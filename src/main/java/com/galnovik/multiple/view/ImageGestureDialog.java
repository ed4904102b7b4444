/*
 * Asks for yes or no with the image_gest_dialog layout. Yes sends empty message 88 to the caller's
 * Handler and then cancels, while no only cancels. onCreate runs on the first show() and finds and
 * wires the two buttons. show() calls NavigationBarUtil.focusNotAle before super.show() and
 * hideNavigationBar then clearFocusNotAle after it. It then sizes the window according to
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

import com.galnovik.multiple.utils.NavigationBarUtil;
import com.lwcx.lw139.R;

public class ImageGestureDialog extends Dialog{
	
	private RelativeLayout relative_reset_yes;
	private RelativeLayout relative_reset_no;
	private Context context;
	private Handler handler;

	/**
	 * handler must be non-null by the time yes is pressed, since the click sends to it unchecked.
	 */
	public ImageGestureDialog(Context context,Handler handler,int theme) {
		super(context,theme);
		this.context=context;
		this.handler=handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_gest_dialog);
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
					handler.sendEmptyMessage(88);
					cancel();
					break;
			}
		}
	};
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void show() {
		WindowManager windowManager=(WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		// Orientation is read from the Context given to the constructor, before the dialog is
		// shown.
		int orientation=context.getResources().getConfiguration().orientation;
		Point size=new Point();
		// getSize fills size with the display's width and height in pixels for its current
		// rotation.
		windowManager.getDefaultDisplay().getSize(size);
		NavigationBarUtil.focusNotAle(getWindow());
		super.show();
		NavigationBarUtil.hideNavigationBar(getWindow());
		NavigationBarUtil.clearFocusNotAle(getWindow());
		if(orientation==Configuration.ORIENTATION_LANDSCAPE){
			// In landscape the window is x*0.38 by y*0.58, so a 1920x1080 display gives 729 by
			// 626.
			getWindow().setLayout((int)(size.x*0.38), (int)(size.y*0.58));
		}else if(orientation==Configuration.ORIENTATION_PORTRAIT){
			// Portrait takes the same factors of the long and short sides, so the size matches
			// landscape: on 1080x1920 that gives 1920*0.38=729 by 1080*0.58=626. Other
			// orientations keep the theme's size.
			getWindow().setLayout((int)(size.y*0.38), (int)(size.x*0.58));
		}
	}

}
