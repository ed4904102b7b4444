/*
 * Shows a help PDF in a vertically swiped PDFView_h and picks the Chinese or English asset from
 * the device locale. onCreate records that choice in Applications.isChinese and sets the title
 * before loading. onPageChanged stores the page and count and swaps two buttons: on page 1 only
 * the home arrow shows, and on later pages only the previous arrow. The previous arrow steps back
 * one page. The home arrow and the system back key both clear Applications.isClickMV and open
 * LW93MainActivity with a slide transition.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView_h;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.galnovik.multiple.app.Applications;
import com.lwcx.lw139.R;

import java.util.Locale;

public class HelpPDFViewActivity_H extends Activity implements OnPageChangeListener {

	private String TAG = "HelpPDFViewActivity";
	
	PDFView_h pdfView;

	private int screenWidth;
	private int screenHeight;
	
	private int curPage = 1;
	private int mPageCount = 0;
	
	private ImageView iv_help_home_back;
	private ImageView iv_Help_Page_Prev;
	private TextView tv_title;
	private Locale localeLanguage;
	
	/**
	 * This is only a starting value. Both branches in onCreate overwrite it before loadingPDF_en
	 * runs.
	 */
	String pdfName = HELP_ZH;
	Integer pageNumber = 1;
	public static final String HELP_EN = "lw_gps_en.pdf";
	public static final String HELP_ZH = "lw_gps_zh.pdf";

	public static final String ACTION_help_styp = "com.action.send.ACTION_help_styp";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_pdf_view_h);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		// Must come before the locale check, which writes to tv_title.
		initView();
		
		localeLanguage = this.getResources().getConfiguration().locale;
		// getLanguage gives a code such as "zh" or "en". Only a code ending in "zh" selects
		// HELP_ZH, and every other language gets HELP_EN.
		if(localeLanguage.getLanguage().endsWith("zh")) {
			pdfName = HELP_ZH;
			Applications.isChinese = true;
			tv_title.setText(getString(R.string.lw_help_title));
			Log.e(TAG, "中文");
		} else {
			pdfName = HELP_EN;
			tv_title.setText(getString(R.string.lw_help_title));
			Applications.isChinese = false;
			Log.e(TAG, "外文");
		}
		loadingPDF_en();
	}

	private void initView() {
		
		pdfView = (PDFView_h) findViewById(R.id.pdf_view);
		
		iv_Help_Page_Prev = (ImageView) findViewById(R.id.iv_help_page_prev);
		iv_Help_Page_Prev.setOnClickListener(new ClickListener());
		
		iv_help_home_back = (ImageView) findViewById(R.id.iv_help_home_back);
		iv_help_home_back.setOnClickListener(new ClickListener());
		
		tv_title = (TextView) findViewById(R.id.tv_title);
	}
	
	private class ClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_help_page_next:
				if(curPage < mPageCount){
					curPage++;
					if(curPage > 1){
						iv_Help_Page_Prev.setVisibility(View.VISIBLE);
					}
				}
				pdfView.jumpTo(curPage);
				break;
			case R.id.iv_help_page_prev:
				// Example: on page 3, a press moves to 2. On page 1, curPage stays at 1 and the
				// arrow hides. onPageChanged also sets this arrow whenever the view reports a
				// page.
				if(curPage > 1){
					curPage--;
				}
				if(curPage == 1){
					iv_Help_Page_Prev.setVisibility(View.GONE);
				}
				pdfView.jumpTo(curPage);
				break;
			// Both ids lead to onBackPressed, so every exit path shares the same flag reset and
			// navigation.
			case R.id.iv_help_home_back:
			case R.id.iv_help_home_back_right:
				onBackPressed();
				break;
			default:
				break;
			}
		}
		
	}
	
	public void loadingPDF_en() {
		display(pdfName, true);
	}
	
	private void display(String assetFileName, boolean jumpToFirstPage) {
		
		if (jumpToFirstPage) {
			pageNumber = 1;  
		}

		pdfView.fromAsset(assetFileName)
		.defaultPage(pageNumber)
		.onPageChange(this)
		.swipeVertical(true)
		.load();
	}

	
	@Override
	public void onPageChanged(int page, int pageCount) {
		this.curPage = page;
		this.mPageCount = pageCount;
		// Only one of the two top-left buttons is visible at a time. For example, page 1 shows
		// home back, and page 2 or later shows previous.
		if(curPage>1){
			iv_help_home_back.setVisibility(View.GONE);
			iv_Help_Page_Prev.setVisibility(View.VISIBLE);
		}else{
			iv_help_home_back.setVisibility(View.VISIBLE);
			iv_Help_Page_Prev.setVisibility(View.GONE);
		}
		Log.e(TAG, "page===" + curPage + "  pageCount=" + mPageCount);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The shared flag is cleared before LW93MainActivity is opened.
		Applications.isClickMV = false;
		startIntent(LW93MainActivity.class);
	}
	
	/**
	 * Finishes this activity, starts the given class and plays the slide-in-left and
	 * slide-out-right animations.
	 */
	private void startIntent(Class<?> intentClass) {
		finish();
		Intent intent = new Intent();
		intent.setClass(HelpPDFViewActivity_H.this, intentClass);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	

}
