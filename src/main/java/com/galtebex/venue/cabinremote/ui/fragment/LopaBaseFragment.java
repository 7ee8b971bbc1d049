/*
 * Base fragment for a LOPA screen. It keeps per-magnification lists of area views and areas, and
 * rebuilds the touchable AreaInfo list whenever the map's magnification level changes. Touching an
 * area, or calling handlePopOver, opens a PopOverView holding an ActionAwareWidget. That widget is
 * registered with the cabin proxy when the popover becomes visible and unregistered when it is
 * dismissed. onCreate must run first because it builds the shared handlers and containers.
 * Subclasses must fill mAreaViewMap and mAreaMap before a refresh.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType.EntertainmentScreen.OutputView;
import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType.AreaView;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2.LopaMap.LopaList.Lopa;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2.LopaMap.LopaList.Lopa.Area;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.manager.ContextInfoManager;
import com.galtebex.venue.cabinremote.data.config.manager.WidgetManager;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.data.AreaInfo;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ActionViewFactory;
import com.galtebex.venue.cabinremote.ui.widget.AreaTouchListener;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.LopaBaseView;
import com.galtebex.venue.cabinremote.ui.widget.LopaBaseView.OnMagnificationChangedListener;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView.OnVisibleListener;
import com.galtebex.venue.cabinremote.ui.widget.TabControl;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Subclasses supply the view setup and widget callbacks. This class handles magnification changes
 * and popovers for the areas on the map.
 */
public abstract class LopaBaseFragment extends BaseFragmentImpl implements ActionMessageSender, OnMagnificationChangedListener{

	/*
	 * Lopa related Instances
	 */
	protected int mCurrentMagnification = 0;
	/**
	 * Rebuilt in place by refreshAreaView and handed to the LopaBaseView after every level change.
	 */
	protected ArrayList<AreaInfo> mAreaInfoList;
	/*
	 * Map to hold AreaView objects from LOPA configuration
	 */
	protected TreeMap<Integer, List<AreaView>> mAreaViewMap;
	/*
	 * Map to hold Area objects from LOPA configuration
	 */
	protected SparseArray<List<Area>> mAreaMap;
	protected Lopa mLopa;
	protected List<Area> mArea;
	protected ContextInfoManager mContextInfoManager;
	protected LopaBaseView mView;
    protected ImageView rotateImage;
	
	protected GenericScreenFragmentTablet mParentFragment;

	/**
	 * WidgetManager instance to handle layout, widges and widget group aspects of configuration xml
	 */
	protected WidgetManager mWidgetManager;
	/**
	 * The level the rotate button resets the view to before rotating.
	 */
	protected int mSmallestMagnificationVal;
	protected WidgetInfo mWidgetInfo;

	protected ActionAwareWidget mActionAwareView;

	protected View mLopaContainer;

	/**
	 * The two handlers are created once in onCreate and shared by every popover. Each new popover
	 * overwrites the widget info they hold.
	 */
	protected PopUpVisibleHandler mPopUpVisibleHandler;
	protected PopUpDismissHandler mPopUpDismissHandler;
	protected PopOverView mLopaPopOverView;
	protected AreaInfoTouchListener mAreaTouchListener;

	private boolean mIsChildFragment;

	protected TabControl mTabControl = null;

	protected LinearLayout mTabContainer;
	protected View mRootView;


