/*
 * Shows the horizontal_ca_dialog layout with no buttons wired, as a window a fifth of the display
 * wide and a quarter of it high. show() calls NavigationBarUtil.focusNotAle on the window before
 * super.show(), then calls hideNavigationBar and clearFocusNotAle after it, in that order.
 */
package com.galnovik.multiple.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.galnovik.multiple.utils.NavigationBarUtil;
import com.lwcx.lw139.R;

public class HorizontalCalibrationDialog extends Dialog {
	private Context context;
	int screenWidth=0;
	int screenHeight=0;
	public HorizontalCalibrationDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.horizontal_ca_dialog);
		init();
	}
	private void init() {
	}
	
	private View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				default:
					break;
			}
		}
	};
	
	@SuppressLint("NewApi")
	@Override
	public void show() {
		WindowManager windowManager=(WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		int orientation=context.getResources().getConfiguration().orientation;
		Point size=new Point();
		windowManager.getDefaultDisplay().getSize(size);
		NavigationBarUtil.focusNotAle(getWindow());
		super.show();
		NavigationBarUtil.hideNavigationBar(getWindow());
		NavigationBarUtil.clearFocusNotAle(getWindow());
		// The size comes from the display's pixel size with no orientation check, so a 1920x1080
		// display gives 384 by 270.
		getWindow().setLayout((int)(size.x*0.2), (int)(size.y*0.25));
	}

}
