package com.galtebex.venue.cabinremote.ui.widget.seatinfogroup;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Variant with the Reset Call and Mute Chime rows. Seat Role Lock and Remote Lock are hidden, and
 * Demote All stays hidden by the base.
 */
public class SeatInfoGroupLayout2 extends SeatInfoGroupLayout1 {
    /**
     * Constructor.
     *
     * @param context - Context
     */
    public SeatInfoGroupLayout2(Context context) {
        super(context);
    }

    /**
     * Constructor.
     *
     * @param context  - Context
     * @param attrs    - Attributes
     * @param defStyle - Style
     */
    public SeatInfoGroupLayout2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Constructor.
     *
     * @param context - Context
     * @param attrs   - Attributes
     */
    public SeatInfoGroupLayout2(Context context, AttributeSet attrs) {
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
        // super.init must run first, because it inflates the layout and assigns the fields hidden
        // here. This override also runs for the one-argument constructor.
        super.init(attrs, defStyle);
        mSeatRoleLock.setVisibility(GONE);
        mRemoteLock.setVisibility(GONE);
    }
}
