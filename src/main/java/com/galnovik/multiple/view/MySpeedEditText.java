/*
 * A numeric input field that replaces any typed value above its maximum with that maximum and
 * tells a listener when the keyboard finishes composing. Bounds come from setRegion, and checking
 * starts only after setTextWatcher. The custom InputConnection adds the finish callback. Both
 * paths share isMaxLimited, so a clamp is reported once as true instead of being followed by a
 * false.
 */
package com.galnovik.multiple.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class MySpeedEditText extends EditText {
    private String TAG = "MySpeedEditText";
    private int min;
    private int max;
    /**
     * A single listener; a later setter call replaces it, and with none set no clamp flag is ever
     * raised.
     */
    private OnFinishComposingListener mFinishComposingListener;
    private boolean isMaxLimited = false;

    public MySpeedEditText(Context context) {
        super(context);
    }

    public MySpeedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySpeedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public MySpeedEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);


    }

    public void setOnFinishComposingListener(OnFinishComposingListener mFinishComposingListener) {
        this.mFinishComposingListener = mFinishComposingListener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {


        // Every connection the keyboard receives is wrapped, so each finishComposingText passes
        // through MyInputConnection below.
        return new MyInputConnection(super.onCreateInputConnection(outAttrs), false);
    }

    public void setRegion(int max, int min) {
        setInputType(InputType.TYPE_CLASS_NUMBER);

        this.max = max;
        this.min = min;
    }

    public void setTextWatcher() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Setting either bound to -1 turns the check off entirely.
                if (start >= 0 && min != -1 && max != -1) {
                    try {

                        int value = Integer.parseInt(charSequence.toString());
                        if (value > max) {
                            // Replacing the text re-runs this watcher on the new value; it equals
                            // max, so neither branch fires again.
                            setText(String.valueOf(max));
                            if (mFinishComposingListener != null) {
                                isMaxLimited = true;
                                mFinishComposingListener.finishComposing(isMaxLimited);
                            }
                        } else if (value < min) {
                            String newText = String.valueOf(min);

                        }

                    } catch (NumberFormatException e) {

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    public interface OnFinishComposingListener {
        void finishComposing(boolean isMaxLimited);
    }

    public class MyInputConnection extends InputConnectionWrapper {

        public MyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        /**
         * Calls the wrapped connection first and returns its result unchanged. The listener gets
         * false only when no clamp was reported since the last finish, and the flag is reset
         * either way.
         */
        @Override
        public boolean finishComposingText() {
            boolean b = super.finishComposingText();
            if (mFinishComposingListener != null && !isMaxLimited) {
                mFinishComposingListener.finishComposing(false);
            }
            isMaxLimited = false;

            return b;
        }
    }

}
