/*
 * Two-control table pad widget that inflates its layout, takes the first two TablePad controls as
 * top and bottom, and tags them with the key codes 1 and 2. TablePad reports each press and each
 * release through onPressAndRelease, and sendAction forwards the touched control's tag and status
 * to the ActionMessageSender. attachWidgetInfo loads fixed pad images, and setColorSetting colours
 * the pad. No messages go out until setControlMessageSender has supplied a sender.
 */
package com.galtebex.venue.cabinremote.ui.widget.dinningtable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;
import com.galtebex.venue.cabinremote.ui.widget.component.TablePad;

public class DinningTableLayout1 extends LinearLayout implements ActionAwareWidget, PressAndReleaseListener {
	/**
	 * These values become view tags and are sent as the key code, so the top control sends 1 and
	 * the bottom control sends 2.
	 */
	private static final int STATE_UP = 1;
	private static final int STATE_DOWN = 2;

	private ColorSetting mColorSetting;
	private ResourceManager mResourceManager;
	private WidgetInfo mWidgetInfo;
	private TablePad mTablePad;
	private ActionMessageSender mActionMessageSender;
	private ImageView mTopImageView;
	private ImageView mDownImageView;
	private ImageView mIdleBackground;

	public DinningTableLayout1( Context context , AttributeSet attrs , int defStyle ) {
		super( context , attrs , defStyle );
		init( attrs , defStyle );
	}

	public DinningTableLayout1( Context context , AttributeSet attrs ) {
		super( context , attrs );
		init( attrs );
	}

	public DinningTableLayout1( Context context ) {
		super( context );
		init( null );
	}

	private void init( AttributeSet attrs ) {
		// -1 is only a placeholder; the two-argument init reads neither attrs nor defStyle.
		init( attrs , -1 );
	}

	private void init( AttributeSet attrs , int defStyle ) {

		// Attaching to this view makes the inflated children part of this layout, so the
		// findViewById calls below can find table_pad. This must run before those lookups.
		LayoutInflater.from( getContext() ).inflate( R.layout.view_table_layout1 , this , true );

		mResourceManager = CabinRemote.getApp().getResourceManager();
		mTablePad = ( TablePad )findViewById( R.id.table_pad );
		mTablePad.setPressAndReleaseListener( this );
		// TablePad key 0 is used as the top control and key 1 as the bottom control.
		mTopImageView = mTablePad.findPadControlByKey( 0 );
		mDownImageView = mTablePad.findPadControlByKey( 1 );
		mIdleBackground = mTablePad.getIdleBackground();
		mTopImageView.setTag( STATE_UP );
		mDownImageView.setTag( STATE_DOWN );
	}

	/**
	 * @param actionMessageSender the callback
	 */
	@Override
	public void setControlMessageSender( ActionMessageSender actionMessageSender ) {
		this.mActionMessageSender = actionMessageSender;
	}

	/**
	 * Attach the {@link WidgetInfo} to visual table layout.
	 * @param widgetInfo the data
	 */
	@Override
	public void attachWidgetInfo( WidgetInfo widgetInfo ) {
		this.mWidgetInfo = widgetInfo;

		// The image names are fixed, so every widget info gets the same pad images. The widget
		// info is only stored for later sends.
		mResourceManager.setImageBitmap( mTopImageView , "one_diningTable_uTop" , ImageKind.PAD );
		mResourceManager.setImageBitmap( mDownImageView , "one_diningTable_uBottom" , ImageKind.PAD );
		mResourceManager.setImageBitmap( mIdleBackground , "one_diningTable_uIdle" , ImageKind.PAD );
	}

	@Override
	public WidgetInfo getWidgetInfo() {
		return mWidgetInfo;
	}

	@Override
	public void setColorSetting( ColorSetting colorSetting , ViewLocation location ) {
		this.mColorSetting = colorSetting;
		// The location argument is ignored; the pad's background comes from the setting's menu
		// background colour.
		mTablePad.setBackgroundColor( mColorSetting.getMenuBgColor() );
		mTablePad.setColorSetting( mColorSetting );
	}

	/**
	 * This method will send the click information to the appropriate widget.
	 * @param buttonStatus pressed or released
	 * @param dpadControlImageView control
	 */
	public void sendAction( ButtonStatus buttonStatus , ImageView dpadControlImageView ) {
		// The tag set in init is the key code. For example, touching the bottom control sends 2
		// with empty data, once as PRESSED and once as RELEASED.
		Integer keyEvent = ( Integer )dpadControlImageView.getTag();
		if ( mActionMessageSender != null ) {
			mActionMessageSender.onReceive( mWidgetInfo , keyEvent , /* data */"" , buttonStatus );
		}
	}

	@Override
	public View getWidgetView() {
		return this;
	}

	@Override
	public void onControlMessageReceived( ReceivedStatusEvent messageEvent ) {
		// no default tasks
	}

	@Override
	public void onPressAndRelease( ButtonStatus buttonStatus , ImageView imageView ) {
		// TablePad calls this because init registered this widget as its listener.
		sendAction( buttonStatus , imageView );
	}

}