	protected abstract void initializeColorSetting(ColorSetting attr);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These handlers, the widget manager and the containers exist only after onCreate, so
		// popovers and refreshes must not run earlier.
		mPopUpVisibleHandler = new PopUpVisibleHandler();
		mPopUpDismissHandler = new PopUpDismissHandler();
		mAreaTouchListener = new AreaInfoTouchListener();
		mWidgetManager = mConfigManager.getWidgetManager();
		mAreaInfoList = new ArrayList<AreaInfo>();
		mAreaViewMap = new TreeMap<Integer, List<AreaView>>();
		mAreaMap = new SparseArray<List<Area>>();
	}

	@Override
	protected void updateFragmentView(View v) {
		super.updateFragmentView(v);
	}

	public void updateFooterRight(View view, String text,
			OnClickListener listener) {
		super.updateFooterRight(view, text, false, listener);
	}

	/**
	 * Resets the magnification and rotates the LOPA when the rotate image is clicked.
	 */
	protected void rotateLopa(final LopaBaseView lopaView) {
		// mRootView must already be set, because the rotate button is looked up inside it.
		rotateImage = (ImageView) mRootView.findViewById(R.id.iv_lopa_rotate);
		rotateImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The magnification goes back to the smallest level before the rotation is done.
				lopaView.setCurrentMagnification(mSmallestMagnificationVal);
				lopaView.performLopaRotate();
			}
		});
	}

	@Override
	public abstract void onReceive(WidgetInfo widgetInfo, Integer value, String text, ButtonStatus status);

	@Override
	public abstract void prepareView(View rootView);
	
	@Override
	@Subscribe
	public void onCabinStatusEvent(CabinStatusEvent event) {
	    super.onCabinStatusEvent(event);
	}

    @Subscribe
    public void onCommandEvent(CommandEvent event) {
        // Only the Wi-Fi-lost command is handled here; any other command is ignored.
        switch (event.cmd) {
            case SHOW_WIFI_LOST_SCREEN:
                // The field stays null until the first popover has been created.
                if (mLopaPopOverView != null) {
                    mLopaPopOverView.dismiss();
                }
                break;
        }
    }
	
	/**
	 * This is to handle ActionAwareView for PopOver. This
	 * should be called from derived class if they need
	 * actionAwareview for PopOver.
	 * @param layoutRef: layout Ref from config
	 * @param widgetInfo: WidgetInfo associated with the view
	 */
	protected void handlePopOver(View view, String layoutRef, WidgetInfo widgetInfo, SourceNode parent) {

		// The factory lookup key combines the layout ref, the POPUP location and the widget's type
		// name.
		String widgetRef = widgetInfo.getTypeInfo().getName();
		String key = IdValue.toLayoutMappingKey(layoutRef, ViewLocation.POPUP,
				widgetRef);
		// The popover is created and stored before the factory result is checked. If no widget
		// exists for the key, it is never shown.
		mLopaPopOverView = new PopOverView(getBaseActivity(), mColorSetting,
				mPopUpDismissHandler);
		mActionAwareView = ActionViewFactory.newInstance(getBaseActivity(), key);
		if (mActionAwareView != null) {
			mActionAwareView.setColorSetting(mColorSetting, ViewLocation.POPUP);
			mActionAwareView.setControlMessageSender(this);

			// The dismiss handler receives the same widget that the visible handler will register,
			// so the unregister matches the register.
			mPopUpDismissHandler.setWidgetInfo(widgetInfo);
			// parent is null when this is called from the OutputView overload, so no source is
			// linked.
			if (parent != null) {
				parent.setPopoverView(mLopaPopOverView);
			}
			mLopaPopOverView.setCurrnetSource(parent);
			mLopaPopOverView
					.setHeader(widgetInfo.getImg(), widgetInfo.getLabel());
			mLopaPopOverView.setView(mActionAwareView.getWidgetView());

			mActionAwareView.attachWidgetInfo(widgetInfo);
			mPopUpVisibleHandler.setWidgetInfo(widgetInfo);
			// Registration with the cabin proxy waits for onVisible and does not happen here.
			mLopaPopOverView.showView(view, mPopUpVisibleHandler);
		}
	}
	
	public void handlePopOver(View view, OutputView output) {
		String layoutRef = output.getLayoutRef();
		String widgetRef = output.getWidgetRef();
		// The widget is resolved by its ref through the widget manager and passed on with no
		// parent source.
		WidgetInfo widget = mWidgetManager.getWidgetInfo(widgetRef);
		handlePopOver(view, layoutRef, widget, null);
	}

	/**
	 * Runs once a popover is shown. It styles the widget view and starts cabin updates for the
	 * widget that was set last.
	 */
	class PopUpVisibleHandler implements OnVisibleListener {

		private WidgetInfo widgetInfo;

		public void setWidgetInfo(WidgetInfo widgetInfo) {
			this.widgetInfo = widgetInfo;
		}

		PopUpVisibleHandler() {

		}

		PopUpVisibleHandler(WidgetInfo widgetInfo) {
			this.widgetInfo = widgetInfo;
		}

		@Override
		public void onVisible() {
			if (mActionAwareView != null && widgetInfo != null) {
				mActionAwareView.getWidgetView().setBackgroundColor(
						getActivity().getResources().getColor(
								android.R.color.background_light));
				mActionAwareView.setControlMessageSender(LopaBaseFragment.this);
				// Registering only while the popover is visible is paired with the unregister in
				// PopUpDismissHandler.onDismiss.
				mCabinProxy.register(widgetInfo);
			}
		}
	}

	/**
	 * Stops cabin updates for the popover's widget when the popup window closes. It does nothing
	 * if no widget was set.
	 */
	class PopUpDismissHandler implements OnDismissListener {
		private WidgetInfo widgetInfo;

		public void setWidgetInfo(WidgetInfo widgetInfo) {
			this.widgetInfo = widgetInfo;
		}

		public PopUpDismissHandler() {

		}

		PopUpDismissHandler(WidgetInfo widgetInfo) {
			this.widgetInfo = widgetInfo;
		}

		@Override
		public void onDismiss() {
			if (widgetInfo != null) {
				mCabinProxy.unregister(widgetInfo);
			}
		}

	}

	/**
	 * Listener that will be notified when User touches Lopa area.
	 * 
	 */
	class AreaInfoTouchListener implements AreaTouchListener {

		/**
		 * This field hides the fragment's mLopaContainer of the same name. The popover below is
		 * anchored to the view passed to setLopaContainer.
		 */
		private View mLopaContainer;

		public void setLopaContainer(View mLopaContainer) {
			this.mLopaContainer = mLopaContainer;
		}

		@Override
		public void onTouch(AreaInfo viewInfo, Rect hitRect) {
			WidgetInfo widgetInfo = viewInfo.mWidgetInfo;

			String widgetRef = widgetInfo.getTypeInfo().getName();
			String key = IdValue.toLayoutMappingKey(
					viewInfo.mAreaView.getLayoutRef(), ViewLocation.POPUP,
					widgetRef);
			mLopaPopOverView = new PopOverView(getBaseActivity(), mColorSetting,
					mPopUpDismissHandler);
			mActionAwareView = ActionViewFactory.newInstance(getActivity(), key);
			if (mActionAwareView != null) {
				mActionAwareView.setColorSetting(mColorSetting,
						ViewLocation.POPUP);
				mActionAwareView.setControlMessageSender(LopaBaseFragment.this);

				mPopUpDismissHandler.setWidgetInfo(widgetInfo);
				mActionAwareView.attachWidgetInfo(widgetInfo);
				mLopaPopOverView.setHeader(widgetInfo.getImg(),
						widgetInfo.getLabel());
				mLopaPopOverView.setView(mActionAwareView.getWidgetView());

				mPopUpVisibleHandler.setWidgetInfo(widgetInfo);
				mLopaPopOverView.showView(mLopaContainer, hitRect,
						mPopUpVisibleHandler);
			}

		}

	}

	/**
	 * Check this fragment is part of the child available for viewpager or for
	 * Bpis
	 */
	public boolean isChildFragment() {
		return mIsChildFragment;
	}

	/**
	 * To set whether this fragment will be part of Bpis or viewpager.
	 */
	public void setChildFragment(boolean childFragment) {
		this.mIsChildFragment = childFragment;
	}

	/**
	 * Set the parent fragment for this child fragment.
	 */
	public void setParentFragment(GenericScreenFragmentTablet mVenueContextFragment) {
		this.mParentFragment = mVenueContextFragment;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galtebex.venue.cabinremote.ui.widget.LopaBaseView.
	 * OnMagnificationChangedListener
	 * #OnMagnificationChanged(com.galtebex.
	 * venue.cabinremote.ui.widget.LopaBaseView, int)
	 */
	@Override
	public void OnMagnificationChanged(LopaBaseView lopaBaseView, int cmd) {

		// floorKey returns the greatest configured level at or below cmd. For example, with keys
		// {0, 3, 6}, a cmd of 5 gives 3. A cmd below every key gives null, and the event is
		// ignored.
		Integer lopaKey = mAreaViewMap.floorKey(cmd);
		if (lopaKey == null) {
			return;
		}
		int newMagnificationLvl = mAreaViewMap.floorKey(cmd);
		// If the level is unchanged, the rebuild and redraw are skipped. Zooming from 4 to 5 with
		// keys {0, 3, 6} does nothing.
		if (mCurrentMagnification == newMagnificationLvl) {
			return;
		}
		mCurrentMagnification = newMagnificationLvl;
		// The list must be rebuilt before it is handed to the view, and the view is invalidated so
		// it redraws with the new areas.
		refreshAreaView();
		lopaBaseView.updateAreaInfo(mAreaInfoList);
		lopaBaseView.invalidate();

	}

	/**
	 * Refresh the area view
	 */
	protected void refreshAreaView() {

		mAreaInfoList.clear();
		// The lookup uses the exact key. From OnMagnificationChanged, mCurrentMagnification always
		// holds a key taken from this map.
		List<AreaView> areaViewInfo = mAreaViewMap.get(mCurrentMagnification);
		for (AreaView areaView : areaViewInfo) {
			AreaInfo newAreaInfo = new AreaInfo();
			newAreaInfo.mWidgetInfo = mWidgetManager.getWidgetInfo(areaView
					.getWidgetRef());
			newAreaInfo.mAreaView = areaView;
			newAreaInfo.mArea = findAreaInfobyAreaRef(areaView.getAreaRef());
			// Multiplies every image pixel by the foreground color and adds 1 to the blue channel,
			// which tints area images with the theme color.
			newAreaInfo.mColorFilter = new LightingColorFilter(
					mColorSetting.getFgColor(), 1);
			newAreaInfo.img = areaView.getImg();
			mAreaInfoList.add(newAreaInfo);
		}
	}

	/**
	 * Finds the area with the given id at the current magnification, or null.
	 */
	private Area findAreaInfobyAreaRef(String areaRef) {

		Area area = null;
		// Returns the first area at the current level whose id equals areaRef, or null if none
		// matches.
		List<Area> listAreaInfo = mAreaMap.get(mCurrentMagnification);
		for (Area areaTemp : listAreaInfo) {
			if (areaTemp.getId().equals(areaRef)) {
				area = areaTemp;
				break;
			}
		}
		return area;
	}

	/**
	 * Always returns an array of length 3. A null tabName leaves all three slots null, even though
	 * the cabin and seat images are loaded first.
	 */
	protected BitmapDrawable[] getImagesForTabControl(String tabName) {

		BitmapDrawable imgCabinView = null;
		BitmapDrawable imgSeatView = null;
		BitmapDrawable imgRoomView = null;
		BitmapDrawable[] arrDrawable = new BitmapDrawable[3];
		imgCabinView = new BitmapDrawable(getResources(),
				mResourceManager.getImageBitmap(
						"mag_cabin", ImageKind.BADGE));
		imgSeatView = new BitmapDrawable(getResources(),
				mResourceManager.getImageBitmap(
						"mag_seat", ImageKind.BADGE));
		if (tabName != null) {
			// The case-insensitive match "ContextFragment" is the only case that fills all three
			// slots: cabin, room, then seat.
			if (tabName.equalsIgnoreCase("ContextFragment")) {
				imgRoomView = new BitmapDrawable(getResources(),
						mResourceManager.getImageBitmap(
								"mag_room",
								ImageKind.BADGE));
				arrDrawable[0] = imgCabinView;
				arrDrawable[1] = imgRoomView;
				arrDrawable[2] = imgSeatView;
			} else if (tabName
					.equalsIgnoreCase(GenericLopaFragment.class.getSimpleName())) {
				arrDrawable[0] = imgCabinView;
				arrDrawable[1] = imgSeatView;
			} else {
				// other tabs
				arrDrawable[0] = imgCabinView;
				arrDrawable[1] = imgSeatView;
			}
		}
		return arrDrawable;
	}

}
