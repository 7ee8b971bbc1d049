/*
 * Dial pad that collects channel digits in the inherited edit text and submits them when the check
 * button is pressed. Digit buttons append their digit through onEditTextUpdateAction, and the
 * delete button removes text at the cursor. Submitting calls sendAction, which first stores the
 * channel through a static setter on one of two XM layouts, picked by the configured target device
 * kind, and then forwards it to the action message sender under the fixed code 50. Most other
 * overrides only pass the call on to SattvLayoutDialPad.
 */
package com.galtebex.venue.cabinremote.ui.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.sattv.SattvLayoutDialPad;
import com.galtebex.venue.cabinremote.ui.widget.xm.XMLayout3;
import com.galtebex.venue.cabinremote.ui.widget.xm.XMLayout3Tablet;

/**
 * Dial pad for the XM radio widget; the entered channel is also passed to the XM layout.
 */
public class XMRadioDPad extends SattvLayoutDialPad {

	/**
	 * Passes straight through to SattvLayoutDialPad, as do the overrides that follow apart from
	 * onClick and sendAction.
	 */
	@Override
	public void onDpadAction( int controlNumber , ImageView dpadControlImageView ) {
		super.onDpadAction( controlNumber , dpadControlImageView );
	}

	@Override
	public void onControlMessageReceived( ReceivedStatusEvent messageEvent ) {
		super.onControlMessageReceived( messageEvent );
	}

	@Override
	public void attachWidgetInfo( WidgetInfo widgetInfo ) {
		super.attachWidgetInfo( widgetInfo );
	}

	@Override
	public View getWidgetView() {
		return super.getWidgetView();
	}

	@Override
	public WidgetInfo getWidgetInfo() {
		return super.getWidgetInfo();
	}

	@Override
	public void setColorSetting( ColorSetting colorSetting , ViewLocation viewLocation ) {
		super.setColorSetting( colorSetting, viewLocation );
	}

	@Override
	public void onEditTextUpdateAction( String s ) {
		super.onEditTextUpdateAction( s );
	}

	@Override
	public void onEditTextDeleteAction( int i ) {
		super.onEditTextDeleteAction( i );
	}

	@Override
	public void displayDeleteView() {
		super.displayDeleteView();
	}

	@Override
	public void onClick( View view ) {
		// Any view id not listed here falls through the switch and is ignored.
		switch ( view.getId() ) {

		case R.id.btn_iv_sattv_dialpad_zero:
			onEditTextUpdateAction( "0" );
			break;
		case R.id.btn_iv_sattv_dialpad_one:
			onEditTextUpdateAction( "1" );
			break;
		case R.id.btn_iv_sattv_dialpad_two:
			onEditTextUpdateAction( "2" );
			break;
		case R.id.btn_iv_sattv_dialpad_three:
			onEditTextUpdateAction( "3" );
			break;
		case R.id.btn_iv_sattv_dialpad_four:
			onEditTextUpdateAction( "4" );
			break;
		case R.id.btn_iv_sattv_dialpad_five:
			onEditTextUpdateAction( "5" );
			break;
		case R.id.btn_iv_sattv_dialpad_six:
			onEditTextUpdateAction( "6" );
			break;
		case R.id.btn_iv_sattv_dialpad_seven:
			onEditTextUpdateAction( "7" );
			break;
		case R.id.btn_iv_sattv_dialpad_eight:
			onEditTextUpdateAction( "8" );
			break;
		case R.id.btn_iv_sattv_dialpad_nine:
			onEditTextUpdateAction( "9" );
			break;
		case R.id.btn_iv_sattv_dialpad_check:
			// The text is read before the field is cleared, so the whole typed string is sent.
			// With nothing typed, an empty string is sent and stored as the channel. Clearing the
			// field and hiding the delete icon afterwards leaves the pad ready for the next entry.
			String channel = getEditTextView().getText().toString();
			sendAction( channel , ButtonStatus.PRESSED );
			mEditText.setText( "" );
			mDeleteImageView.setVisibility( View.INVISIBLE );
			break;
		case R.id.btn_iv_sattv_dialpad_delete:
			// Only the cursor position is passed; the superclass decides which character is
			// removed.
			onEditTextDeleteAction( getEditTextView().getSelectionStart() );
			break;
		}
	}

	public XMRadioDPad( Context context ) {
		super( context );
	}

	public XMRadioDPad( Context context , AttributeSet attrs , int defStyle ) {
		super( context , attrs , defStyle );
	}

	public XMRadioDPad( Context context , AttributeSet attrs ) {
		super( context , attrs );
	}

	@Override
	public void setControlMessageSender( ActionMessageSender controlMessageSender ) {
		super.setControlMessageSender( controlMessageSender );
	}

	/**
	 * The layout is updated before the send and whether or not a sender is attached. Code 50 is
	 * the same for every item; only the item text and status change.
	 */
	@Override
	public void sendAction( String item , ButtonStatus status ) {
		// Remember the selected channel in the layout matching the device kind
		if ( CabinRemote.getApp().getConfigManager().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.TABLET ) {
			XMLayout3Tablet.setChannelPosition( item );
		}
		else {
			XMLayout3.setChannelPosition( item );
		}
		// With no sender attached, only the layout's stored channel changes.
		if ( mActionMessageSender != null ) {
			mActionMessageSender.onReceive( mWidgetInfo , 50 , /* data */item , status );
		}
	}
}
