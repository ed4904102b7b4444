/*
 * Asks the user to confirm a reset of three trim offsets. The yes option writes 0 to offsets 1, 2
 * and 3 through ParamsConfig and then closes; the no option only closes. show sizes the window
 * from the display.
 */
package com.galnovik.multiple.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galnovik.multiple.utils.ParamsConfig;
import com.lwcx.lw139.R;

public class ResetDialog extends Dialog {

	private Context context;

	private RelativeLayout relative_reset_yes;
	private RelativeLayout relative_reset_no;

	public ResetDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.reset_dialog);

		// init needs the inflated layout, so it must follow setContentView or findViewById returns
		// null and setOnClickListener fails.
		init();
	}

	private void init() {
		relative_reset_yes = (RelativeLayout) findViewById(R.id.relative_reset_yes);

		relative_reset_no = (RelativeLayout) findViewById(R.id.relative_reset_no);

		relative_reset_yes.setOnClickListener(listener);
		relative_reset_no.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.relative_reset_yes:
				ParamsConfig.writeTrimOffset(context.getApplicationContext(),
						1, 0);
				ParamsConfig.writeTrimOffset(context.getApplicationContext(),
						2, 0);
				ParamsConfig.writeTrimOffset(context.getApplicationContext(),
						3, 0);
				// Cancelling after the writes closes the dialog only once all three offsets are
				// zeroed.
				cancel();
				break;
			case R.id.relative_reset_no:
				cancel();
				break;
			default:
				break;

			}
		}
	};

	@Override
	@SuppressLint("NewApi")
	public void show() {
		WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE); // 获取屏幕宽、高用
		Display display = windowManager.getDefaultDisplay();
		Point size = new Point();
		// The window is half the display width and 46% of its height, truncated: a 1920x1080
		// display gives 960 by 496.
		display.getSize(size);
		super.show();
		// 宽高设置必须放在show 后
		getWindow().setLayout((int) (size.x * 0.5), (int) (size.y * 0.46));
	}
}
