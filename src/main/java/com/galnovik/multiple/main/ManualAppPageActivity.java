/*
 * Steps through five manual images with next and prev buttons, tracking the shown image in
 * curPage. Only buttons that can move further stay visible: next is hidden on the last image and
 * prev on the first. The screen stays on and runs full screen while open.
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

public class ManualAppPageActivity extends Activity{
	private ImageView iv_Help_Back,iv_Help_Page;
	private ImageView iv_Help_Page_Next, iv_Help_Page_Prev;
	/**
	 * Index into images, kept between 0 and images.length-1 by the guards in ClickListener.
	 */
	private int curPage=0;
	private int images[];
	private int images43[] = { 
			R.drawable.manual_app_page_1,R.drawable.manual_app_page_2,R.drawable.manual_app_page_3,
			R.drawable.manual_app_page_4,R.drawable.manual_app_page_5};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_manual_app_page);
		images = images43;
		init();
		// Starts on the first image with next shown, since five images leave four steps forward.
		iv_Help_Page.setImageResource(images[0]);
		iv_Help_Page_Next.setVisibility(View.VISIBLE);
	}

	private void init() {
		iv_Help_Page = (ImageView) findViewById(R.id.iv_manual_setup_page);
		iv_Help_Back = (ImageView) findViewById(R.id.iv_manual_app_back);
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
				// beneath it in the stack.
				case R.id.iv_manual_app_back:
					finish();
					intent = new Intent(ManualAppPageActivity.this, ManualActivity.class);
					break;
				case R.id.iv_manual_setup_next:
					// Example: on index 3, next moves to 4, which equals length-1, so the next
					// button is hidden. A further tap finds the guard false and changes nothing.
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
					// Going back from index 1 reaches 0, which shows the first image and hides
					// prev.
					if(curPage > 0){
						curPage--;
						iv_Help_Page.setImageResource(images[curPage]);
						iv_Help_Page_Next.setVisibility(View.VISIBLE);
					}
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
