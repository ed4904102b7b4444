/*
 * Builds a centered, lightly dimmed dialog from the lw_count_down_dialog layout, with an optional
 * title and an optional message line. The static show factory creates it with the Custom_Progress
 * style. It hides the title or message view when that text is null or empty, and it sets
 * cancelability and the cancel listener. setTitle and setMessage can fill those views later and
 * make them visible again.
 */
package com.galnovik.multiple.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lwcx.lw139.R;

public class LWCountDownDialog extends Dialog {

	public LWCountDownDialog(Context context) {
		super(context);
	}

	public LWCountDownDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/**
	 * Works only after the content view is set, as the factory does. A null or empty message is
	 * ignored and leaves the view as it was.
	 */
	public void setMessage(CharSequence message) {
		if ((message == null) || (message.length() <= 0))
			return;
		// Brings back a message view that show() hid as GONE.
		findViewById(R.id.lw_count_down_dialog_message_txt).setVisibility(View.VISIBLE);
		TextView txt = (TextView) findViewById(R.id.lw_count_down_dialog_message_txt);
		txt.setText(message);
		txt.invalidate();
	}

	@Override
	public void setTitle(CharSequence title) {
		// Only null is ignored here. An empty title is still set and made visible, whereas the
		// factory hides the title when the text is empty.
		if (title == null)
			return;
		findViewById(R.id.lw_count_down_dialog_title_txt).setVisibility(View.VISIBLE);
		TextView titlestxt = (TextView) findViewById(R.id.lw_count_down_dialog_title_txt);
		titlestxt.setText(title);
		titlestxt.invalidate();
	}

	/**
	 * Builds the dialog but does not display it; the caller calls show(). cancelable is passed
	 * to setCancelable.
	 */
	public static LWCountDownDialog show(Context context, CharSequence title,
			CharSequence message, boolean cancelable, OnCancelListener cancelListener) {
		LWCountDownDialog dialog = new LWCountDownDialog(context,
				R.style.Custom_Progress);
		dialog.setContentView(R.layout.lw_count_down_dialog);
		
		if ((message == null) || (message.length() == 0))
			dialog.findViewById(R.id.lw_count_down_dialog_message_txt).setVisibility(
					View.GONE);
		else {
			((TextView) dialog.findViewById(R.id.lw_count_down_dialog_message_txt))
					.setText(message);
		}
		if ((title == null) || (title.length() == 0))
			dialog.findViewById(R.id.lw_count_down_dialog_title_txt).setVisibility(
					View.GONE);
		else {
			((TextView) dialog.findViewById(R.id.lw_count_down_dialog_title_txt))
					.setText(title);
		}
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		// The attributes are edited in place, then written back with
		// setAttributes so the window applies them.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Sets how dark the dimming behind the window is, on a scale from 0 to 1.
		lp.dimAmount = 0.2F;
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}

}
