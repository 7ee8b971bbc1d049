/*
 * Shows a remote-control panel for a radio source: a direction pad steps through channels, three
 * tinted buttons open the preset, channel and category lists, and a text view shows the playing
 * channel, artist and song. The panel learns its state from status events. These are accepted only
 * for widget type "3" and this widget's instance id, and they fill three list adapters and the
 * label fields. Taps become actions passed to the attached ActionMessageSender. setUpView reads
 * mColorSetting, so setColorSetting must run before attachWidgetInfo. onControlMessageReceived
 * reads mWidgetInfo, so attachWidgetInfo must run before any event arrives.
 */
package com.galtebex.venue.cabinremote.ui.widget.xm;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.manager.XMConfigManager;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.BackGroundFactory;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.XMPad;
import com.galtebex.venue.cabinremote.util.Localization;

public class XMLayout3 extends RelativeLayout implements ActionAwareWidget, View.OnClickListener {

	/**
	 * Each of these values is both the view tag and the control id sent, with an empty value, when
	 * the matching list button is tapped.
	 */
	public static final int PRESETS = -13;
	public static final int CHANNEL = -14;
	public static final int CATEGORIES = -12;

	protected WidgetInfo mWidgetInfo;
	protected ColorSetting mColorSetting;
	protected ResourceManager mResourceManager;
	protected ActionMessageSender mActionMessageSender;

	/**
	 * These adapters are static, so every instance shares them and the static getters return them.
	 * Each new instance replaces all three in init, so the most recently built panel's adapters
	 * are the ones in use.
	 */
	private static XMCategoryAdapter mXMRadioCategoriesAdapter;
	private static XMChannelAdapter mXMRadioChannelsAdapter;
	private static XMPresetAdapter mXMRadioPresetsAdapter;

	private String mCurrentSongName = "";
	private String mCurrentArtistName = "";
	private String mCurrentChannelName = "";
	private String mCurrentChannelNumber = "";
	private String mChannelInfoTextLabel;

	// image view
	private ImageView mPresentShowImageView;
	private ImageView mChannelImageView;
	private ImageView mCategoryImageView;
	private ImageView mChannelUpButton;
	private ImageView mChannelDownButton;
	private ImageView mCenterImageView;
	private ImageView mIdelImageView;
	// text view
	private TextView mPresetShowTextView;
	private TextView mChannelTextView;
	private TextView mCategoryTextView;
	private TextView mXMRadioChannelNameTextView;
	/**
	 * This index into the channel adapter is static and shared by all instances. Received channel
	 * numbers and up/down taps both move it.
	 */
	private static int mChannelListPosition;

	private XMPad mXmPad;

	public static XMCategoryAdapter getmXMRadioCategoriesAdapter() {
		return mXMRadioCategoriesAdapter;
	}

	public static XMChannelAdapter getmXMRadioChannelsAdapter() {
		return mXMRadioChannelsAdapter;
	}

	public static XMPresetAdapter getmXMRadioPresetsAdapter() {
		return mXMRadioPresetsAdapter;
	}

	public XMLayout3(Context context) {
		super(context);
		init(null);
	}

	public XMLayout3(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public XMLayout3(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs, defStyleAttr);
	}

	private void init(AttributeSet attrs) {
		init(attrs, -1);
	}

	private void init(AttributeSet attrs, int defStyleAttr) {
		// Inflating with attachToRoot true makes the layout's views children of this
		// RelativeLayout, which the findViewById calls below rely on.
		LayoutInflater.from(getContext()).inflate(R.layout.view_xm_layout3, this, true);
		mResourceManager = CabinRemote.getApp().getResourceManager();
		mXmPad = (XMPad) findViewById(R.id.xmPad1);
		mXmPad.forceColorFill();
        mPresentShowImageView = (ImageView) findViewById(R.id.icn_ent_src_xms_presetShow);
        mChannelImageView = (ImageView) findViewById(R.id.icn_ent_src_xms_channel);
        mCategoryImageView = (ImageView) findViewById(R.id.icn_ent_src_xms_category);
        mPresentShowImageView.setOnClickListener(this);
        mChannelImageView.setOnClickListener(this);
        mCategoryImageView.setOnClickListener(this);
        mChannelUpButton = (ImageView) findViewById(R.id.xm_pad_src_top);
        mChannelDownButton = (ImageView) findViewById(R.id.xm_pad_src_bottom);
        mCenterImageView = (ImageView) findViewById(R.id.xm_pad_src_center);
        mIdelImageView = (ImageView) mXmPad.getIdleBackground();
        // onClick reads the tag as the control id to send. Up and down both carry 50, the same id
        // under which received events deliver the current channel number.
        mChannelUpButton.setTag(50);
        mChannelDownButton.setTag(50);
        mCenterImageView.setTag(901);
        mChannelUpButton.setOnClickListener(this);
        mChannelDownButton.setOnClickListener(this);
        mPresentShowImageView.setTag(PRESETS);
        mChannelImageView.setTag(CHANNEL);
        mCategoryImageView.setTag(CATEGORIES);

        mPresetShowTextView = (TextView) findViewById(R.id.presentshow_textview_xm);
        mChannelTextView = (TextView) findViewById(R.id.channel_textview_xm);
        mCategoryTextView = (TextView) findViewById(R.id.category_textview_xm);
		mXMRadioChannelNameTextView = (TextView) findViewById(R.id.xmRadio_ChannelNum_textView);

        mXMRadioCategoriesAdapter = new XMCategoryAdapter(getContext());
        mXMRadioChannelsAdapter = new XMChannelAdapter(getContext());
        mXMRadioPresetsAdapter = new XMPresetAdapter(getContext());
	}

