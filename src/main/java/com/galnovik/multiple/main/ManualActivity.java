/*
 * Menu screen for the manual, shown full screen. Depending on which image is tapped, it opens one
 * of four page viewers or returns home. All taps go through ClickListener, which dispatches on the
 * view id, and back ends the whole process.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galnovik.multiple.utils.ApplicationUtils;
import com.lwcx.lw139.R;

public class ManualActivity extends Activity {

	public static final String TAG = "HomeActivity";
	private ImageView iv_manual_menu,iv_manual_home;
	private ImageView iv_manual_setup,iv_manual_controller,
					  iv_manual_app,iv_manual_photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtils.FullScreen(ManualActivity.this);
		setContentView(R.layout.activity_manual);
		widget_init();
	}
	/************************UI INIT***************************/
	private void widget_init() {
		iv_manual_menu = (ImageView) findViewById(R.id.iv_manual_menu);
		iv_manual_home = (ImageView) findViewById(R.id.iv_manual_home);
		// A new ClickListener for each view works because the class holds no state; every instance
		// dispatches on the tapped view's id.
		iv_manual_menu.setOnClickListener(new ClickListener());
		iv_manual_home.setOnClickListener(new ClickListener());

		iv_manual_setup = (ImageView) findViewById(R.id.iv_manual_setup);
		iv_manual_controller = (ImageView) findViewById(R.id.iv_manual_controller);
		iv_manual_app = (ImageView) findViewById(R.id.iv_manual_app);
		iv_manual_photo = (ImageView) findViewById(R.id.iv_manual_photo);
		iv_manual_setup.setOnClickListener(new ClickListener());
		iv_manual_controller.setOnClickListener(new ClickListener());
		iv_manual_app.setOnClickListener(new ClickListener());
		iv_manual_photo.setOnClickListener(new ClickListener());

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity. killProcess then ends the entire app
		// process, closing any other activities as well.
		super.onBackPressed();
		this.finish();
		//结束全部
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Opens a manual page with slide-in-left and slide-out-right transitions. The menu stays in
	 * the back stack, so back from a page returns here.
	 */
	private void startIntent(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(ManualActivity.this, cls);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// The menu image is wired to this listener but has no action.
				case R.id.iv_manual_menu:
					break;
				// Finishes this screen before starting HomeActivityNew, so the manual is not left
				// on the back stack.
				case R.id.iv_manual_home:
					finish();
					startIntent(HomeActivityNew.class);
					break;
				case R.id.iv_manual_setup:
					startIntent(ManualSetupPageActivity.class);
					break;
				case R.id.iv_manual_controller:
					startIntent(ManualControllerPageActivity.class);
					break;
				case R.id.iv_manual_app:
					startIntent(ManualAppPageActivity.class);
					break;
				case R.id.iv_manual_photo:
					startIntent(ManualPhotoPageActivity.class);
					break;
			}
		}
	}
}
