/*
 * Hosts an output fragment inside a dialog that is full screen or, on landscape tablets, narrower.
 * The constructor takes the fragment to embed; when it is an OutputFragmentHelper, it is told that
 * it runs in a dialog and that its done button calls back here. onActivityCreated places that
 * fragment into popup_layout, or after recreation re-wires the restored child the same way. The
 * hosting activity must implement OnDialogLaunchListener, which hears onShow(true) on attach and
 * onShow(false) on detach.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.definition.ViewOrientation;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.helper.OutputFragmentHelper;

public class OutputDialogFragment extends DialogFragment implements
        OutputFragment.OnDoneButtonClickListener
{

    private OnDialogLaunchListener mDialogCallback;

    /**
     * Set only by the one-argument constructor; it stays null when the framework recreates the
     * dialog through the empty constructor.
     */
    private BaseFragmentImpl mBaseFragment;

    public OutputDialogFragment()
    {
    }

    public OutputDialogFragment(BaseFragmentImpl baseFragment)
    {
        mBaseFragment = baseFragment;
        if (mBaseFragment instanceof OutputFragmentHelper)
        {
            OutputFragmentHelper outputFragment = (OutputFragmentHelper) mBaseFragment;
            outputFragment.setOnDoneButtonClickListener(this);
            outputFragment.setDialog(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Transparent window background, so only the inflated layout is drawn, without the
        // dialog's default frame colour.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // On phones and phablets the dialog's title bar is removed; tablets keep it.
        if (CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.PHABLET  
        		||CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.PHONE)
        {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View dialogContainer = inflater.inflate(R.layout.output_popover, null);
        // Not cancelable, so back presses and outside touches do not close it, leaving
        // onDoneButtonClick to dismiss it.
        this.setCancelable(false);

        return dialogContainer;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // The animation style is set in onStart, once the dialog window exists.
        getDialog().getWindow().getAttributes().windowAnimations =
                R.style.DialogAnimation;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);

        ViewOrientation mViewOrientation = CabinRemote.getApp()
                .getCabinProxy().getAppSettings().getUiOrientation();

        // Only a tablet in landscape gets a narrower dialog. Inside this branch the orientation is
        // LANDSCAPE, so the ternary picks 70% of the screen width: a 1280 px wide screen gives 896
        // px, at full height.
        if ((CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.TABLET) && 
        		(mViewOrientation == ViewOrientation.LANDSCAPE))
        {
        	
            double width =  (mViewOrientation == ViewOrientation.PORTRAIT) ? displaymetrics.widthPixels*0.75 : displaymetrics.widthPixels*0.7;  
            
            getDialog().getWindow().setLayout((int)width,
                    LayoutParams.MATCH_PARENT);
        } else
        {
            // Phones, phablets and portrait tablets fill the whole screen.
            getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (mBaseFragment != null)
        {
            // Places the embedded fragment in the popup_layout container of output_popover;
            // replace drops anything already there.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.popup_layout, mBaseFragment).commit();
        } else
        {
            // After recreation the child fragment is restored by the child fragment manager.
            Fragment child = getChildFragmentManager().findFragmentById(R.id.popup_layout);
            if (child instanceof OutputFragmentHelper)
            {
                OutputFragmentHelper outputFragment = (OutputFragmentHelper) child;
                outputFragment.setOnDoneButtonClickListener(this);
                outputFragment.setDialog(true);
            }
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Throws ClassCastException if the activity does not implement OnDialogLaunchListener.
        this.mDialogCallback = (OnDialogLaunchListener) activity;

        this.mDialogCallback.onShow(true);
    }

    @Override
    public void onDetach()
    {
        // Sent before the superclass detaches, as the counterpart of onShow(true) in onAttach.
        this.mDialogCallback.onShow(false);
        super.onDetach();
    }

    @Override
    public void onDoneButtonClick()
    {
        // Both checks let a repeated click, or a missing dialog, pass without effect.
        if (getDialog() != null)
        {
            if (getDialog().isShowing())
            {
                getDialog().dismiss();
            }
        }
    }

    /**
     * Implemented by the hosting activity to learn when an output dialog appears or goes away.
     */
    public interface OnDialogLaunchListener
    {
        public void onShow(boolean isShow);
    }
}
