/*
 * A fragment that first shows two panels, one for the PDF help and one for a video. It also loads
 * a PDF asset into a horizontally swiped PDFView and copies the asset "video" folder into a PSSR
 * folder on external storage. Tapping the PDF panel hides the panels and shows the PDF with its
 * arrows, and sets Applications.isClickHelp. The previous arrow hides the PDF and brings the
 * panels back. The media panel starts PlayerHomeActivity with the copied video's path. showHelp
 * returns the screen to the panels only while Applications.isClickHelp is false. onPageChanged
 * keeps curPage and mPageCount current for the next arrow.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.utils.ApplicationUtils;
import com.galnovik.multiple.utils.FileHelper;
import com.galnovik.multiple.utils.ParamsConfig;
import com.lwcx.lw139.R;

import java.io.File;

public class HelpPDFViewActivity extends BaseFragment implements OnPageChangeListener {

	private String TAG = "HelpPDFViewActivity";
	
	PDFView pdfView;

	private int screenWidth;
	private int screenHeight;
	
	private int curPage = 1;
	private int mPageCount = 0;
	
	/**
	 * Set in onAttach and used as the context for the config flag, the asset copy and the player
	 * Intent, so it is in place before onViewCreated runs.
	 */
	private Activity mActivity;
	private ImageView iv_Help_Page_Next;
	private ImageView iv_Help_Page_Prev;
	
	String pdfName = "zenfolt.pdf";
	Integer pageNumber = 1;
	public static final String HELP_EN = "zenfolt.pdf";
	private RelativeLayout relative_help_pdf;
	private RelativeLayout relative_help_media;

	public static final String ACTION_help_styp = "com.action.send.ACTION_help_styp";
	/**
	 * Static, so every instance shares the last value. It is assigned in onViewCreated and read
	 * when the media panel builds the video path.
	 */
	public static String mResourceUrl; // 指向资源根目录

	private String videoFileName = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_pdf_view, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		initView(view);
		loadingPDF_en();

		mResourceUrl = ApplicationUtils.getSDCardPath()
				+ "/PSSR/";

		// 重新安装APP,删除之前的目录,重新拷贝
		if (!Boolean.valueOf(ParamsConfig
				.readCopyAssetsFlip(mActivity.getApplicationContext()))) {
			// When the stored flag does not read as true, the whole resource folder is deleted
			// recursively. The flag is then written as true, so later views skip the delete. The
			// copy below still runs on every onViewCreated.
			File file = new File(mResourceUrl);
			FileHelper.RecursionDeleteFile(file);
			ParamsConfig.writeCopyAssetsFlip(
					mActivity.getApplicationContext(), true);
			Log.i("aaa", "   重新安装APP,重新安装");
		}

		FileHelper.FolderExists(mResourceUrl);
		FileHelper.copyFolderFromAssets(mActivity, "video", mResourceUrl); // 拷贝视频
		// The media panel joins this name to mResourceUrl, giving the SD card path followed by
		// /PSSR/udgps_mp4_en.mp4.
		videoFileName = "udgps_mp4_en.mp4";
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initView(View view) {
		
		pdfView = (PDFView) view.findViewById(R.id.pdf_view);
		
		iv_Help_Page_Next = (ImageView) view.findViewById(R.id.iv_help_page_next);
		iv_Help_Page_Prev = (ImageView) view.findViewById(R.id.iv_help_page_prev);
		
		iv_Help_Page_Next.setOnClickListener(new ClickListener());
		iv_Help_Page_Prev.setOnClickListener(new ClickListener());
		
		relative_help_pdf = (RelativeLayout) view.findViewById(R.id.relative_help_pdf);
		relative_help_media = (RelativeLayout) view.findViewById(R.id.relative_help_media);
		
		relative_help_pdf.setOnClickListener(new ClickListener());
		relative_help_media.setOnClickListener(new ClickListener());
	}
	
	private class ClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_help_page_next:
				// Example: with 6 pages, on page 5, next moves to 6 and hides the next arrow. On
				// page 6 it only jumps to 6 again.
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
				// In this fragment the previous arrow does not step back. It returns to the panels
				// and hides the PDF. curPage is kept, so reopening the PDF panel shows the arrows
				// for the same page.
				iv_Help_Page_Prev.setVisibility(View.GONE);
				iv_Help_Page_Next.setVisibility(View.GONE);
				relative_help_pdf.setVisibility(View.VISIBLE);
				relative_help_media.setVisibility(View.VISIBLE);
				pdfView.setVisibility(View.INVISIBLE);
				break;
			case R.id.relative_help_pdf:
				// Setting the shared flag stops showHelp from switching back to the panels. The
				// next arrow returns only if pages remain: for example, page 3 of 10 shows it and
				// page 10 of 10 hides it.
				Applications.isClickHelp = true;
				relative_help_pdf.setVisibility(View.GONE);
				relative_help_media.setVisibility(View.GONE);
				pdfView.setVisibility(View.VISIBLE);
				iv_Help_Page_Prev.setVisibility(View.VISIBLE);
				iv_Help_Page_Next.setVisibility(curPage < mPageCount ? View.VISIBLE : View.GONE);
				break;
			case R.id.relative_help_media:
				String uri = mResourceUrl + videoFileName;
				Intent mIntent = new Intent(mActivity, PlayerHomeActivity.class);
				Log.e(TAG, "uri====" + uri);
				// The full file path is passed under the extra key "video_name".
				mIntent.putExtra("video_name", uri);
				startActivity(mIntent);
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
		.swipeVertical(false)
		.load();
	}

	
	@Override
	public void onPageChanged(int page, int pageCount) {
		this.curPage = page;
		this.mPageCount = pageCount;
		Log.e(TAG, "page===" + curPage + "  pageCount=" + mPageCount);
		
	}
	
	/**
	 * Resets to the panel view and hides the PDF and both arrows, but only while the PDF panel has
	 * not yet been opened.
	 */
	public void showHelp() {
		if(!Applications.isClickHelp){
			relative_help_pdf.setVisibility(View.VISIBLE);
			relative_help_media.setVisibility(View.VISIBLE);
			pdfView.setVisibility(View.GONE);
			
			iv_Help_Page_Next.setVisibility(View.GONE);
			iv_Help_Page_Prev.setVisibility(View.GONE);
		}
		
	}
	@Override
	public String getFragmentName() {
		return null;
	}

}
