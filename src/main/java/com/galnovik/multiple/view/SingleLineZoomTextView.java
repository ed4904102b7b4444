/*
 * Shrinks a TextView's font on every draw until its text fits on one line inside the width left
 * after padding and compound drawables. onDraw measures the current text with a copy of the view's
 * paint, lowers the size one pixel at a time, and applies the result in pixels.
 */
package com.galnovik.multiple.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class SingleLineZoomTextView extends TextView {
	private Paint mPaint;
	private float mTextSize;

	public SingleLineZoomTextView(Context context) {
		super(context);
	}

	public SingleLineZoomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SingleLineZoomTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	// 缩放文本
	private void refitText(String text, int textWidth) {
		// A width of 0, as before layout, skips fitting. For a 300 px view with 10 px side
		// padding, 8 px drawable padding and one 24 px drawable, the text gets 248 px.
		if (textWidth > 0) {
			mTextSize = getTextSize();
			mPaint = new Paint();
			mPaint.set(getPaint());

			// 获取图片大小
			Drawable[] drawables = getCompoundDrawables();
			int drawableWidth = 0;
			for (int i = 0; i < drawables.length; i++) {
				if (drawables[i] != null)
					drawableWidth += drawables[i].getBounds().width();
			}

			// 获取实际有效区域
			int availableWidth = textWidth - getPaddingLeft()
					- getPaddingRight() - getCompoundDrawablePadding()
					- drawableWidth; // 有效区域为减去两边的padding和图标宽度及与Text间距

			// 不停的缩小文本以适应宽度
			float textLength = getTextLength(mTextSize, text);
			// Steps down one pixel per pass, stopping at 1 px when nothing fits, and never grows
			// back when the text gets shorter.
			while (textLength > availableWidth && mTextSize > 1) {
				mTextSize--;
				mPaint.setTextSize(mTextSize);
				textLength = getTextLength(mTextSize, text);
			}
			setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		}
	}

	// 获得文字宽度
	private float getTextLength(float size, String text) {
		// Sets the size on the copied paint and returns the advance width of the whole string at
		// that size.
		mPaint.setTextSize(size);
		return mPaint.measureText(text);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		refitText(this.getText().toString(), this.getWidth());
	}
}
