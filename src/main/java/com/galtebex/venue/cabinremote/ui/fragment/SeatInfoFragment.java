/*
 * Shows a cabin seat layout image with touchable seat areas, tints each seat from status events
 * and opens a control popup when a seat is tapped. Before onCreate, the host must call
 * setGenericNode and setLopaAreaViews, because onCreate reads both to build the colors and the
 * per-seat AreaInfo map. onCreateView hands that map to SeatMgmtView and sizes the view from the
 * device kind and display shape. Otto status events then update the same AreaInfo objects and
 * redraw the view. Touches go through AreaInfoTouchListener, and control messages go to
 * mCabinProxy, which is registered only while the fragment is resumed.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.core.cabin.status.SeatInfo;
import com.galtebex.venue.cabinremote.core.cabin.status.SeatInfoGroupStatusEvent;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ContextInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.data.AreaInfo;
import com.galtebex.venue.cabinremote.ui.data.GenericPanelAreaViews;
import com.galtebex.venue.cabinremote.ui.widget.ActionViewFactory;
import com.galtebex.venue.cabinremote.ui.widget.AreaTouchListener;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.LopaBaseView;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;
import com.galtebex.venue.cabinremote.ui.widget.SeatMgmtView;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SeatInfoFragment extends LopaBaseFragment
{
  /**
   * Layout ref of areas that seat status events never update; onSeatInfoGroupStatus skips them.
   */
  private final String SEAT_INFO_LAYOUT_1 = "1";
  /**
   * Layout ref of a lopa panel whose footer option button is not placed on the parent fragment in
   * prepareView.
   */
  private final String SEAT_INFO_LAYOUT_4 = "4";

  private GenericPanelAreaViews mAreaViews;

  /**
   * Keyed by widget instance id, which onSeatInfoGroupStatus matches against each
   * SeatInfo.devInst; a second area view with the same instance id replaces the first.
   */
  private HashMap<String, AreaInfo> areaInfoMap;
  private GenericNodeType mGenericNode;

  /**
   * Static, so one value is shared by every instance; each seat status event recomputes it.
   */
  private static boolean mIsAttendantCallON = false;

  /**
   * Screen diagonal bounds in inches for isMediumTablet; both ends are exclusive.
   */
  private static final double MAX_DISP_PHABLET = 7.0;
  private static final double MAX_DISP_SIZE_FOR_TALL_LAYOUT = 9.7;


  private SeatMgmtView mSeatMgmtView;
  private AreaInfoTouchListener mAreaTouchListener;

  /**
   * The "title" argument is read again in prepareView to build the combined parent and child
   * action bar title.
   */
  public static SeatInfoFragment newInst(String titleRes, String contextName)
  {
    SeatInfoFragment fragment = new SeatInfoFragment();

    Bundle args = new Bundle();
    args.putString("title", titleRes);
    args.putString("context", contextName);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Ignores the argument and builds a new ColorSetting from mGenericNode, so setGenericNode must
   * have been called before onCreate.
   */
  @Override
  protected void initializeColorSetting(ColorSetting colorSetting)
  {
    mColorSetting = ColorSetting.newIntance();
    mColorSetting.setBgColor(mGenericNode.getBgColor());
    mColorSetting.setFgColor(mGenericNode.getFgColor());
    mColorSetting.setMenuActiveColor(mGenericNode.getMenuActiveColor());
    mColorSetting.setMenuBgColor(mGenericNode.getMenuBgColor());
    mColorSetting.setTfColor(mGenericNode.getTfColor());
    mColorSetting.setTbColor(mGenericNode.getTbColor());
    mColorSetting.setMenuWarningColor(mGenericNode.getMenuWarningColor());
    mColorSetting.setMenuDisabledColor(mGenericNode.getMenuDisabledColor());
  }

  public void setGenericNode(GenericNodeType node)
  {
    mGenericNode = node;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    initializeColorSetting(mColorSetting);

    mAreaTouchListener = new AreaInfoTouchListener();

    // The lopa and its area list must be loaded first, because findAreaInfobyAreaRef in the loop
    // below searches mArea.
    mLopa = mConfigManager.getLopaManager().getLopa(mAreaViews.getLopaPanel().getLopaRef());
    mArea = mLopa.getArea();
    List<LopaAreaViewType.AreaView> areaViewList = mAreaViews.getLopaPanel().getAreaView();

    areaInfoMap = new HashMap<String, AreaInfo>();

    for (LopaAreaViewType.AreaView view : areaViewList)
    {
      AreaInfo areaInfo = new AreaInfo();
      areaInfo.mWidgetInfo = mWidgetManager.getWidgetInfo(view.getWidgetRef());
      // Area views whose widget reference resolves to nothing are dropped and never become
      // touchable or tinted.
      if (null == areaInfo.mWidgetInfo)
      {
        continue;
      }
      String key = areaInfo.mWidgetInfo.getInstanceId();

      areaInfo.mAreaView = view;
      areaInfo.mArea = findAreaInfobyAreaRef(view.getAreaRef());
      // Each seat starts in the foreground tint; onSeatInfoGroupStatus later swaps in a warning
      // filter while a call is on.
      areaInfo.mColorFilter = new LightingColorFilter(mColorSetting.getFgColor(), 1);
      // Starts every seat on the data map item for a standard seat with no call, until the first
      // status event picks a specific item.
      areaInfo.mActiveItem = areaInfo.mWidgetInfo.getControlInfo(1).getDataMapInfo()
              .getItem("Standard;false");

      areaInfoMap.put(key, areaInfo);
    }
    // The list order follows HashMap iteration, so the view must not rely on configuration order.
    mAreaInfoList = new ArrayList<AreaInfo>(areaInfoMap.values());

    this.mContextInfoManager = mConfigManager.getContextInfoManager();
    // This is the panel's own widget, used for proxy registration, the footer label and the option
    // popup, unlike the per-seat widgets in areaInfoMap.
    this.mWidgetInfo = mWidgetManager.getWidgetInfo(mAreaViews.getLopaPanel().getWidgetRef());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.mInflater = inflater;
    mRootView = mInflater.inflate(R.layout.fragment_seat_info_lopa_panel, container, false);
    View container_lopa = mRootView.findViewById(R.id.seat_info_lopa_container);
    mRootView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
    container_lopa.setBackgroundColor(mColorSetting.getMenuBgColor());
    // The touch listener anchors its popups in the same container that the seat view uses for its
    // popup window.
    mAreaTouchListener.setLopaContainer(container_lopa);

    mSeatMgmtView = (SeatMgmtView) mRootView.findViewById(R.id.seat_mgmt_view);
    mSeatMgmtView.setPopupWindowContainer(container_lopa);

    rotateLopa(mSeatMgmtView);

    mResourceManager.setImageBitmap(rotateImage, "top_lopa", ImageKind.BUTTON, mColorSetting.getFgColor());

    updateFragmentView(mRootView);

    // A child fragment places its footer button on the parent's view in prepareView instead.
    if (!isChildFragment())
    {
      OptionClickListener onTabOptionBtnListener = new OptionClickListener(mAreaViews);
      String textLabel = mWidgetInfo.getLabel();
      updateFooterRight(mRootView, textLabel, onTabOptionBtnListener);
    }

    if (mAreaTouchListener != null)
    {
      mSeatMgmtView.setAreaTouchListener(mAreaTouchListener);
    }

    mSeatMgmtView.updateAreaInfo(mAreaInfoList);
    // Runs after updateAreaInfo so the margins and the lopa image are applied to a view that
    // already holds its areas.
    drawSeatMgmtLopa();

    return mRootView;
  }

  private void drawSeatMgmtLopa()
  {
    // Copies the current layout params so only the margins change.
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mSeatMgmtView.getLayoutParams());
    //default or mobile layout
    int margin_left_in_pixels = (int) getResources().getDimensionPixelSize(R.dimen.seat_lopa_margin_left_p);
    // Phone margins; the branches below replace them on tablets, and on tall phones they gain
    // extra top and bottom space.
    int margin_right_in_pixels = (int) getResources().getDimensionPixelSize(R.dimen.seat_lopa_margin_right_p);
    int margin_top_in_pixels = (int) getResources().getDimensionPixelSize(R.dimen.seat_lopa_margin_top_p);
    int margin_bottom_in_pixels = (int) getResources().getDimensionPixelSize(R.dimen.seat_lopa_margin_bottom_p);

    if (CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.TABLET)
    {

      //medium tablets with a 4:3 aspect ratio use their own horizontal margins
      boolean isMedium = isMediumTablet() && isTheTabletFourByThreeAspectRatio();

      if (isMedium)
      {
        // For example, a 2048x1536 screen at 320 dpi is 6.4 by 4.8 inches, 8.0 inches diagonal and
        // exactly 4:3, so it takes this branch.
        margin_left_in_pixels = (int) getResources().getDimensionPixelSize(R.dimen.seat_lopa_margin_left_8inch_tab);
        margin_right_in_pixels = (int) getResources().getDimensionPixelSize(R.dimen.seat_lopa_margin_right_8inch_tab);
      } else
      {
        //pass a 48dp navigation bar height to the lopa view
        margin_left_in_pixels = (int) getResources().getDimensionPixelSize(R.dimen.lopa_margin_left);
        margin_right_in_pixels = (int) getResources().getDimensionPixelSize(R.dimen.lopa_margin_right);
        float navigationBarHeightinDp = 48;
        // Converts 48dp to pixels for the current density, for example 96 px at density 2.0,
        // truncated when cast to int.
        float navigationBarHeightInPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, navigationBarHeightinDp, getResources().getDisplayMetrics());
        mSeatMgmtView.setNavigationBarHeight((int) navigationBarHeightInPixel);

      }
      // Tablets use the same top and bottom margins in both sub-branches.
      margin_top_in_pixels = (int) getResources().getDimensionPixelSize(R.dimen.lopa_margin_top);
      margin_bottom_in_pixels = (int) getResources().getDimensionPixelSize(R.dimen.lopa_margin_bottom);
    } else
    {
      // displays taller than 16:9 get extra vertical margins
      if (largerThan16By9AspectRatio())
      {
        // Example: a 1080x2400 screen gives (2400 - 1080*16/9)/2 = (2400 - 1920)/2 = 240 px added
        // to both the top and the bottom margin.
        int vertical_size_correction = getVerticalMarginsCorrection();
        margin_left_in_pixels = (int) getResources().getDimensionPixelSize(R.dimen.seat_lopa_margin_left_p);
        margin_right_in_pixels = (int) getResources().getDimensionPixelSize(R.dimen.seat_lopa_margin_right_p);
        margin_top_in_pixels = (int) getResources().getDimensionPixelSize(R.dimen.seat_lopa_margin_top_p) + vertical_size_correction;
        margin_bottom_in_pixels = (int) getResources().getDimensionPixelSize(R.dimen.seat_lopa_margin_bottom_p) + vertical_size_correction;
      }
    }

    lp.setMargins(margin_left_in_pixels, margin_top_in_pixels, margin_right_in_pixels, margin_bottom_in_pixels);
    mSeatMgmtView.setLayoutParams(lp);
    // The -1 color argument is passed instead of the foreground color used for the rotate button
    // above.
    mResourceManager.setImageBitmap(mSeatMgmtView, mLopa.getImg(), ImageKind.LOPA, -1);
  }

  //for a fix aspect ratio of 16/9, this would return 0
  private int getVerticalMarginsCorrection()
  {
    // Uses real display metrics, which include system bar areas, whereas the aspect helpers below
    // use getMetrics.
    Context appContext = CabinRemote.getApp().getApplicationContext();
    WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
    int mScreenHeight = 0;
    int mScreenWidth = 0;
    DisplayMetrics displayMetrics = new DisplayMetrics();
    Display display = wm.getDefaultDisplay();
    try
    {

      // Below API 17 the raw size is read by reflection; if that lookup or call throws, width and
      // height stay 0 and the method returns 0.
      if (Build.VERSION.SDK_INT < 17)
      {
        Method mGetRawH = Display.class.getMethod("getRawHeight");
        Method mGetRawW = Display.class.getMethod("getRawWidth");
        try
        {
          mScreenWidth = (Integer) mGetRawW.invoke(display);
          mScreenHeight = (Integer) mGetRawH.invoke(display);
        } catch (IllegalArgumentException e)
        {
          e.printStackTrace();
        } catch (IllegalAccessException e)
        {
          e.printStackTrace();
        } catch (InvocationTargetException e)
        {
          e.printStackTrace();
        }

      } else
      {
        display.getRealMetrics(displayMetrics);
        mScreenHeight = displayMetrics.heightPixels;
        mScreenWidth = displayMetrics.widthPixels;
      }

    } catch (NoSuchMethodException e)
    {
      e.printStackTrace();
    }

    // Integer arithmetic: half the height left over after fitting a 16:9 area to the full width;
    // negative for screens wider than 16:9.
    return (mScreenHeight - (mScreenWidth * 16 / 9)) / 2;
  }

  private Boolean isMediumTablet()
  {

    DisplayMetrics displayMetrics = new DisplayMetrics();
    // If no window manager is returned, the metrics stay at their defaults.
    WindowManager windowManager = (WindowManager) CabinRemote.getApp().getApplicationContext().getSystemService(CabinRemote.getApp().getApplicationContext().WINDOW_SERVICE);

    if (windowManager != null)
    {
      windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }
    // Converts pixels to inches per axis using the separate x and y densities, then takes the
    // diagonal.
    double yInches = displayMetrics.heightPixels / displayMetrics.ydpi;
    double xInches = displayMetrics.widthPixels / displayMetrics.xdpi;
    double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);
    if (diagonalInches > SeatInfoFragment.MAX_DISP_PHABLET && diagonalInches < MAX_DISP_SIZE_FOR_TALL_LAYOUT)
    {
      return true;
    } else
    {
      return false;
    }
  }

  private boolean isTheTabletFourByThreeAspectRatio()
  {

    DisplayMetrics displayMetrics = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) CabinRemote.getApp().getApplicationContext().getSystemService(CabinRemote.getApp().getApplicationContext().WINDOW_SERVICE);

    if (windowManager != null)
    {
      windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }
    double aspectRatio;
    double longSide;
    double shortSide;
    // Takes the long side over the short side so the result does not depend on orientation.
    if (displayMetrics.heightPixels > displayMetrics.widthPixels)
    {
      longSide = displayMetrics.heightPixels;
      shortSide = displayMetrics.widthPixels;
    } else
    {
      longSide = displayMetrics.widthPixels;
      shortSide = displayMetrics.heightPixels;
    }
    aspectRatio = longSide / shortSide;
    // Exact double equality, so only sizes whose ratio divides to the same value as 4/3, such as
    // 2048x1536, return true.
    if (aspectRatio == (double) 4 / 3)
    {
      return true;
    }
    return false;
  }

  private boolean largerThan16By9AspectRatio()
  {

    DisplayMetrics displayMetrics = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) CabinRemote.getApp().getApplicationContext().getSystemService(CabinRemote.getApp().getApplicationContext().WINDOW_SERVICE);

    if (windowManager != null)
    {
      windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }
    double aspectRatio;
    double longSide;
    double shortSide;
    if (displayMetrics.heightPixels > displayMetrics.widthPixels)
    {
      longSide = displayMetrics.heightPixels;
      shortSide = displayMetrics.widthPixels;
    } else
    {
      longSide = displayMetrics.widthPixels;
      shortSide = displayMetrics.heightPixels;
    }
    aspectRatio = longSide / shortSide;
    // Inclusive, so an exact 1920x1080 screen counts, and getVerticalMarginsCorrection then
    // returns 0 for it.
    if (aspectRatio >= (double) 16 / 9)
    {
      return true;
    }
    return false;
  }

  /**
   * Linear search returning the first area with a matching id, or null when none matches, in which
   * case the AreaInfo keeps a null area.
   */
  private Remoteconfiguration2.LopaMap.LopaList.Lopa.Area findAreaInfobyAreaRef(String areaRef)
  {
    Remoteconfiguration2.LopaMap.LopaList.Lopa.Area area = null;
    for (Remoteconfiguration2.LopaMap.LopaList.Lopa.Area a : mArea)
    {
      if (a.getId().equals(areaRef))
      {
        area = a;
        break;
      }
    }

    return area;
  }

  @Override
  public void onResume()
  {
    super.onResume();
    mSeatMgmtView.invalidate();
    // Paired with the unregister in onPause, so the panel widget gets cabin traffic only while the
    // fragment is in the foreground.
    mCabinProxy.register(this.mWidgetInfo);
  }

  @Override
  public void onPause()
  {
    super.onPause();
    mCabinProxy.unregister(mWidgetInfo);
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    if (mSeatMgmtView != null)
    {
      // Clearing the drawable callback stops the drawable from keeping a reference to the
      // discarded view.
      Drawable d = mSeatMgmtView.getDrawable();
      if (d != null)
        d.setCallback(null);
      mSeatMgmtView = null;
    }
  }

  @Override
  public void prepareView(View view)
  {
    if (isChildFragment())
    {
      // When hosted inside another fragment, this fragment's own bars are hidden and the parent's
      // footer and action bar are updated instead.
      hideActionBar(view);
      hideFooterBar(view);

      ((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.footer_height);

      // The parent's footer sits over this view, so the bottom margin set above keeps the seat
      // layout clear of it.
      OptionClickListener onTabOptionBtnListener = new OptionClickListener(mAreaViews);
      String textLabel = mWidgetInfo.getLabel();

      if (mParentFragment != null)
      {
        if (!mAreaViews.getLopaPanel().getLayoutRef().equalsIgnoreCase(SEAT_INFO_LAYOUT_4))
        {
          updateFooterRight(mParentFragment.getView(), textLabel, onTabOptionBtnListener);
        }

        updateFooterContextName(mParentFragment.getView(), false);
        String parentTitle = null;
        String childTitile = null;

        if (mParentFragment.getArguments() != null)
        {
          parentTitle = mParentFragment.getArguments().getString("title");
          childTitile = getArguments().getString("title");
          // Builds a "Parent : Child" title from both fragments' "title" arguments, each passed
          // through Localization.
          updateActionBarTitle(mParentFragment.getView(), Localization.localize(parentTitle) + " : " + Localization.localize(childTitile));
        }
      }
    }
  }

  public void setLopaAreaViews(GenericPanelAreaViews areaviews)
  {
    this.mAreaViews = areaviews;
  }

  /**
   * Handles a tap on one seat area: it either sends a cancel or opens a popover for that seat's
   * widget.
   */
  class AreaInfoTouchListener implements AreaTouchListener
  {
    private View mLopaContainer;

    public void setLopaContainer(View lopaContainer)
    {
      mLopaContainer = lopaContainer;
    }

    @Override
    public void onTouch(AreaInfo areaInfo, Rect rec)
    {
      WidgetInfo mWidgetInfo = areaInfo.mWidgetInfo;
      String widget = mWidgetInfo.getTypeInfo().getName();
      String layoutRef = areaInfo.mAreaView.getLayoutRef();
      // The popup layout key combines the area view's layout ref, the popup location and the
      // widget type name.
      layoutRef = IdValue.toLayoutMappingKey(layoutRef, ViewLocation.POPUP, widget);

      if ("true".equals(areaInfo.mAttendantCallIsON))
      {
        // Tapping a seat whose call is on sends "false" on control 2 of that seat's widget instead
        // of opening a popup.
        mCabinProxy.control(mWidgetInfo, 2, "false", ButtonStatus.NONE.getValue());
      } else
      {
        // A process-wide counter allows only one seat popover at a time; the count is set to 1
        // only after a popover is shown.
        if (PopOverView.getmSeatInfoPopOverDisplayCount() == 0)
        {
          mLopaPopOverView = new PopOverView(getBaseActivity(), mColorSetting, mPopUpDismissHandler);

          mActionAwareView = ActionViewFactory.newInstance(getActivity(), layoutRef);

          // If the factory has no view for the layout key, nothing is shown and the counter stays
          // 0, so the next tap tries again.
          if (mActionAwareView != null)
          {
            mActionAwareView.setColorSetting(mColorSetting, ViewLocation.POPUP);

            mActionAwareView.setControlMessageSender(SeatInfoFragment.this);

            ContextInfo contextInfo = mContextInfoManager.getContextInfo(areaInfo.mAreaView.getContextRef());
            // Attaches the seat's context to the widget so the popup header and the dismiss and
            // visible handlers see the same widget state.
            mWidgetInfo.setExtraData(contextInfo);
            mPopUpDismissHandler.setWidgetInfo(mWidgetInfo);
            mActionAwareView.attachWidgetInfo(mWidgetInfo);
            mLopaPopOverView.setHeader(mWidgetInfo.getImg(), contextInfo.getLabel());
            mLopaPopOverView.setView(mActionAwareView.getWidgetView());
            mPopUpVisibleHandler.setWidgetInfo(mWidgetInfo);
            mLopaPopOverView.showView(mLopaContainer, rec, mPopUpVisibleHandler);

            PopOverView.setmSeatInfoPopOverDisplayCount(1);
          }
        }
      }
    }
  }

  @Override
  public void OnMagnificationChanged(LopaBaseView source, int newMag)
  {
    // NA
  }

  @Override
  public void onScaleChanged(LopaBaseView source, float newScale)
  {
    // NA
  }

  /**
   * Footer option button handler that opens the panel level popover for the lopa panel's layout
   * and widget.
   */
  class OptionClickListener implements View.OnClickListener
  {
    private final GenericPanelAreaViews mAreaViews;

    public OptionClickListener(GenericPanelAreaViews areaViews)
    {
      mAreaViews = areaViews;
    }

    @Override
    public void onClick(View v)
    {
      handlePopOver(v, mAreaViews.getLopaPanel().getLayoutRef(), mWidgetInfo, null);
    }
  }

  /**
   * Called by popup views that were given this fragment as their message sender; forwards to the
   * cabin proxy with the status converted to its value.
   */
  @Override
  public void onReceive(WidgetInfo info, Integer button, String functionName, ButtonStatus status)
  {
    mCabinProxy.control(info, button, functionName, status.getValue());
  }

  @Subscribe
  public void onReceivedStatus(ReceivedStatusEvent event)
  {
    // Status messages reach only the most recently created popup view; with none open they are
    // dropped.
    if (mActionAwareView != null)
    {
      mActionAwareView.onControlMessageReceived(event);
    }
  }

  @Override
  @Subscribe
  public void onCabinStatusEvent(CabinStatusEvent event)
  {
    super.onCabinStatusEvent(event);
  }


  /**
   * Recomputes each listed seat's tint and data map item, then redraws; seats not in the event
   * keep their previous state.
   */
  @Subscribe
  public void onSeatInfoGroupStatus(SeatInfoGroupStatusEvent event)
  {
    List<SeatInfo> seatInfoList = event.seatInfoList;
    // Reset first, so it ends true only if at least one seat in this event that is mapped and not
    // on layout "1" has its call on.
    mIsAttendantCallON = false;
    //Storekey for DataMap

    for (SeatInfo sf : seatInfoList)
    {
      String key = sf.devInst;
      AreaInfo areaInfo = areaInfoMap.get(key);

      if (null == areaInfo)
        continue;

      if (SEAT_INFO_LAYOUT_1.equals(areaInfo.mAreaView.getLayoutRef()))
        continue;

      // Builds a data map key from the role and call state, for example role "Std" with callOn
      // "true" gives "Standard;true".
      if (null != sf.role)
      {
        key = getDataMapKey(sf.role) + ";" + sf.callOn;
      } else
      {
        // Without a role, the key is the text after the last dot of the widget ref, for example
        // "a.b.VIP" with callOn "false" gives "VIP;false"; an empty or null ref gives "false".
        String widgetRef = areaInfo.mAreaView.getWidgetRef();
        if (null != widgetRef && widgetRef.length() > 0)
        {
          int seperatorindex = widgetRef.lastIndexOf(".");
          if (seperatorindex != -1)
          {
            widgetRef = widgetRef.replace(widgetRef.substring(0, seperatorindex + 1), "");
          }
          key = widgetRef + ";" + sf.callOn;
        } else
        {
          key = "false";
        }

      }

      String callStatus = sf.callOn;
      if ("true".equals(callStatus))
      {
        // A call in progress paints the seat in the warning color over its image; any other callOn
        // value, null included, gets the foreground tint.
        areaInfo.mColorFilter = new PorterDuffColorFilter(mColorSetting.getMenuWarningColor(),
                PorterDuff.Mode.SRC_ATOP);
        mIsAttendantCallON = true;

      } else
      {
        areaInfo.mColorFilter = new LightingColorFilter(mColorSetting.getFgColor(), 1);
      }

      DataMapType.ItemList.Item item = areaInfo.mWidgetInfo.getControlInfo(1).getDataMapInfo()
              .getItem(key);

      // Falls back to an item keyed only by the call state, for example "true", when no role or
      // widget specific item exists; the result may still be null.
      if (item == null)
      {
        item = areaInfo.mWidgetInfo.getControlInfo(1).getDataMapInfo()
                .getItem(sf.callOn);
      }

      areaInfo.mActiveItem = item;
      areaInfo.mAttendantCallIsON = sf.callOn;
    }

    mAreaInfoList = new ArrayList<AreaInfo>(areaInfoMap.values());
    // The updated list is passed to the view again and the view is invalidated so the new filters
    // and items are drawn.
    if (mAreaTouchListener != null) mSeatMgmtView.setAreaTouchListener(mAreaTouchListener);
    mSeatMgmtView.updateAreaInfo(mAreaInfoList);

    mSeatMgmtView.invalidate();
  }

  /**
   * Reports whether the last seat status event had any call on, shared across all instances.
   */
  public static boolean getAttendantCallStatus()
  {
    return mIsAttendantCallON;
  }

  /**
   * Maps a role name, ignoring case, to a data map key prefix: "Std" becomes "Standard", "Galley
   * Backup" becomes "CrewRest", both "VIP" and "Crew" become "VIP", and any other role is returned
   * unchanged.
   */
  private String getDataMapKey(String seatinfoRole)
  {
    String key = seatinfoRole;
    if (seatinfoRole.equalsIgnoreCase("Std"))
    {
      key = "Standard";
    } else if (seatinfoRole.equalsIgnoreCase("VIP"))
    {
      key = "VIP";
    } else if (seatinfoRole.equalsIgnoreCase("Galley Backup"))
    {
      key = "CrewRest";
    } else if (seatinfoRole.equalsIgnoreCase("Crew"))
    {
      key = "VIP";
    }
    return key;

  }
}
