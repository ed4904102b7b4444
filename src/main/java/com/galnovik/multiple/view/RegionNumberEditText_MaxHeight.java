/*
 * Clamps a numeric EditText to an upper bound and signals a height-limit listener, which gets only
 * a boolean, not the field. setRegion switches to a number keyboard and stores the bounds, and
 * setTextWatcher must also be called for the bounds to be enforced. When a typed value exceeds
 * max, the watcher replaces it with max and reports true, and the wrapped input connection then
 * skips its next false report before clearing isMaxLimited.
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

public class RegionNumberEditText_MaxHeight extends EditText {

	private String TAG = "RegionNumberEditText";

	private Context context;
	private ResetDialog mDialog;

	/**
	 * Left at 0 until setRegion, which makes any positive entry collapse to 0; -1 in either bound
	 * disables clamping.
	 */
	private int max;
	private int min;

	private OnToastListener_MaxHeight mOnToastListener_maxHeight;

	public void setOnToastListener_MaxHeight(
			OnToastListener_MaxHeight mOnToastListener) {
		this.mOnToastListener_maxHeight = mOnToastListener;
	}

	interface OnToastListener_MaxHeight {
		void onToastShow_MaxHeight(boolean isShow);
	}

	public RegionNumberEditText_MaxHeight(Context context) {
		super(context);
		this.context = context;
	}

	public RegionNumberEditText_MaxHeight(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public RegionNumberEditText_MaxHeight(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	private boolean isMaxLimited = false;

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		return new MyInputConnection(super.onCreateInputConnection(outAttrs),
				false);
	}

	public void setRegion(final int max, final int min) {
		setInputType(InputType.TYPE_CLASS_NUMBER);
		this.max = max;
		this.min = min;

	}

	/**
	 * Each call adds one more watcher, so calling it twice runs the check twice per edit.
	 */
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
					// Parsing failures, such as an empty field after deletion or a number beyond
					// int range, are caught and ignored.
					int newVal = Integer.parseInt(s.toString());
					if (newVal > max) {
						setText(String.valueOf(max));

						if (null != mOnToastListener_maxHeight) {
							isMaxLimited = true;
							mOnToastListener_maxHeight
									.onToastShow_MaxHeight(isMaxLimited);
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
			// After a clamp the flag is still true here, so the false callback is skipped once;
			// with no clamp it fires on every composition end.
			if (null != mOnToastListener_maxHeight && !isMaxLimited) {
				mOnToastListener_maxHeight.onToastShow_MaxHeight(false);
			}
			isMaxLimited = false;
			return result;
		}
	}
}
