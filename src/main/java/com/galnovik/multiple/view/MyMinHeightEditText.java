/*
 * A numeric EditText that caps typed values at a maximum and reports to one listener when
 * composing ends. setRegion sets the bounds and number input, and setTextWatcher installs the
 * clamping watcher. onCreateInputConnection wraps the keyboard's connection so that
 * finishComposingText can notify. The isMaxLimited flag links these two paths: a clamp reports
 * true and sets the flag, and the next finishComposingText skips its false report and clears it.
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

public class MyMinHeightEditText extends EditText {

    private String TAG = "MyMinHeightEditText";
    private int min;
    private int max;
    private OnFinishComposingListener_MinHeight mFinishComposingListener;
    /**
     * Set only when a clamp has been reported and cleared on every finishComposingText, so one
     * clamp suppresses exactly one false report.
     */
    private boolean isMaxLimited = false;

    public MyMinHeightEditText(Context context) {
        super(context);
    }

    public MyMinHeightEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMinHeightEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public MyMinHeightEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);


    }

    public void setOnFinishComposingListener_MinHeight(OnFinishComposingListener_MinHeight mFinishComposingListener) {
        this.mFinishComposingListener = mFinishComposingListener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {


        return new MyInputConnection(super.onCreateInputConnection(outAttrs), false);
    }

    /**
     * The arguments come max first, then min; a value of -1 in either one switches the watcher's
     * checks off.
     */
    public void setRegion(int max, int min) {
        setInputType(InputType.TYPE_CLASS_NUMBER);

        this.max = max;
        this.min = min;
    }

    /**
     * Each call adds another watcher, so calling it twice runs the check twice per edit.
     */
    public void setTextWatcher() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (start >= 0 && min != -1 && max != -1) {
                    try {

                        // Empty text or a number beyond int range throws NumberFormatException,
                        // which is swallowed, leaving the text as typed.
                        int value = Integer.parseInt(charSequence.toString());
                        if (value > max) {
                            // setText re-enters onTextChanged with the max itself, which passes
                            // the check, so the loop ends; with max 300, typing 350 leaves 300 and
                            // reports true.
                            setText(String.valueOf(max));
                            if (mFinishComposingListener != null) {
                                isMaxLimited = true;
                                mFinishComposingListener.finishComposingMinHeight(isMaxLimited);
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

    public interface OnFinishComposingListener_MinHeight {
        void finishComposingMinHeight(boolean isMaxLimited);
    }

    public class MyInputConnection extends InputConnectionWrapper {

        public MyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean finishComposingText() {
            boolean b = super.finishComposingText();
            if (mFinishComposingListener != null && !isMaxLimited) {
                mFinishComposingListener.finishComposingMinHeight(false);
            }
            isMaxLimited = false;

            return b;
        }
    }
}
