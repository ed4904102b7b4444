/*
 * Asks for yes or no with the deletevideo_dialog layout and reports a yes to the Handler passed
 * in. Yes sends empty message 32 and then cancels, while no only cancels. The buttons are looked
 * up and wired in onCreate, which Dialog runs on the first show(). show() then sizes the window
 * from the display and the current orientation.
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

public class DeleteVideoDialog extends Dialog{
	
	private RelativeLayout relative_reset_yes;
	private RelativeLayout relative_reset_no;
	private Context context;
	private Handler handler;

	/**
	 * handler must not be null before yes is pressed, because the click sends to it unchecked.
	 * theme is the style resource given to Dialog.
	 */
	public DeleteVideoDialog(Context context,Handler handler,int theme) {
		super(context,theme);
		this.context=context;
		this.handler=handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deletevideo_dialog);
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
					handler.sendEmptyMessage(32);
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
		int orientation=context.getResources().getConfiguration().orientation;
		Point size=new Point();
		windowManager.getDefaultDisplay().getSize(size);
		super.show();
		// The window is sized after super.show(). Both orientations give the long side times 0.5
		// by the short side times 0.46, for example 960x496 on a 1080x1920 portrait screen. Other
		// orientations keep the theme's size.
		if(orientation==Configuration.ORIENTATION_LANDSCAPE){
			getWindow().setLayout((int)(size.x*0.5), (int)(size.y*0.46));
		}else if(orientation==Configuration.ORIENTATION_PORTRAIT){
			getWindow().setLayout((int)(size.y*0.5), (int)(size.x*0.46));
		}
	}

}
