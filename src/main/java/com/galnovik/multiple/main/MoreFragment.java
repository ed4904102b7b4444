/*
 * Hosts a WebView that fills the fragment's layout and loads one fixed web page as soon as the
 * view exists. Links the page follows stay inside the same WebView. The activity is stored when
 * the fragment attaches, and the screen size is read in onViewCreated just before the web view is
 * set up.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lwcx.lw139.R;

public class MoreFragment extends BaseFragment {
	@SuppressWarnings("unused")
	private String Tag = "MoreFragment";
	private Activity mActivity ;
	private WebView webView = null;
	private int screenWidth;
	private int screenHeight;
	
	public static MoreFragment newInstance(){
		return new MoreFragment();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public String getFragmentName() {
		return null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.activity_webview, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth= dm.widthPixels;
		screenHeight= dm.heightPixels;
		init(view);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void init(View view) {
		webView = (WebView) view.findViewById(R.id.webview_explore);
		// Loading the URL in this view and returning true keeps navigation inside the fragment
		// instead of handing it to another app.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		WebSettings webSettings = webView.getSettings();
		// JavaScript is on and network image loading is not blocked, so the page renders with its
		// scripts and pictures.
		webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        String url = "http://www.vendor.example";
        webView.loadUrl(url);
	}
	
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			v.getId();
		}
	}
}
