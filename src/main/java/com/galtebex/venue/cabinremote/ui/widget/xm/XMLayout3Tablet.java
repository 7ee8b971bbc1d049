/*
 * Builds the tablet XM radio control: a pad with channel up and down buttons, a label for the
 * playing channel, and a tab bar that switches one list area between presets, channels and
 * categories. Status events for widget type "3" with this widget's instance id update the stored
 * channel number, name, artist and song, refresh a preset, or load the channel configuration into
 * the category and channel adapters. Taps on list rows, category children and the up/down buttons
 * send control messages through the attached ActionMessageSender, and channel taps also move the
 * static channel position. The channel adapter and that position are static, so all instances and
 * the static setChannelPosition share them. attachWidgetInfo must run before any status event
 * arrives, because the event filter reads the widget info.
 */
package com.galtebex.venue.cabinremote.ui.widget.xm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.xmconfig.XMRadioConfiguration;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.manager.XMConfigManager;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.TabControl;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.SattvPadTab;
import com.galtebex.venue.cabinremote.ui.widget.component.XMRadioDPad;
import com.galtebex.venue.cabinremote.util.Localization;

public class XMLayout3Tablet extends LinearLayout implements ActionAwareWidget,
        AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener, View.OnClickListener {

    private static final String TAG = XMLayout3Tablet.class.getSimpleName();
    protected ResourceManager mResourceManager;
    protected WidgetInfo mWidgetInfo;
    protected ColorSetting mColorSetting;
    protected ActionMessageSender mActionMessageSender;

    private XMRadioDPad mXMRadioDialPadLayout;
    private TextView mXMRadioChannelNameTextView;

    /**
     * Static, so it is replaced by each new instance's init and is the list that the static
     * setChannelPosition searches.
     */
    private static XMChannelAdapter mXMRadioChannelListAdapter;
    private ExpandableListView mXMRadioCategoriesExpandableListView;
    private XMCategoryAdapter mXMRadioCategoryListAdapter;
    private XMPresetAdapter mXMRadioPresetsListAdapter;
    /**
     * These four strings start empty, so the label built from them shows blanks until the matching
     * status values arrive.
     */
    private String mCurrentSongName = "";
    private String mCurrentArtistName = "";
    private String mCurrentChannelName = "";
    private String mCurrentChannelNumber = "";
    /**
     * Index into the channel adapter of the playing channel; the up/down buttons step from it and
     * setChannelPosition moves it.
     */
    private static int mChannelPosition = 0;

    private String mChannelInfoTextLabel;
    private ListView mXMRadioChannelListView;

    private ImageView mChannelUpButton, mChannelDownButton;
    private TabControl mTabControl;
    private LinearLayout rootLayout;
    private ImageView mTabletLeftIdelImageView;
    private SattvPadTab mXMPadTablet;


    /**
     * Index into mTabTitleName; setUpView adds buttons in array order, so CHANNELS is also used as
     * the child index of the Channels button.
     */
    private final int PRESET = 0, CHANNELS = 1, CATEGORIES = 2;
    /**
     * Titles are resolved once when the instance is created, and the tab listeners compare button
     * text against their localized form.
     */
    private String[] mTabTitleName = {CabinRemote.getStringRes(R.string.presets), CabinRemote.getStringRes(R.string.channels), CabinRemote.getStringRes(R.string.categories)};


    public XMLayout3Tablet(Context context) {
        super(context);
        init(null);
    }

    public XMLayout3Tablet(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public XMLayout3Tablet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_xm_layout_tab, this, true);
        mResourceManager = CabinRemote.getApp().getResourceManager();
        mXMPadTablet = (SattvPadTab) findViewById(R.id.xmPadTablet);
        mXMPadTablet.forceColorFill();
        mXMRadioDialPadLayout = (XMRadioDPad) findViewById(R.id.xmLayoutDialPad);
        mXMRadioDialPadLayout.setOnClickListener(this);
        mXMRadioChannelNameTextView = (TextView) findViewById(R.id.xmRadio_ChannelNum_textView);
        mChannelUpButton = (ImageView) findViewById(R.id.sattv_pad_src_pup);
        mChannelDownButton = (ImageView) findViewById(R.id.sattv_pad_src_pdown);
        mTabletLeftIdelImageView = mXMPadTablet.getIdleBackground();
        // The tag is the control id that onClick passes to sendAction, so both buttons send
        // control 50 with the target channel number.
        mChannelDownButton.setTag(Integer.valueOf(50));
        mChannelUpButton.setTag(Integer.valueOf(50));
        mChannelUpButton.setOnClickListener(this);
        mChannelDownButton.setOnClickListener(this);
        mResourceManager.setImageBitmap(mTabletLeftIdelImageView, "ent_src_xms_mIdle", ImageKind.PAD);
        mResourceManager.setImageBitmap(mChannelDownButton, "ent_src_xms_mDown", ImageKind.PAD);
        mResourceManager.setImageBitmap(mChannelUpButton, "ent_src_xms_mUp", ImageKind.PAD);

        rootLayout = (LinearLayout) findViewById(R.id.tab_container);
        // Inflated with no parent and then added to tab_container by hand, so the tab bar sits
        // inside that container rather than at the root.
        mTabControl = (TabControl) LayoutInflater.from(getContext()).inflate(R.layout.tab_control, null);
        rootLayout.addView(mTabControl);
        mXMRadioCategoriesExpandableListView = (ExpandableListView) findViewById(R.id.expandable_listview_xm_tablet);
        mXMRadioChannelListView = (ListView) findViewById(R.id.xm_listview);
        mXMRadioChannelListView.setOnItemClickListener(this);

        mXMRadioCategoryListAdapter = new XMCategoryAdapter(getContext());
        mXMRadioCategoriesExpandableListView.setOnGroupClickListener(mXMRadioCategoryListAdapter);
        mXMRadioCategoriesExpandableListView.setOnChildClickListener(this);
        mXMRadioChannelListAdapter = new XMChannelAdapter(getContext());
        mXMRadioPresetsListAdapter = new XMPresetAdapter(getContext());
        // A footer view makes the ListView wrap whatever adapter is set in a
        // HeaderViewListAdapter, which onItemClick relies on when it unwraps the adapter to tell
        // channels from presets.
        mXMRadioChannelListView.addFooterView(new View(getContext()), null, true);

    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        mActionMessageSender = actionMessageSender;
        mXMRadioDialPadLayout.setControlMessageSender(actionMessageSender);


    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        // Events for another widget type or instance are dropped; this reads mWidgetInfo, so it
        // fails if attachWidgetInfo has not run yet.
        if (!"3".equals(event.response.getWidgetTypeId()) || mWidgetInfo.getInstanceIdInt() != event.response.getInstanceIdInt())
            return;

        int controlId = event.response.getControlIdInt();
        final String value = event.response.getValue();

        switch (controlId) {
            case 50:
                mCurrentChannelNumber = value;
                setChannelPosition(value);
                break;
            // Name and artist are only stored here; the label is redrawn when the song name
            // (control 53) arrives, so it reflects the other fields as last received.
            case 51:
                mCurrentChannelName = value;
                break;
            case 52:
                mCurrentArtistName = value;
                break;
            case 53:
                mCurrentSongName = value;
                updateChannelInfoLabel();
                break;
            case 55:
                // update the dynamic data of a preset command.
                mXMRadioPresetsListAdapter.setPreset(value);
                break;

            case 237:
                // Populate the config data from the received channel data.
                if (value != null && !value.equals("") ) {
                    // Set the recieved data locally
                    XMConfigManager.getXMConfigManagerInstance().doInitXMRadioConfiguration(value);
                    mXMRadioCategoryListAdapter.setXMChannels(XMConfigManager.getXMRadioConfigFile()
                            .getChannel());
                    mXMRadioChannelListAdapter.setChannel(XMConfigManager.getXMRadioConfigFile()
                            .getChannel());
                    // Resetting to 0 first means that if the last known channel number is not in
                    // the new list, the up/down buttons start from the first channel.
                    mChannelPosition = 0;
                    setChannelPosition(mCurrentChannelNumber);

                    mXMRadioChannelListView.setAdapter(mXMRadioChannelListAdapter);
                }
                break;
        }


    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {

        mWidgetInfo = widgetInfo;
        mXMRadioDialPadLayout.attachWidgetInfo(mWidgetInfo);
        // setUpView adds the three tab buttons on every call, and it uses whatever mColorSetting
        // holds at that moment.
        setUpView();

    }


    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;
        mXMRadioDialPadLayout.setColorSetting(mColorSetting, viewLocation);
        mXMPadTablet.setColorSetting(mColorSetting);

        mXMRadioChannelNameTextView.setTextColor(mColorSetting.getFgColor());
        mXMRadioCategoryListAdapter.setColorSetting(mColorSetting);
        mXMRadioChannelListAdapter.setColorSettings(mColorSetting);
        mXMRadioPresetsListAdapter.setColorSettings(mColorSetting);
    }


    @Override
    public View getWidgetView() {
        return this;
    }

    private void setUpView() {
        // Tab controls.
        for (String aMTabTitleName : mTabTitleName) {
            mTabControl.addButton(aMTabTitleName);
        }
        // The tab bar is colored here from mColorSetting, so a color setting applied before
        // attachWidgetInfo reaches the tabs.
        mTabControl.setColorSetting(mColorSetting);


        mTabControl.drawView();
        addListeners(mTabControl);
    }

    /**
     * Each button is matched by its text rather than its index, so the three titles must stay
     * distinct after localization.
     */
    private void addListeners(final TabControl tabControl) {

        // add a listener for each child
        final int childcount = tabControl.getChildCount();
        for (int i = 0; i < childcount; i++) {
            ((RadioButton) mTabControl.getChildAt(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RadioButton radioButton = (RadioButton) view;
                    if (radioButton.getText().equals(Localization.localize(mTabTitleName[PRESET]))) {
                        mXMRadioCategoriesExpandableListView.setVisibility(View.GONE);
                        mXMRadioChannelListView.setVisibility(View.VISIBLE);
                        mXMRadioChannelListView.setAdapter(mXMRadioPresetsListAdapter);
                    } else if (radioButton.getText().equals(Localization.localize(mTabTitleName[CATEGORIES]))) {
                        mXMRadioCategoriesExpandableListView.setVisibility(View.VISIBLE);
                        mXMRadioChannelListView.setVisibility(View.GONE);
                        mXMRadioCategoriesExpandableListView.setAdapter(mXMRadioCategoryListAdapter);

                    } else if (radioButton.getText().equals(Localization.localize(mTabTitleName[CHANNELS]))) {
                        mXMRadioChannelListView.setVisibility(View.VISIBLE);
                        mXMRadioCategoriesExpandableListView.setVisibility(View.GONE);
                        mXMRadioChannelListView.setAdapter(mXMRadioChannelListAdapter);
                    }
                }
            });
            // This runs on every pass of the loop, and the Channels tab switches the view only
            // once the listener for index CHANNELS has been set. So the Channels tab is the one
            // shown when the loop ends.
            mTabControl.getChildAt(CHANNELS).performClick();

        }
    }
    
    

    /**
     * Sends control 50 with the chosen channel's number, moves the local position to it and
     * collapses its group. Returning false leaves the click marked as not handled.
     */
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int
            groupPosition, int childPosition, long l) {
        XMRadioConfiguration.Channel observedChannel = mXMRadioCategoryListAdapter.getChild(groupPosition, childPosition);

        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, 50, Integer.toString(observedChannel.getNumber()), ButtonStatus.PRESSED);

        }
        setChannelPosition(Integer.toString(observedChannel.getNumber()));
        expandableListView.collapseGroup(groupPosition);
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The list always holds a footer, so its adapter comes back as a HeaderViewListAdapter. If
        // the cast fails, wrapper stays null and the second try block logs the failure.
        HeaderViewListAdapter wrapper = null;
        try {
            wrapper = (HeaderViewListAdapter) adapterView.getAdapter();
        } catch (Exception e) {
            Log.error(TAG, "Error: XMLayout3Tablet.onItemClick() There wasn't any HeaderViewListAdapter on the item clicked. Ex: " + e
                    .getMessage());
        }

        try {
            // The wrapped adapter is compared by identity to learn which tab is showing. With no
            // header views, row i maps straight to item i of that adapter.
            if (wrapper.getWrappedAdapter() == mXMRadioChannelListAdapter) {
                if (mActionMessageSender != null) {
                    mActionMessageSender.onReceive(mWidgetInfo, 50, XMRadioUtils.getChannelNumber(mXMRadioChannelListAdapter.getItem(i).mChannelName), ButtonStatus.PRESSED);

                }
                setChannelPosition(XMRadioUtils.getChannelNumber(mXMRadioChannelListAdapter.getItem(i).mChannelName));
            } else if (wrapper.getWrappedAdapter() == mXMRadioPresetsListAdapter) {
                if (mActionMessageSender != null) {
                    // Presets send control 65 with the preset's channel number and leave the local
                    // channel position unchanged.
                    mActionMessageSender.onReceive(mWidgetInfo, 65, XMRadioUtils.getPresetChannelNo(mXMRadioPresetsListAdapter.getItem(i).mPreset), ButtonStatus.PRESSED);
                }
            }
        } catch (Exception e) {
            Log.error(TAG, "Error: XMLayout3Tablet.onItemClick() There wasn't an adapter inside the HeaderViewListAdapter, Ex: " + e.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        // For the dial pad this listener is also set, but its id falls to the default case, so the
        // cast result is unused there.
        Integer tag = (Integer) view.getTag();

        switch (view.getId()) {

            case R.id.sattv_pad_src_pup:
                if (mXMRadioChannelListAdapter.getCount() > 0) {
                    // Stepping stops at the list ends and the message is still sent. For example,
                    // with 3 channels and position 2, up keeps position 2 and resends that
                    // channel's number.
                    if (mChannelPosition < mXMRadioChannelListAdapter.getCount() - 1) {
                        mChannelPosition++;
                    }
                    sendAction(tag, XMRadioUtils.getChannelNumber(mXMRadioChannelListAdapter.getItem(mChannelPosition).mChannelName), ButtonStatus.PRESSED);
                }
                break;
            case R.id.sattv_pad_src_pdown:
                if (mXMRadioChannelListAdapter.getCount() > 0) {
                    if (mChannelPosition > 0) {
                        mChannelPosition--;
                    }
                    sendAction(tag, XMRadioUtils.getChannelNumber(mXMRadioChannelListAdapter.getItem(mChannelPosition).mChannelName), ButtonStatus.PRESSED);
                }
                break;
            default:
                break;

        }
    }

    private void updateChannelInfoLabel() {
        // mChannelInfoTextLabel example:
        // 02 - HITS NOW
        // POST MALONE - CONGRATULATIONS
        mChannelInfoTextLabel = " ";
        // While the channel name equals the localized "updating" label (any case), only that text
        // is shown, without the number, artist or song.
        if (mCurrentChannelName.equalsIgnoreCase(getResources().getString(R.string.label_updating))) {
            mChannelInfoTextLabel = mCurrentChannelName;
        } else {
            mChannelInfoTextLabel = mCurrentChannelNumber + " - " + mCurrentChannelName
                    + "\n" + mCurrentArtistName + " - " + mCurrentSongName;
        }
        mXMRadioChannelNameTextView.setText(mChannelInfoTextLabel);
    }

    /**
     * With no sender attached, the action is dropped without any error.
     */
    private void sendAction(Integer controlId, String actionString, ButtonStatus v) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, controlId, actionString, v);
        }
    }

    /**
     * Compares each row's channel number, ignoring case. For example, with rows numbered 1, 2 and
     * 5, "5" sets the position to 2, and an unknown number leaves the position unchanged.
     */
    public static void setChannelPosition(String currentChannel) {
        for (int i = 0; i < mXMRadioChannelListAdapter.getCount(); i++) {
            if (currentChannel.equalsIgnoreCase(XMRadioUtils.getChannelNumber(mXMRadioChannelListAdapter.getItem(i).mChannelName))) {
                mChannelPosition = i;
                break;
            }
        }
    }
}
