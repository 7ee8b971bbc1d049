/*
 * Builds a non-cancelable dialog around a custom layout holding one message and one button. Both
 * constructors wrap the context in the PopupDialog theme, keep the label and message, choose the
 * button text color, and inflate the views at once. Because the views exist from construction,
 * setButtonLabel and setMessage can change the text later. All text goes through
 * Localization.localize before it is shown, and a button click goes only to the supplied listener.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.util.Localization;

public class PopupDialog extends AlertDialog.Builder {

	private final Context mContext;
	private final View.OnClickListener mListener;
	private final LayoutInflater mInflater;
	private final String mPopupButtonLabel;
	private final String mPopupMsg;
	
	private ViewGroup mRootView;
	private TextView mPopupButton;
	private TextView mPopupMsgTv;
	private int mButtonTextColor;

	public PopupDialog(Context context, String popupButtonLabel, String popupMsg, View.OnClickListener listener) {
		super(new ContextThemeWrapper(context, R.style.PopupDialog));
		mContext = context;
		mListener = listener;
		mInflater = LayoutInflater.from(mContext);
		mPopupButtonLabel = popupButtonLabel;
		mPopupMsg = popupMsg;
		// Without an explicit color, the button uses the hi color from the app settings.
		mButtonTextColor = CabinRemote.getApp().getConfigManager().getAppSettings().getHiColor();
		// With cancel turned off, back or outside taps do not close the dialog; the button
		// listener is the intended way out.
		this.setCancelable(false);
		populateVeiwObjects();
	}

	public PopupDialog(Context context, String popupButtonLabel, String popupMsg, int popupButtonColor, View.OnClickListener listener) {
		super(new ContextThemeWrapper(context, R.style.PopupDialog));
		mContext = context;
		mListener = listener;
		mInflater = LayoutInflater.from(mContext);
		mPopupButtonLabel = popupButtonLabel;
		mPopupMsg = popupMsg;
		mButtonTextColor = popupButtonColor;
		this.setCancelable(false);
		populateVeiwObjects();
	}
	
	/**
	 * Inflates without a parent because the view is attached to the dialog through setView.
	 */
	private void populateVeiwObjects() {
		mRootView = (ViewGroup)mInflater.inflate(R.layout.popup_dialog, null);
		mPopupMsgTv = (TextView) mRootView.findViewById(R.id.popup_message);
		mPopupMsgTv.setText(Localization.localize(mPopupMsg));
		mPopupButton = (TextView) mRootView.findViewById(R.id.popup_button);
		mPopupButton.setText(Localization.localize(mPopupButtonLabel));
		mPopupButton.setTextColor(mButtonTextColor);
		// The button is a plain view in the custom layout rather than a dialog button, so closing
		// the dialog on click is left to the listener.
		mPopupButton.setOnClickListener(mListener);
		UITool.setAlphaSelector(mPopupButton);
		this.setView(mRootView);
	}
	
	public void setButtonLabel(String label){
		mPopupButton.setText(Localization.localize(label));
	}
	
	public void setMessage(String message){
		mPopupMsgTv.setText(Localization.localize(message));
	}
	
}