	@Override
	public void setControlMessageSender(ActionMessageSender listener) {
		mActionMessageSender = listener;
	}

	@Override
	public void onControlMessageReceived(ReceivedStatusEvent event) {
		// The whole event is ignored unless both the widget type and the instance id match this
		// panel.
		if (!("3".equals(event.response.getWidgetTypeId())
				&& mWidgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt())) {
			return;
		}

		Integer controlId = event.response.getControlIdInt();
		String value = event.response.getValue();

		switch (controlId) {
		case 55:
			mXMRadioPresetsAdapter.setPreset(value);
			break;
		case 237:
			// An empty or null configuration is skipped. Otherwise the config manager parses it,
			// and the category and channel adapters both receive the same channel list from it.
			if (value != null && !value.equals("")) {
				XMConfigManager.getXMConfigManagerInstance().doInitXMRadioConfiguration(value);
				mXMRadioCategoriesAdapter.setXMChannels(XMConfigManager.getXMRadioConfigFile().getChannel());
				mXMRadioChannelsAdapter.setChannel(XMConfigManager.getXMRadioConfigFile().getChannel());
			}
			break;
		// Syncing the list position to the playing channel lets the next up/down tap step from
		// that channel, not from a stale index.
		case 50:
			mCurrentChannelNumber = value;
			setChannelPosition(value);
			break;
		case 51:
			mCurrentChannelName = value;
			break;
		case 52:
			mCurrentArtistName = value;
			break;
		// The label is rebuilt only when this id arrives. Channel name or artist changes from 51
		// and 52 appear only after the next song name.
		case 53:
			mCurrentSongName = value;
			updateChannelInfoLabel();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		Integer controlId = (Integer) view.getTag();

		switch (view.getId()) {
		case R.id.xm_pad_src_top:
			if (mXMRadioChannelsAdapter.getCount() > 0) {
				// Up moves one step and stops at the last index. With 10 channels, position 3
				// becomes 4 and position 9 stays 9. The value sent is the channel number taken
				// from the chosen item's name.
				if (mChannelListPosition < mXMRadioChannelsAdapter.getCount() - 1) {
					mChannelListPosition += 1;
				} else {
					mChannelListPosition = mXMRadioChannelsAdapter.getCount() - 1;
				}
				sendAction(controlId, XMRadioUtils.getChannelNumber(mXMRadioChannelsAdapter.getItem(mChannelListPosition).mChannelName), ButtonStatus.PRESSED);
			}
			break;
		case R.id.xm_pad_src_bottom:
			if (mXMRadioChannelsAdapter.getCount() > 0) {
				if (mChannelListPosition > 0) {
					// Math.min pulls back a position left past the end of a list that has since
					// shrunk. With 5 channels, a stale position 8 becomes min(8, 5) - 1 = 4, while
					// position 3 becomes 2. At position 0 nothing changes and the same channel is
					// sent again.
					mChannelListPosition = Math.min(mChannelListPosition, mXMRadioChannelsAdapter.getCount()) - 1;
				}
				sendAction(controlId, XMRadioUtils.getChannelNumber(mXMRadioChannelsAdapter.getItem(mChannelListPosition).mChannelName), ButtonStatus.PRESSED);
			}
			break;
		// List buttons send only their own constant, with an empty value.
		case R.id.icn_ent_src_xms_presetShow:
			sendAction(PRESETS,"",ButtonStatus.PRESSED);
			break;
		case R.id.icn_ent_src_xms_channel:
			sendAction(CHANNEL,"",ButtonStatus.PRESSED);
			break;
		case R.id.icn_ent_src_xms_category:
			sendAction(CATEGORIES,"",ButtonStatus.PRESSED);
			break;
		default:
			break;
		}
	}

	@Override
	public void attachWidgetInfo(WidgetInfo widgetInfo) {
		mWidgetInfo = widgetInfo;

		setUpView();

		// The preset caption comes from the label configured for control 55 and is left unset when
		// that control is absent. The other two captions come from string resources.
		ControlInfo controlInfo = mWidgetInfo.getControlInfo(55);
		if (controlInfo != null) {
			mPresetShowTextView.setText(Localization.localize(controlInfo.getLabel()));
		}
		mChannelTextView.setText(Localization.localize(CabinRemote.getStringRes(R.string.channels)));
		mCategoryTextView.setText(Localization.localize(CabinRemote.getStringRes(R.string.categories)));
	}

	@Override
	public WidgetInfo getWidgetInfo() {
		return mWidgetInfo;
	}

	@Override
	public View getWidgetView() {
		return this;
	}

	@Override
	public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
		// The color is only stored here and passed to the pad. The buttons and texts are tinted
		// later in setUpView, so this call must come first.
		mColorSetting = colorSetting;
		mXmPad.setColorSetting(mColorSetting);
	}

