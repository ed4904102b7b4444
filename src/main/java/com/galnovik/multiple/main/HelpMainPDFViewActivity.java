/*
 * Shows a help PDF from the app's assets in a vertically swiped PDFView, and lets the user step
 * through it with next and previous image buttons. The PDF library reports the current page and
 * page count through onPageChanged, which writes curPage and mPageCount. The click handler reads
 * those two fields to limit stepping and to show or hide the arrows, then jumps the view to the
 * page. The home arrow and the system back key both close this screen and open HomeActivityNew
 * with a slide transition.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.lwcx.lw139.R;

public class HelpMainPDFViewActivity extends Activity implements OnPageChangeListener {

	private String TAG = "HelpMainPDFViewActivity";
	
	PDFView pdfView;

	private int screenWidth;
	private int screenHeight;
	
	/**
	 * These start at 1 and 0 until the first onPageChanged. Before that, next leaves curPage at 1,
	 * because 1 < 0 is false, and jumps to page 1.
	 */
	private int curPage = 1;
	private int mPageCount = 0;
	
	private ImageView iv_Help_Page_Next;
	private ImageView iv_Help_Page_Prev;
	private ImageView iv_help_home_back;
	
	String pdfName = "";
	Integer pageNumber = 1;
	
	public static final String ACTION_help_styp = "com.action.send.ACTION_help_styp";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake while the help is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		setContentView(R.layout.activity_main_pdf_view);
		// The asset file name comes from a string resource, so the resource configuration decides
		// which PDF is loaded.
		pdfName = getString(R.string.str_pdfFileName);
		Log.e("aaa", pdfName);
		// initView must run first, because display() uses pdfView.
		initView();
		loadingPDF_en();
	}

	private void initView() {
		
		pdfView = (PDFView) findViewById(R.id.pdf_view);
		
		iv_Help_Page_Next = (ImageView) findViewById(R.id.iv_help_page_next);
		iv_Help_Page_Prev = (ImageView) findViewById(R.id.iv_help_page_prev);
		iv_help_home_back = (ImageView) findViewById(R.id.iv_help_home_back);
		
		iv_Help_Page_Next.setOnClickListener(new ClickListener());
		iv_Help_Page_Prev.setOnClickListener(new ClickListener());
		iv_help_home_back.setOnClickListener(new ClickListener());
	}
	
	private class ClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_help_page_next:
				// Example: with 5 pages, on page 4, next moves to 5 and hides the next arrow
				// because 5 == mPageCount. Another press leaves curPage at 5 and jumps there
				// again.
				if(curPage < mPageCount){
					curPage++;
					if(curPage > 1){
						iv_Help_Page_Prev.setVisibility(View.VISIBLE);
					}
				}
				if(curPage == mPageCount){
					iv_Help_Page_Next.setVisibility(View.GONE);
				}
				pdfView.jumpTo(curPage);
				break;
			case R.id.iv_help_page_prev:
				// Pages back; the next arrow shows again before the last page.
				if(curPage > 1){
					curPage--;
					if(curPage < mPageCount){
						iv_Help_Page_Next.setVisibility(View.VISIBLE);
					}
				}
				// Going from page 2 to 1 hides the previous arrow, so the first page never offers
				// a step back.
				if(curPage == 1){
					iv_Help_Page_Prev.setVisibility(View.GONE);
				}
				pdfView.jumpTo(curPage);
				break;
			case R.id.iv_help_home_back:
				HelpMainPDFViewActivity.this.finish();
				startIntent(HelpMainPDFViewActivity.this, HomeActivityNew.class);
				break;
			}
		}
		
	}
	
	public void loadingPDF_en() {
		display(pdfName, true);
	}
	
	/**
	 * With jumpToFirstPage true, pageNumber is reset to 1 so the load opens on the first page.
	 * Registering this activity as the page listener keeps curPage and mPageCount in step with
	 * swipes as well as with button presses.
	 */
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
	}
	
public void showHelp() {
		
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		HelpMainPDFViewActivity.this.finish();
		startIntent(HelpMainPDFViewActivity.this, HomeActivityNew.class);
	}
	
	/**
	 * Finishes this activity, starts the target class and applies the slide-in-left and
	 * slide-out-right animations.
	 */
	private void startIntent(Context context, Class<?> intentClass) {
		finish();
		startActivity(new Intent(HelpMainPDFViewActivity.this, intentClass));
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	
}
