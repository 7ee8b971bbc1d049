package com.galtebex.venue.cabinremote.ui.widget.seatinfogroup;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Variant with the Reset Call and Remote Lock rows. It differs from SeatInfoGroupLayout3 only by
 * keeping Reset Call.
 */
public class SeatInfoGroupLayout7 extends SeatInfoGroupLayout1 {
    /**
     * Constructor.
     *
     * @param context - Context
     */
    public SeatInfoGroupLayout7(Context context) {
        super(context);
    }

    /**
     * Constructor.
     *
     * @param context  - Context
     * @param attrs    - Attributes
     * @param defStyle - Style
     */
    public SeatInfoGroupLayout7(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Constructor.
     *
     * @param context - Context
     * @param attrs   - Attributes
     */
    public SeatInfoGroupLayout7(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Used to init the view
     *
     * @param attrs    - Attributes
     * @param defStyle - Style
     */
    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        super.init(attrs, defStyle);
        mSeatRoleLock.setVisibility(GONE);
        // The base init never hides Remote Lock, so this call only restates that the row is
        // visible.
        mRemoteLock.setVisibility(VISIBLE);
        mMuteChime.setVisibility(GONE);
    }
}