	private void setUpView() {

		mResourceManager.setImageBitmap(mCenterImageView, "ent_src_xms_uCenter", ImageKind.PAD);
		mResourceManager.setImageBitmap(mIdelImageView, "ent_src_xms_uIdle", ImageKind.PAD);
		mResourceManager.setImageBitmap(mChannelUpButton, "ent_src_xms_uTop", ImageKind.PAD);
		mResourceManager.setImageBitmap(mChannelDownButton, "ent_src_xms_uBottom", ImageKind.PAD);

		BitmapDrawable slideActive = BackGroundFactory.getSlideActive(getContext());
		BitmapDrawable slideNormal = BackGroundFactory.getSlideNormal(getContext());
		
		// SRC_IN keeps each icon's alpha shape and fills it with the foreground color.
		mResourceManager.setImageBitmap(mPresentShowImageView, "ent_src_xms_presetShow", ImageKind.BUTTON, mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
        mResourceManager.setImageBitmap(mChannelImageView, "ent_src_xms_channel", ImageKind.BUTTON, mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
		mResourceManager.setImageBitmap(mCategoryImageView, "ent_src_xms_category", ImageKind.BUTTON, mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
		// Each list button gets a pressed/normal background pair built from the slide drawables,
		// tinted with the same foreground color.
		UITool.setSelector(mPresentShowImageView, slideActive, slideNormal, mColorSetting.getFgColor());
		UITool.setSelector(mChannelImageView, slideActive, slideNormal, mColorSetting.getFgColor());
		UITool.setSelector(mCategoryImageView, slideActive, slideNormal, mColorSetting.getFgColor());
		
		mPresetShowTextView.setTextColor(mColorSetting.getFgColor());
		mChannelTextView.setTextColor(mColorSetting.getFgColor());
		mCategoryTextView.setTextColor(mColorSetting.getFgColor());
		mXMRadioChannelNameTextView.setTextColor(mColorSetting.getFgColor());
	}

	private void sendAction(Integer controlId, String value, ButtonStatus buttonStatus) {
		// Without an attached sender, taps are dropped silently.
		if (mActionMessageSender != null) {
			mActionMessageSender.onReceive(mWidgetInfo, controlId, value, buttonStatus);
		}
	}

	public static void setChannelPosition(String currentChannelNumberInPlayer){
		// This is a linear search comparing, without regard to case, the given number with the
		// channel number taken from each item's name. If nothing matches, the position is left
		// unchanged. The method is static and works on the shared adapter and index.
		for (int positionCount = 0; positionCount < mXMRadioChannelsAdapter.getCount(); positionCount++){
			if (currentChannelNumberInPlayer.equalsIgnoreCase(XMRadioUtils.getChannelNumber(mXMRadioChannelsAdapter.getItem(positionCount).mChannelName))){
				mChannelListPosition = positionCount;
				break;
			}
		}
	}

	private void updateChannelInfoLabel() {
		mChannelInfoTextLabel = " ";

		// While the channel name equals the localized "updating" string, only that string is
		// shown. Otherwise two lines are shown, for example "20 - Name" over "Artist - Song".
		if (mCurrentChannelName.equalsIgnoreCase(getResources().getString(R.string.label_updating))) {
			mChannelInfoTextLabel = mCurrentChannelName;
		} else {
			mChannelInfoTextLabel = mCurrentChannelNumber + " - " + mCurrentChannelName + "\n" + mCurrentArtistName
					+ " - " + mCurrentSongName;
		}
		mXMRadioChannelNameTextView.setText(mChannelInfoTextLabel);
	}
}
