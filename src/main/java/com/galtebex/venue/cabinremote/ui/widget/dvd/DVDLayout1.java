/*
 * DVD remote widget that inflates its layout with transport buttons, menu and subtitle text, and a
 * Dpad, then tags each control with an integer key code. Input reaches the message sender by three
 * paths: Dpad press and release through onPressAndRelease, held btnRewd/btnFfwd through
 * onContinuesPress, and touch events on buttons and text views through the onTouch callbacks.
 * attachWidgetInfo registers with the EventBus and the cabin proxy, then loads images, labels and
 * colours. setColorSetting must be called before attachWidgetInfo, because the image setup reads
 * mColorSetting. The widget unregisters from the EventBus when it is detached from the window.
 */
package com.galtebex.venue.cabinremote.ui.widget.dvd;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.ControlImageView;
import com.galtebex.venue.cabinremote.ui.widget.component.Dpad;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

public class DVDLayout1 extends LinearLayout implements ActionAwareWidget, View.OnClickListener, PressAndReleaseListener
		, OnTouchEventsListener, ControlImageView.ContinuesPressListener {

	public static final int VIEW_PLAY_PAUSE = 0;
	public static final int VIEW_MENU = 1;
	private static final String IMG_NAME_PLAY_PAUSE = "ent_play_playpause";
	private static final String IMG_NAME_PLAY_SKIP_BACK = "ent_play_prev";
	private static final String IMG_NAME_PLAY_REWD = "ent_play_rewd";
	private static final String IMG_NAME_PLAY_FFWD = "ent_play_ffwd";
	private static final String IMG_NAME_SKIP_FWD = "ent_play_next";
	private static final String IMG_NAME_PLAY_STOP = "ent_play_stop";
	/**
	 * Each suffix is appended to the widget type's image name in setUpView. For example, a base
	 * name X gives X_nTop for the up control and X_nIdle for the idle background.
	 */
	private static final String IMG_SUFFIX_IDEL = "_nIdle";
	private static final String IMG_SUFFIX_UP = "_nTop";
	private static final String IMG_SUFFIX_DOWN = "_nBottom";
	private static final String IMG_SUFFIX_LEFT = "_nLeft";
	private static final String IMG_SUFFIX_RIGHT = "_nRight";
	private static final String IMG_SUFFIX_ENTER = "_nCenter";
	private ColorSetting mColorSetting;
	private WidgetInfo widgetInfo;
	private ImageView btnSkipBack , btnPlayPause , btnStop , btnSkipFwd;
	private ControlImageView btnRewd , btnFfwd;
	private Dpad controlDpad;
	private TextView menuText;
	private ControlInfo menuControlInfo;
	private ResourceManager mResourceManager;
	private ActionMessageSender controlMessageSender;
	private ImageView mDownImageView , mUpImageView , mRightImageView , mLeftImageView , mEnterImageView ,
			mIdelImageView;
	private TextView subtitleText;
	private ControlInfo subtitleControlInfo;
	/**
	 * Created in setMenuBitMap. It routes touches on the registered views to this widget's onTouch
	 * callbacks.
	 */
	private OnTouchEventsState mOnTouchEventsState;
	private ControlInfo enterControlInfo;

	public DVDLayout1( Context context , AttributeSet attrs , int defStyle ) {
		super( context , attrs , defStyle );
		init( attrs , defStyle );
	}

	public DVDLayout1( Context context , AttributeSet attrs ) {
		super( context , attrs );
		init( attrs );
	}

	public DVDLayout1( Context context ) {
		super( context );
		init( null );
	}

	public void init( AttributeSet attrs ) {
		init( attrs , -1 );
	}

	/**
	 * Neither attrs nor defStyle is read here.
	 */
	public void init( AttributeSet attrs , int defStyle ) {
		LayoutInflater.from( getContext() ).inflate( R.layout.view_dvd_layout1 , this , true );

		mResourceManager = CabinRemote.getApp().getResourceManager();
		controlDpad = ( Dpad )findViewById( R.id.dvd_pad_control );
		controlDpad.forceColorFill();
		controlDpad.setPressAndReleaseListener( this );
		controlDpad.requestFocus();
		btnSkipBack = ( ImageView )findViewById( R.id.dvd_btn_skip_back );
		btnRewd = (ControlImageView)findViewById( R.id.dvd_btn_rewd );
		btnPlayPause = ( ImageView )findViewById( R.id.dvd_btn_play_pause );
		btnFfwd = (ControlImageView)findViewById( R.id.dvd_btn_ffwd );
		btnSkipFwd = ( ImageView )findViewById( R.id.dvd_btn_skip_fwd );
		btnStop = ( ImageView )findViewById( R.id.dvd_btn_stop );
		// Both seek buttons report held presses to onContinuesPress.
		btnFfwd.setContinuesPressListener( this );
		btnRewd.setContinuesPressListener( this );

		// These tags are the key codes sent by onClick, sendAction and the touch callbacks. Each
		// of them casts the tag to Integer.
		btnSkipBack.setTag(7);
		btnRewd.setTag(5);
		btnPlayPause.setTag(1);
		btnFfwd.setTag(4);
		btnSkipFwd.setTag(6);
		btnStop.setTag(2);

		// Dpad keys 0 to 4 give the up, down, left, right and enter controls, which are tagged 20,
		// 21, 22, 23 and 24.
		mDownImageView = controlDpad.findPadControlByKey( 1 );
		mUpImageView = controlDpad.findPadControlByKey( 0 );
		mRightImageView = controlDpad.findPadControlByKey( 3 );
		mLeftImageView = controlDpad.findPadControlByKey( 2 );
		mEnterImageView = controlDpad.findPadControlByKey( 4 );
		mDownImageView.setTag( 21 );
		mUpImageView.setTag( 20 );
		mRightImageView.setTag( 23 );
		mLeftImageView.setTag( 22 );
		mEnterImageView.setTag( 24 );
		mIdelImageView = controlDpad.getIdleBackground();
	}

	@Override
	public void onClick( View v ) {
		// This path sends only PRESSED, with no matching RELEASED, and always with empty data.
		Integer keyCode = ( Integer )v.getTag();
		if ( controlMessageSender != null ) {
			controlMessageSender.onReceive( widgetInfo , keyCode , /* data */"" , ButtonStatus.PRESSED );
		}
	}

	private void setUpView() {

		// setUpView is called only from attachWidgetInfo after widgetInfo is stored, so the
		// widget's type info is available here.
		String img = widgetInfo.getTypeInfo().getImg();
		mResourceManager.setImageBitmap( mDownImageView , img + IMG_SUFFIX_DOWN , ImageKind.PAD );
		mResourceManager.setImageBitmap( mUpImageView , img + IMG_SUFFIX_UP , ImageKind.PAD );
		mResourceManager.setImageBitmap( mRightImageView , img + IMG_SUFFIX_RIGHT , ImageKind.PAD );
		mResourceManager.setImageBitmap( mLeftImageView , img + IMG_SUFFIX_LEFT , ImageKind.PAD );
		mResourceManager.setImageBitmap( mEnterImageView , img + IMG_SUFFIX_ENTER , ImageKind.PAD );
		mResourceManager.setImageBitmap( mIdelImageView , img + IMG_SUFFIX_IDEL , ImageKind.PAD );

		setMenuBitMap();
	}

	private void setMenuBitMap() {
		// Reads the colour stored by setColorSetting, which is why that call must come first.
		int colorCode = mColorSetting.getFgColor();
		// SRC_IN keeps each bitmap's alpha and replaces its colour, so every transport icon is
		// drawn in the foreground colour.
		mResourceManager.setImageBitmap( btnSkipBack, IMG_NAME_PLAY_SKIP_BACK, ImageKind.BUTTON, colorCode, PorterDuff.Mode.SRC_IN );
		mResourceManager.setImageBitmap( btnRewd, IMG_NAME_PLAY_REWD, ImageKind.BUTTON, colorCode, PorterDuff.Mode.SRC_IN );
		mResourceManager.setImageBitmap( btnPlayPause, IMG_NAME_PLAY_PAUSE, ImageKind.BUTTON, colorCode, PorterDuff.Mode.SRC_IN );
		mResourceManager.setImageBitmap( btnFfwd, IMG_NAME_PLAY_FFWD, ImageKind.BUTTON, colorCode, PorterDuff.Mode.SRC_IN );
		mResourceManager.setImageBitmap( btnSkipFwd, IMG_NAME_SKIP_FWD, ImageKind.BUTTON, colorCode, PorterDuff.Mode.SRC_IN );
		mResourceManager.setImageBitmap( btnStop, IMG_NAME_PLAY_STOP, ImageKind.BUTTON, colorCode, PorterDuff.Mode.SRC_IN );

		UITool.setAlphaSelector(btnSkipBack);
		UITool.setAlphaSelector(btnRewd);
		UITool.setAlphaSelector(btnPlayPause);
		UITool.setAlphaSelector(btnFfwd);
		UITool.setAlphaSelector(btnSkipFwd);
		UITool.setAlphaSelector(btnStop);

		// Overwrite menu
		menuControlInfo = widgetInfo.getControlInfo( 26 );
		// Tag 26 is set even when the configuration has no control 26, so touching the menu text
		// still sends 26. Only the label and colour depend on the configuration.
		menuText = ( TextView )findViewById( R.id.dvd_btn_menu_txt );
		menuText.setTag( 26 );
		if ( menuControlInfo != null ) {
			menuText.setText( Localization.localize( menuControlInfo.getLabel() ) );
			menuText.setTextColor( colorCode );
			UITool.setAlphaSelector(menuText);
		}
		// Registers this widget as the listener and each button and text view as a touch source.
		// The views are then handled by the onTouch callbacks below.
		mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
		mOnTouchEventsState.setTouchListener( this );
		mOnTouchEventsState.setOnTouchEventsListener( menuText );
		mOnTouchEventsState.setOnTouchEventsListener( btnStop );
		mOnTouchEventsState.setOnTouchEventsListener( btnPlayPause );
		mOnTouchEventsState.setOnTouchEventsListener( btnSkipBack );
		mOnTouchEventsState.setOnTouchEventsListener( btnRewd );
		mOnTouchEventsState.setOnTouchEventsListener( btnFfwd );
		mOnTouchEventsState.setOnTouchEventsListener( btnSkipFwd );

		// Overwrite subtitle
		subtitleControlInfo = widgetInfo.getControlInfo( 610 );
		subtitleText = ( TextView )findViewById( R.id.subtitle_toggle_txt );
		mOnTouchEventsState.setOnTouchEventsListener( subtitleText );
		btnFfwd.setContinuesPressListener( this );
		// As with the menu, tag 610 is always set, and the label and colour are applied only when
		// control 610 is configured.
		subtitleText.setTag( 610 );
		if ( subtitleControlInfo != null ) {
			subtitleText.setText( Localization.localize( subtitleControlInfo.getLabel() ) );
			subtitleText.setTextColor( colorCode );

		}
		//Enter
		enterControlInfo = widgetInfo.getControlInfo( 24 );
		// The enter label is used only when the configuration has control 24, the same code the
		// enter control is tagged with.
		if ( enterControlInfo != null ) {
			controlDpad.setEnterText( enterControlInfo.getLabel() );
		}
	}

	/**
	 * @param actionMessageSender
	 *            the callback
	 */
	@Override
	public void setControlMessageSender( ActionMessageSender actionMessageSender ) {
		this.controlMessageSender = actionMessageSender;
	}

	public void sendAction( Integer keyCode , String msg , ButtonStatus buttonStatus ) {
		if ( controlMessageSender != null ) {
			controlMessageSender.onReceive( widgetInfo , keyCode , /* data */msg , buttonStatus );
		}
	}

	/**
	 * Attach the {@link WidgetInfo} to the DVD layout.
	 * @param widgetInfo
	 *            the data
	 */
	@Override
	public void attachWidgetInfo( WidgetInfo widgetInfo ) {
		// widgetInfo must be stored before setUpView, which reads its type info and control infos.
		this.widgetInfo = widgetInfo;
		EventBus.register( this );

		CabinRemote.getApp().getCabinProxy().register( this.widgetInfo );

		setUpView();

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Balances the EventBus registration made in attachWidgetInfo.
		EventBus.unregister(this);
	}

	@Override
	public WidgetInfo getWidgetInfo() {
		return widgetInfo;
	}

	@Override
	public void setColorSetting( ColorSetting colorSetting , ViewLocation viewLocation ) {
		this.mColorSetting = colorSetting;
		// Only the Dpad is coloured here. Buttons and labels take their colour from mColorSetting
		// later, in setMenuBitMap.
		controlDpad.setColorSetting( mColorSetting );
	}

	@Override
	public void onContinuesPress( ControlImageView controlImageView ) {
		// Each callback sends PRESSED with the held button's tag, for example 4 for btnFfwd. This
		// path never sends RELEASED.
		sendAction( ButtonStatus.PRESSED , controlImageView );
	}

	/**
	 * This method will send the click information to the appropriate widget.
	 * @param buttonStatus
	 *            pressed or released
	 * @param dpadControlImageView
	 *            control
	 */
	public void sendAction( ButtonStatus buttonStatus , ImageView dpadControlImageView ) {
		// Dpad path: for example, a press and release on the up control sends 20 twice, first as
		// PRESSED and then as RELEASED.
		Integer keyCode = ( Integer )dpadControlImageView.getTag();
		if ( controlMessageSender != null ) {
			controlMessageSender.onReceive( widgetInfo , keyCode , /* data */"" , buttonStatus );
		}
	}

	/**
	 * This method listens for the responding message.
	 * @param messageEvent
	 *            see @link {@link ReceivedStatusEvent}
	 */
	@Subscribe
	public void onStatusMessageArrived( ReceivedStatusEvent messageEvent ) {

	}

	@Override
	public void onPressAndRelease( ButtonStatus buttonStatus , ImageView dpadControlImageView ) {
		sendAction( buttonStatus , dpadControlImageView );
	}

	@Override
	public void onTouchPressed( View view , ButtonStatus buttonStatus ) {
		// Dimming to 0.2 shows the press, and the release, cancel and move handlers restore full
		// alpha. PRESSED is sent whatever status was passed in.
		view.setAlpha( .2f );
		Integer keyCode = ( Integer )view.getTag();
		String msg = "";
		if ( controlMessageSender != null ) {
			controlMessageSender.onReceive( widgetInfo , keyCode , /* data */msg , ButtonStatus.PRESSED );
		}
	}

	@Override
	public void onTouchReleased( View view , ButtonStatus buttonStatus ) {
		// Sends RELEASED whatever status was passed in, with empty data, matching the PRESSED from
		// onTouchPressed.
		view.setAlpha( 1f );
		Integer keyCode = ( Integer )view.getTag();
		String msg = "";
		if ( controlMessageSender != null ) {
			controlMessageSender.onReceive( widgetInfo , keyCode , /* data */msg , ButtonStatus.RELEASED );
		}
	}

	@Override
	public void onTouchCancel( View view , ButtonStatus buttonStatus ) {
		// Cancel sends RELEASED like a release does.
		onTouchReleased( view , buttonStatus );
	}

	@Override
	public void onTouchMove( View view , ButtonStatus buttonStatus ) {
		// A move only restores the look and sends nothing. The RELEASED message still waits for a
		// release or a cancel.
		view.setAlpha( 1f );
	}

	@Override
	public View getWidgetView() {
		return this;
	}

	@Override
	public void onControlMessageReceived( ReceivedStatusEvent messageEvent ) {
		// no default tasks
	}

}
