/*
 * A numeric EditText for a bounded value that reacts when a typed number exceeds its maximum and
 * informs a listener when composing finishes. After setRegion and setTextWatcher, each text change
 * is parsed and checked, and the wrapped InputConnection intercepts finishComposingText. The
 * shared isMaxLimited flag makes the over-maximum case report true once and suppresses the false
 * report that follows.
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

public class MyStayTimeEditText extends EditText {
    private String TAG = "MyStayTimeEditText";
    private int min;
    private int max;
    /**
     * This is the single receiver of both the over-maximum report and the finish report.
     */
    private OnFinishComposingListener_stayTime mFinishComposingListener;
    private boolean isMaxLimited = false;

    public MyStayTimeEditText(Context context) {
        super(context);
    }

    public MyStayTimeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyStayTimeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public MyStayTimeEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);


    }

    public void setOnFinishComposingListener_stayTime(OnFinishComposingListener_stayTime mFinishComposingListener) {
        this.mFinishComposingListener = mFinishComposingListener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {


        // super supplies the base connection; wrapping it with mutable false and returning the
        // wrapper routes the keyboard's finish call through this class.
        return new MyInputConnection(super.onCreateInputConnection(outAttrs), false);
    }

    /**
     * Switches the field to number input and stores the bounds, max first; -1 for either leaves
     * the watcher inactive.
     */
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
                // Checks run on every change, including changes made by setText inside this
                // method.
                if (start >= 0 && min != -1 && max != -1) {
                    try {
                        // An empty field, as after deleting every digit, fails to parse, and the
                        // catch below ignores the change.
                        int value = Integer.parseInt(charSequence.toString());
                        if (value > max) {
                            setText(String.valueOf(min));
                            if (mFinishComposingListener != null) {
                                // Raised before calling the listener, so the finish call that
                                // follows sees it and skips the false report.
                                isMaxLimited = true;
                                mFinishComposingListener.finishComposingStayTime(isMaxLimited);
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

    public interface OnFinishComposingListener_stayTime {
        void finishComposingStayTime(boolean isMaxLimited);
    }

    public class MyInputConnection extends InputConnectionWrapper {

        public MyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean finishComposingText() {
            // Ending composition is passed on first; typing past the max reports true, then this
            // finish skips false and resets the flag for the next entry.
            boolean b = super.finishComposingText();
            if (mFinishComposingListener != null && !isMaxLimited) {
                mFinishComposingListener.finishComposingStayTime(false);
            }
            isMaxLimited = false;

            return b;
        }
    }

}
