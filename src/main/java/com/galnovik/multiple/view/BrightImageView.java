/*
 * Extends ImageView with a way to build a pressed-state selector from its current bitmap:
 * newSelector reads the drawable, changeBrightnessBitmap draws a colour-filtered copy, and the two
 * are registered in a StateListDrawable. The context kept by each constructor is what
 * changeBrightnessBitmap uses to get Resources for the new BitmapDrawable.
 */
package com.galnovik.multiple.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BrightImageView extends ImageView {
    /**
     * Set by all three constructors; changeBrightnessBitmap needs it for getResources() when
     * wrapping the filtered bitmap.
     */
    private Context context;

    public BrightImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        this.context = context;
    }

    public BrightImageView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
    }

    public BrightImageView(Context context) {
        super(context);
        this.context = context;
    }

    private void initAlphaView() {
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with 67 subtracted from red, green and blue
     * and alpha left as is. Channels clamp to 0..255, so a pixel (200, 150, 30) becomes (133, 83,
     * 0). The source bitmap is only read, not changed.
     */
    private Drawable changeBrightnessBitmap(Bitmap bitmap) {
        Bitmap bm = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        ColorMatrix cm = new ColorMatrix(new float[]{1, 0, 0, 0, -67, 0, 1, 0,
                0, -67, 0, 0, 1, 0, -67, 0, 0, 0, 1, 0});
        Paint localPaint = new Paint();
        localPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        Canvas localCanvas = new Canvas(bm);
        localCanvas.drawBitmap(bitmap, 0, 0, localPaint);// 画进去对应的drawable
        return new BitmapDrawable(context.getResources(), bm);
    }

    /**
     * @return 新建状态选择器
     */
    private StateListDrawable newSelector() {
        StateListDrawable localStateListDrawable = new StateListDrawable();
        Drawable localDrawable = getDrawable();
        // With no drawable set, the selector is returned with no states at all.
        if (localDrawable != null) {
            // Requires the current drawable to be a BitmapDrawable; any other Drawable type fails
            // this cast.
            Drawable lighterDrawable = changeBrightnessBitmap(((BitmapDrawable) localDrawable).getBitmap());
            // StateListDrawable picks the first entry that matches, so pressed+enabled must come
            // before enabled-only. The empty state set goes last and acts as the fallback for
            // disabled views.
            localStateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                    lighterDrawable);// 有按下状态，将lighterDrawable画进去
            localStateListDrawable.addState(new int[]{android.R.attr.state_enabled},
                    localDrawable);// 只有使能状态，将localDrawable画进去
            localStateListDrawable.addState(new int[]{}, localDrawable);
        }

        return localStateListDrawable;
    }

}
