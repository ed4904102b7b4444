/*
 * Limits a numeric EditText to a range and tells an R-limit listener, by boolean only, when input
 * was cut down to max. The watcher added by setTextWatcher reads max and min at each edit, so
 * setRegion may run before or after it. A clamp sets isMaxLimited, which makes the wrapped
 * connection's next finishComposingText withhold its false report.
 */
package com.galnovik.multiple.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class RegionNumberEditText_R extends EditText {

	private String TAG = "RegionNumberEditText";

	private Context context;
	private ResetDialog mDialog;

	/**
	 * Zero by default, so an unset range turns any positive input into 0; -1 for either bound
	 * skips the check.
	 */
	private int max;
	private int min;

	private OnToastListener_maxR mOnToastListener_maxR;

	public void setOnToastListener_MaxR(OnToastListener_maxR mOnToastListener) {
		this.mOnToastListener_maxR = mOnToastListener;
	}

	interface OnToastListener_maxR {
		void onToastShow_MaxR(boolean isShow);
	}

	public RegionNumberEditText_R(Context context) {
		super(context);
		this.context = context;
	}

	public RegionNumberEditText_R(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public RegionNumberEditText_R(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	private boolean isMaxLimited = false;

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// Every connection the keyboard opens is wrapped, so composition ends reach the override
		// below.
		return new MyInputConnection(super.onCreateInputConnection(outAttrs),
				false);
	}

	public void setRegion(final int max, final int min) {
		setInputType(InputType.TYPE_CLASS_NUMBER);
		this.max = max;
		this.min = min;

	}

	public void setTextWatcher() {
		addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (start < 0) {
					return;
				}
				if ((min == -1) || (max == -1)) {
					return;
				}
				try {
					int newVal = Integer.parseInt(s.toString());
					if (newVal > max) {
						// For max 50, entering 75 becomes "50"; the resulting second onTextChanged
						// parses 50, which is not above max, so no further rewrite follows.
						setText(String.valueOf(max));

						if (null != mOnToastListener_maxR) {
							isMaxLimited = true;
							mOnToastListener_maxR
									.onToastShow_MaxR(isMaxLimited);
						}
						Log.e(TAG, "不能超过最大值");
						return;
					} else if (newVal < min) {
						String lastValue = String.valueOf(min);
						Log.e(TAG, "如果输入最小值，那么为最小值=" + lastValue);
						return;
					}
				} catch (NumberFormatException e) {
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public class MyInputConnection extends InputConnectionWrapper {

		public MyInputConnection(InputConnection target, boolean mutable) {
			super(target, mutable);
		}

		@Override
		public boolean finishComposingText() {
			boolean result = super.finishComposingText();
			if (null != mOnToastListener_maxR && !isMaxLimited) {
				mOnToastListener_maxR.onToastShow_MaxR(false);
			}
			// Clearing here means only one composition end is silenced per clamp.
			isMaxLimited = false;
			return result;
		}
	}
}
