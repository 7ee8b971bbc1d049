/*
 * Fragment that shows a CabinRemoteHealthView inside an inflated container. onCreate picks the
 * colors from a settings node, from a generic node, or from a ColorSetting parcelable in the
 * arguments, in that order. onCreateView adds the health view and, when the layout has two
 * children, sizes it to fill the screen between header and footer. onPause and onDestroyView stop
 * the view's update timer. When a popover closes, onDismiss resets the live monitoring switch to
 * the state held by the WidgetHealthManager.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.diagnostics.WidgetHealthManager;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.GenericNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsScreenType;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.CabinRemoteHealthView;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.List;

public class CabinRemoteHealthFragment extends BaseFragmentImpl implements PopupWindow.OnDismissListener
{

	public static final String TAG = CabinRemoteHealthFragment.class.getSimpleName();
	private static final String KEY_CHILD_FRAGMENT = "childFragment";
	private static String KEY_SETTING_NODE_TYPE = "SettingNodeType";
	private static String KEY_SETTING_VIEW = "SettingView";
	private View mRootView = null;
	private SettingsNodeType mSettingsNode = null;
	private GenericNodeType mGenericNode;
	private List<SettingsScreenType.Panel.SettingView> mSettingsViewList;
	private boolean childFragment = false;
	private CabinRemoteHealthView mHealthView = null;
	private WidgetHealthManager mHealthMgr = CabinRemote.getApp().getCabinProxy().getWidgetHealthManager();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Only the settings node is restored from saved state; a generic node must be set with
		// setGenericNode before onCreate for its colors to be used.
		if (savedInstanceState != null)
		{
			this.mSettingsNode = (SettingsNodeType) savedInstanceState.get(CabinRemoteHealthFragment.KEY_SETTING_NODE_TYPE);
		}

		if (this.mSettingsNode != null) {
			mColorSetting = ColorSetting.newIntance();
			mColorSetting.setBgColor(this.mSettingsNode.getBgColor());
			mColorSetting.setFgColor(this.mSettingsNode.getFgColor());
			mColorSetting.setMenuActiveColor(this.mSettingsNode.getMenuActiveColor());
			mColorSetting.setMenuBgColor(this.mSettingsNode.getMenuBgColor());
			mColorSetting.setTfColor(this.mSettingsNode.getTfColor());
			mColorSetting.setTbColor(this.mSettingsNode.getTbColor());
			mColorSetting.setMenuWarningColor(this.mSettingsNode.getMenuWarningColor());
			mColorSetting.setMenuDisabledColor(this.mSettingsNode.getMenuDisabledColor());
		}
		else
		{
			if(mGenericNode != null) {
				mColorSetting = ColorSetting.newIntance();
				mColorSetting.setBgColor(this.mGenericNode.getBgColor());
				mColorSetting.setFgColor(this.mGenericNode.getFgColor());
				mColorSetting.setMenuActiveColor(this.mGenericNode.getMenuActiveColor());
				mColorSetting.setMenuBgColor(this.mGenericNode.getMenuBgColor());
				mColorSetting.setTfColor(this.mGenericNode.getTfColor());
				mColorSetting.setTbColor(this.mGenericNode.getTbColor());
				mColorSetting.setMenuWarningColor(this.mGenericNode.getMenuWarningColor());
				mColorSetting.setMenuDisabledColor(this.mGenericNode.getMenuDisabledColor());
			}
			else {
				// newInst puts no "colorSetting" entry into the arguments, so this returns null
				// unless the caller added one.
				mColorSetting = (ColorSetting) getArguments().getParcelable("colorSetting");
			}
		}
	}

	/**
	 * Stores the settings name under "title" and the context under "context" in the fragment
	 * arguments.
	 */
	public static CabinRemoteHealthFragment newInst(String settingsName, String gotoContext)
	{

		CabinRemoteHealthFragment newFragment = new CabinRemoteHealthFragment();

		Bundle argBundle = new Bundle();
		argBundle.putString("title", settingsName);
		argBundle.putString("context", gotoContext);

		newFragment.setArguments(argBundle);

		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.mInflater = inflater;
		mRootView = mInflater.inflate(R.layout.health_stats_container_layout, container, false);

		mHealthView = new CabinRemoteHealthView(CabinRemote.getApp().getApplicationContext());

		mHealthView.setColorSettings(this.mColorSetting);
		mHealthView.init();

		// With two children in the container, the health view goes between them at index 1 and
		// gets a fixed height.
		if(((LinearLayout) mRootView).getChildCount() == 2)
		{
			((LinearLayout) mRootView).addView(mHealthView, 1);

			Resources resources = CabinRemote.getApp().getApplicationContext().getResources();

			// view port size:
			final int hdrH = resources.getDimensionPixelSize(R.dimen.header_height);
			final int ftrH = resources.getDimensionPixelSize(R.dimen.footer_height);

			// screen height:
			final int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
			// The status bar height is read from the platform's dimension when it exists,
			// otherwise 0.
			final int statusHeight = (resId > 0) ? resources.getDimensionPixelSize(resId) : 0;
			final int deviceH = resources.getDisplayMetrics().heightPixels;

			// Example: a 1920 px display with a 120 px header, a 100 px footer and a 60 px status
			// bar gives 1920 - 120 - 100 - 60 = 1640 px.
			final int bodyH = deviceH - hdrH - ftrH - statusHeight;

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHealthView.getLayoutParams();
			params.height = bodyH;
		}
		else
		{
			((LinearLayout) mRootView).addView(mHealthView);
		}

		updateFragmentView(mRootView);

		return this.mRootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// onCreate reads back only the settings node; the view list and the child flag are written
		// here but not restored there.
		outState.putSerializable(CabinRemoteHealthFragment.KEY_SETTING_NODE_TYPE, this.mSettingsNode);
		outState.putSerializable(CabinRemoteHealthFragment.KEY_SETTING_VIEW, (Serializable) this.mSettingsViewList);
		outState.putBoolean(KEY_CHILD_FRAGMENT, childFragment);
	}
	
	public SettingsNodeType getSettingsNode()
	{
		return mSettingsNode;
	}

	public void setSettingsNode(SettingsNodeType mSettingsNode)
	{
		this.mSettingsNode = mSettingsNode;
	}

	public GenericNodeType getGenericNode() {
		return mGenericNode;
	}

	public void setGenericNode(GenericNodeType genericNode) {
		this.mGenericNode = genericNode;
	}

	@Override
	public void prepareView(final View fragmentView)
	{

	}

	@Override
	public void updateStyle(View fragmentView)
	{
		super.updateStyle(fragmentView); // Keep this at top

		// The inflated layout must contain settings_detail_container, or the call below fails on a
		// null container.
		final LinearLayout rootContainer = (LinearLayout) fragmentView.findViewById(R.id.settings_detail_container);
		fragmentView.setBackgroundColor(this.getResources().getColor(android.R.color.background_light));
		rootContainer.setBackgroundColor(this.mColorSetting.getMenuBgColor());
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Stopping the timer here keeps the health view from updating while the fragment is not in
		// the foreground.
		mHealthView.stopUpdateTimer();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		mHealthView.stopUpdateTimer();
	}

	/**
	 * @param event the cabin event
	 */
	@SuppressWarnings("UnusedDeclaration")
	@Subscribe
	@Override
	public void onCabinStatusEvent(CabinStatusEvent event)
	{
		super.onCabinStatusEvent(event);
	}

	@Override
	public void onDismiss() {
		// Reads the state from the app's WidgetHealthManager at dismissal time, so the switch
		// shows any change made in the popover.
		CabinSwitch liveMonitoringSwitch = (CabinSwitch)this.mHealthView.findViewById(R.id.switchLiveMonitoring);
		liveMonitoringSwitch.setChecked(CabinRemote.getApp().getCabinProxy().getWidgetHealthManager().isLiveMonitorEnabled());
	}

	@Override
	protected PopupWindow.OnDismissListener getPopOverDismissListener()
	{
		// Returns this fragment so that the base class's popovers report their dismissal to
		// onDismiss.
		return this;
	}
}
