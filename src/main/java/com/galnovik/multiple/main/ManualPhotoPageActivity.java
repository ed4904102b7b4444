/*
 * Shows a fixed set of three help images full screen, one page at a time. Next and previous arrows
 * step an index through the image array and hide themselves at either end. The back image closes
 * the screen. One inner listener handles every click by switching on the clicked view's id, and it
 * shares the page index with the activity.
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

public class ManualPhotoPageActivity extends Activity {
	private ImageView iv_Help_Back, iv_Help_Page, iv_Help_Page_Next, iv_Help_Page_Prev;
	private int[] images;
	/**
	 * The pages appear in this array order. The arrow logic only compares the index with 0 and
	 * with length minus one, so it works for any length from one upward.
	 */
	private int[] images43 = new int[] {
			R.drawable.manual_photo_page_1,
			R.drawable.manual_photo_page_2,
			R.drawable.manual_photo_page_3,
	};
	/**
	 * Index into images of the page on screen. It stays between 0 and images.length - 1 because
	 * the listener changes it only after a bounds check.
	 */
	private int curPage = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView adds content, which is
		// why these window calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_manual_photo_page);
		images = images43;
		
		// init must run before the first image is set, because init is what fills the ImageView
		// fields used on the next lines.
		init();
		//显示第一张图
		iv_Help_Page.setImageResource(images[0]);
		iv_Help_Page_Next.setVisibility(View.VISIBLE);
	}
	
	private void init() {
		iv_Help_Page = (ImageView) findViewById(R.id.iv_manual_setup_page);
		iv_Help_Back = (ImageView) findViewById(R.id.iv_manual_photo_back);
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
			switch(v.getId()) {
				case R.id.iv_manual_photo_back:
					ManualPhotoPageActivity.this.finish();
					new Intent(ManualPhotoPageActivity.this, ManualActivity.class);
					break;
					
				case R.id.iv_manual_setup_next:
					// Example with three pages: from page 0 a tap moves to 1 and shows the
					// previous arrow. A second tap moves to 2, which equals length - 1, so the
					// next arrow is hidden and further taps change nothing.
					if (curPage < images.length - 1) {
						curPage++;
						iv_Help_Page.setImageResource(images[curPage]);
						iv_Help_Page_Prev.setVisibility(View.VISIBLE);
					}
					if (curPage == (images.length - 1)) {
						iv_Help_Page_Next.setVisibility(View.GONE);
					}
					break;
				case R.id.iv_manual_setup_prev:
					if (curPage > 0) {
						curPage--;
						iv_Help_Page.setImageResource(images[curPage]);
						iv_Help_Page_Next.setVisibility(View.VISIBLE);
					}
					if (curPage == 0) {
						iv_Help_Page_Prev.setVisibility(View.GONE);
					}
					break;
			}
		}
		
	}

}
