/*
 * Offers three choices, play, delete and transfer, in a dialog. Each option stores a code in type
 * (1 play, 2 delete, 3 transfer), passes it to the ShowVideoPlayDialog callback when one is set,
 * and cancels the dialog either way. show picks the window size from the screen orientation of the
 * constructor's context.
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

import com.lwcx.lw139.R;

public class SDCardDialog extends Dialog {

	private String TAG = "SDCardDialog";

	private Context context;

	private RelativeLayout re_transfer;
	private RelativeLayout relative_play;
	private RelativeLayout relative_delete;

	/**
	 * Holds the last chosen code, 0 until a click, and is not reset when the dialog closes.
	 */
	private int type = 0;

	private ShowVideoPlayDialog mPalyDialog = null;

	public void setOnStartVideoPlayDialog(ShowVideoPlayDialog mPalyDialog) {
		this.mPalyDialog = mPalyDialog;
	}

	public interface ShowVideoPlayDialog {
		void showPlayDialog(int selectMode);
	}

	public SDCardDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sdcardplay_dialog);

		init();
	}

	private void init() {
		relative_play = (RelativeLayout) findViewById(R.id.relative_play);
		relative_delete = (RelativeLayout) findViewById(R.id.relative_delete);
		re_transfer = (RelativeLayout) findViewById(R.id.re_transfer);

		relative_play.setOnClickListener(listener);
		relative_delete.setOnClickListener(listener);
		re_transfer.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relative_play:
				if (mPalyDialog != null) {
					type = 1;
					mPalyDialog.showPlayDialog(type);

				}
				// The dialog is cancelled even when no callback is set, so the click then only
				// closes it.
				cancel();
				break;
			case R.id.relative_delete:
				if (mPalyDialog != null) {
					type = 2;
					mPalyDialog.showPlayDialog(type);
				}
				cancel();
				break;
			case R.id.re_transfer:
				if (mPalyDialog != null) {
					type = 3;
					mPalyDialog.showPlayDialog(type);
				}
				cancel();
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
		android.content.res.Configuration mConfiguration = context
				.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		Point size = new Point();
		display.getSize(size);
		// In landscape a 1920x1080 display gives 768 by 410; in portrait the axes are swapped, so
		// a 1080x1920 display gives the same 768 by 410. Any other orientation value keeps the
		// layout's default size.
		super.show();
		// 宽高设置必须放在show 后
		if (ori == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setLayout((int) (size.x * 0.4), (int) (size.y * 0.38));
		} else if (ori == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
			getWindow().setLayout((int) (size.y * 0.4), (int) (size.x * 0.38));
		}
	}
}
