/*
 * Shows the controller manual as a single image, using the same next/prev paging logic as the app
 * manual and keeping the screen on and full screen. With one entry in images, curPage can only be
 * 0, so the buttons never change the picture.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lwcx.lw139.R;

public class ManualControllerPageActivity extends Activity{
	private ImageView iv_Help_Back,iv_Help_Page;
	private ImageView iv_Help_Page_Next, iv_Help_Page_Prev;
	private int curPage=0;
	private int images[];
	/**
	 * The paging guards read images.length, so adding drawables here gives more pages.
	 */
	private int images43[] = { 
			R.drawable.manual_controller_page_1};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_manual_controller_page);
		images = images43;
		init();
		iv_Help_Page.setImageResource(images[0]);
	}

	private void init() {
		iv_Help_Page = (ImageView) findViewById(R.id.iv_manual_setup_page);
		iv_Help_Back = (ImageView) findViewById(R.id.iv_manual_controller_back);
		iv_Help_Page_Next = (ImageView) findViewById(R.id.iv_manual_setup_next);
		iv_Help_Page_Prev = (ImageView) findViewById(R.id.iv_manual_setup_prev);
		iv_Help_Page.setOnClickListener(new ClickListener());
		iv_Help_Back.setOnClickListener(new ClickListener());
		iv_Help_Page_Next.setOnClickListener(new ClickListener());
		iv_Help_Page_Prev.setOnClickListener(new ClickListener());
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
				// Finishing returns to ManualActivity, which launched this screen and stays
				// beneath it.
				case R.id.iv_manual_controller_back:
					finish();
					intent = new Intent(ManualControllerPageActivity.this, ManualActivity.class);
					break;
				case R.id.iv_manual_setup_next:
					// With one image, length-1 is 0, so this guard is false; the check below then
					// hides the next button on its first tap.
					if (curPage < images.length-1) {
						curPage++;
						iv_Help_Page.setImageResource(images[curPage]);
						iv_Help_Page_Prev.setVisibility(View.VISIBLE);
					}
					if (curPage == (images.length-1)){
						iv_Help_Page_Next.setVisibility(View.GONE);
					}
					break;
				case R.id.iv_manual_setup_prev:
					if(curPage > 0){
						curPage--;
						iv_Help_Page.setImageResource(images[curPage]);
						iv_Help_Page_Next.setVisibility(View.VISIBLE);
					}
					// curPage stays 0, so a tap on prev simply hides that button.
					if (curPage == 0) {
						iv_Help_Page_Prev.setVisibility(View.GONE);
					}
					break;
				default:
					break;
			}
		}
	}
}
