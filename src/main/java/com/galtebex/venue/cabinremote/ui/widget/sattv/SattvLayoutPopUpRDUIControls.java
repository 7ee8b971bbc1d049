/*
 * Fills the shared pop-up control list with the labels from rdui_sattv_controls_list. Touch
 * handling, colors, sizing and the mapping from position to key code all come from
 * SattvLayoutPopUpControlsBase.
 */
package com.galtebex.venue.cabinremote.ui.widget.sattv;

import android.content.Context;
import android.util.AttributeSet;

import com.galtebex.venue.cabinremote.R;

public class SattvLayoutPopUpRDUIControls   extends SattvLayoutPopUpControlsBase {
    public SattvLayoutPopUpRDUIControls(Context context) {
        super(context);
    }

    public SattvLayoutPopUpRDUIControls(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SattvLayoutPopUpRDUIControls(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyle){
        super.init(attrs,defStyle);
        // The base maps clicks by position only, so the order of this array decides which key code
        // each label sends.
        mControlListAdapter  =  new ListAdapter(getContext(),getResources().getStringArray(R.array.rdui_sattv_controls_list));
        mSattvControlsListView.setAdapter(mControlListAdapter);

    }

}
