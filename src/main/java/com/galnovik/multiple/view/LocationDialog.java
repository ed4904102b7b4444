/*
 * Shows a yes/no dialog from the location_dialog layout and also carries a static helper that
 * deletes a directory tree. Pressing no cancels the dialog. Pressing yes only sends empty message
 * 86 to the caller's Handler, and the dialog stays open until it is cancelled. show() sizes the
 * window from the display according to orientation.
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
import android.widget.TextView;

import com.lwcx.lw139.R;

import java.io.File;

public class LocationDialog extends Dialog{
	private RelativeLayout relative_reset_yes;
	private RelativeLayout relative_reset_no;
	private TextView tv_setting_word,tv_reset_context,tv_reset_no,tv_reset_yes;
	private Context context;
	private Handler handler;

	public LocationDialog(Context context,Handler handler,int theme) {
		super(context,theme);
		this.context=context;
		this.handler=handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_dialog);
		init();
	}
	
	private void init() {
		// Four TextViews are looked up along with the buttons and kept in fields. The buttons are
		// the only views given a listener here.
		relative_reset_yes=(RelativeLayout)this.findViewById(R.id.relative_reset_yes);
		relative_reset_no=(RelativeLayout)this.findViewById(R.id.relative_reset_no);
		tv_setting_word=(TextView)this.findViewById(R.id.tv_setting_word);
		tv_reset_context=(TextView)this.findViewById(R.id.tv_reset_context);
		tv_reset_no=(TextView)this.findViewById(R.id.tv_reset_no);
		tv_reset_yes=(TextView)this.findViewById(R.id.tv_reset_yes);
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
					handler.sendEmptyMessage(86);
					break;
			}
		}
	};
	
	//删除一个目录（可以是非空目录）
	public static void deleteDir(String filedir){
		// A path that does not exist or that names a plain file makes this call do nothing.
		deleteDirWihtFile(new File(filedir));
	}

	// 删除一个目录（可以是非空目录）
	public static void deleteDirWihtFile(File dir){
		// Files are deleted first and subdirectories are handled by recursion, so each directory
		// is emptied before its own delete. The results of delete() are ignored: any entry that
		// remains makes the directory's own delete fail without notice. When listFiles returns
		// null, the code goes straight to that delete.
		if (dir == null || !dir.exists() || !dir.isDirectory())
			return;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files){
				if (file.isFile())
					file.delete(); // 删除所有文件
				else if (file.isDirectory())
					deleteDirWihtFile(file); // 递规的方式删除文件夹
			}
		}
		dir.delete();// 删除目录本身
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void show() {
		WindowManager windowManager=(WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		int orientation=context.getResources().getConfiguration().orientation;
		Point size=new Point();
		windowManager.getDefaultDisplay().getSize(size);
		super.show();
		if(orientation==Configuration.ORIENTATION_LANDSCAPE){
			// Landscape gives x*0.46 by y*0.42, which is 883x453 on 1920x1080. Portrait gives
			// x*0.46 by y*0.46, which is 496x883 on 1080x1920.
			getWindow().setLayout((int)(size.x*0.46), (int)(size.y*0.42));
		}else if(orientation==Configuration.ORIENTATION_PORTRAIT){
			getWindow().setLayout((int)(size.x*0.46), (int)(size.y*0.46));
		}
	}
}
