package com.galtebex.venue.cabinremote.ui.widget.seatinfogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;

/**
 * Variant with the Reset Call and Demote All rows. This is the only variant that shows Demote All,
 * which the base hides.
 */
public class SeatInfoGroupLayout6 extends SeatInfoGroupLayout1 {
    /**
     * Constructor.
     *
     * @param context - Context
     */
    public SeatInfoGroupLayout6(Context context) {
        super(context);
    }

    /**
     * Constructor.
     *
     * @param context  - Context
     * @param attrs    - Attributes
     * @param defStyle - Style
     */
    public SeatInfoGroupLayout6(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Constructor.
     *
     * @param context - Context
     * @param attrs   - Attributes
     */
    public SeatInfoGroupLayout6(Context context, AttributeSet attrs) {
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

        // super.init has already hidden Demote All, so it has to be made visible again after that
        // call.
        mDemoteAll.setVisibility(VISIBLE);
        mSeatRoleLock.setVisibility(GONE);
        mRemoteLock.setVisibility(GONE);
        mMuteChime.setVisibility(GONE);

        RelativeLayout seatInfoOptionPopover = (RelativeLayout) findViewById(R.id.seatInfoOptionsPopover);
        // Padding is in pixels, 10 at the top and 10 at the bottom. There is no null check here,
        // so this variant requires the layout to contain seatInfoOptionsPopover.
        seatInfoOptionPopover.setPadding(0,10,0,10);
    }
}
