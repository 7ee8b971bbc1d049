/*
 * Edit text that reports a back key press made while the soft keyboard is up, passing its current
 * text to a registered ImeBackListener.
 */
package com.galtebex.venue.cabinremote.ui.widget.bescene;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class RCEditText extends EditText {
    private ImeBackListener mOnImeBack;

    public RCEditText(Context context) {
        super(context);
    }

    public RCEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RCEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * onKeyPreIme runs before the input method handles the key, so the back release that would
     * close the keyboard is seen here. Key presses and all other keys only pass through.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (mOnImeBack != null)
                mOnImeBack.onImeBack(this, this.getText().toString());
        }
        return super.dispatchKeyEvent(event);
    }

    public void setOnImeBackListener(ImeBackListener listener) {
        mOnImeBack = listener;
    }

    public interface ImeBackListener {
        public void onImeBack(RCEditText ctrl, String text);
    }
}
