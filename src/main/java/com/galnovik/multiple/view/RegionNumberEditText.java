/*
 * Keeps a numeric EditText from holding a value above an upper bound and tells a listener when it
 * clamps. setRegion sets a number keyboard and stores the bounds, and setTextWatcher attaches the
 * watcher that rewrites any larger value to max and reports true. The wrapped input connection
 * shares isMaxLimited with that watcher: each finishComposingText reports false unless a clamp was
 * just reported, then clears the flag.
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

public class RegionNumberEditText extends EditText {

	private String TAG = "RegionNumberEditText";

	private Context context;
	private ResetDialog mDialog;

	/**
	 * Both bounds start at 0, so before setRegion runs any positive value becomes 0; a bound of -1
	 * turns the check off.
	 */
	private int max;
	private int min;

	private OnToastListener mOnToastListener;

	public void setOnToastListener(OnToastListener mOnToastListener) {
		this.mOnToastListener = mOnToastListener;
	}

	interface OnToastListener {
		void onToastShow(RegionNumberEditText field, boolean isShow);
	}

	public RegionNumberEditText(Context context) {
		super(context);
		this.context = context;
	}

	public RegionNumberEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public RegionNumberEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * True only between a reported clamp and the next finishComposingText, so that one call skips
	 * its false callback.
	 */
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
	
	public void setTextWatcher(){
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
					// Empty text, non-digits or a value past int range throw
					// NumberFormatException, which is swallowed and leaves the text as typed.
					int newVal = Integer.parseInt(s.toString());
					if(newVal > max) {
						// With max 100, typing 150 gives "100"; setText fires this watcher again
						// with 100, which is not above max, so the rewrite happens only once.
						setText(String.valueOf(max));
						
						if(null != mOnToastListener) {
							isMaxLimited = true;
							mOnToastListener.onToastShow(RegionNumberEditText.this, isMaxLimited);
						}
						
						Log.e(TAG,"不能超过最大值");
						return;
					}else if(newVal < min){
						String lastValue = String.valueOf(min);
						Log.e(TAG,"如果输入最小值，那么为最小值="+lastValue);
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
			if(null != mOnToastListener && !isMaxLimited) {
				mOnToastListener.onToastShow(RegionNumberEditText.this, false);
			}
			isMaxLimited = false;
			return result;
		}
	}
}
