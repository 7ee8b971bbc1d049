/*
 * Shows the cabin LOPA picture in a ContextView so the user can pick a zone or a seat, with a
 * TabControl that switches between the zone node and the seat node of the context-selection GUI
 * plan. onCreate loads the plan and the color setting, onCreateView reads both nodes'
 * magnification values, prepareView builds the ContextView, tab buttons and margins, and
 * addListeners wires the tabs and clicks the first one, which calls prepareZoneView or
 * prepareSeatView. Those two methods rebuild the AreaInfo maps, keyed by widget instance id and by
 * area id, hand the id map to the ContextView and redraw it. The seat view also registers its
 * widgets with mCabinProxy, so that Otto status events for widget type "26" can update seat icons
 * through getSeatIcon. Scale changes reported by the view are fed back into the tab selection by
 * onScaleChanged.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.ConnectionLostMessage;
import com.galtebex.venue.cabinremote.core.event.ContextStatusEvent;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.core.exception.ContextException;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType.ItemList.Item;
import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;
import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType.AreaView;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2.GuiPlanList.ContextSelectionGuiPlan.MainNode;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2.LopaMap.LopaList.Lopa;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2.LopaMap.LopaList.Lopa.Area;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ContextInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.ActionManager;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.data.AreaInfo;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ContextView;
import com.galtebex.venue.cabinremote.ui.widget.LopaBaseView;
import com.galtebex.venue.cabinremote.ui.widget.TabControl;
import com.galtebex.venue.cabinremote.util.Localization;
import com.galtebex.venue.cabinremote.util.StringTool;
import com.squareup.otto.Subscribe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Many fields used here, such as mConfigManager, mColorSetting, mRootView, mResourceManager, mLopa
 * and mAreaInfoList, are not declared in this class and are inherited from LopaBaseFragment.
 */
public class ContextFragment extends LopaBaseFragment {

    /**
     * drawLopa compares this value case-insensitively with an AreaView's layout ref. In the
     * seat-only branch, entries with that layout are skipped unless onlyAGroup is true.
     */
    private final String CONTEXT_SELECTION_LAYOUT_2 = "2";
    /**
     * Set by the public showActionBarCancelText() and read only in onCreateView, so it has an
     * effect only if set before the view is created.
     */
    private boolean showActionBarCancelText;
    /**
     * Inflated in onCreateView and given one RadioButton per node shown. onScaleChanged returns
     * early while it is null or empty.
     */
    private TabControl mTabControl = null;
    /**
     * Fetched in onCreate. Every view-building method reads its main node, so onCreate must run
     * before any of them.
     */
    private Remoteconfiguration2.GuiPlanList.ContextSelectionGuiPlan mCsGuiPlan = null;
    /**
     * Created in prepareView. onCreateView registers the magnification listener on it only after
     * prepareView returns.
     */
    private ContextView mContextView = null;

    /**
     * The title is stored under the "title" argument key. This class never reads that key back.
     */
    public static ContextFragment newInstance(final String title) {
        ContextFragment contextFragment = new ContextFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        contextFragment.setArguments(bundle);
        return contextFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The plan has to be loaded before populateColorSettingsObject runs, because that method
        // reads the plan's main node.
        mCsGuiPlan = this.mConfigManager.getGuiPlanManager().getContextSelectionGuiPlan();
        // After recreation, the color setting parcelled in onSaveInstanceState is reused;
        // otherwise it is built from the plan colors or the fixed defaults.
        if (savedInstanceState != null && savedInstanceState.containsKey("colorSetting")) {
            mColorSetting = (ColorSetting) savedInstanceState.get("colorSetting");
        } else {
            populateColorSettingsObject();
        }
        // Fresh per creation. prepareSeatView fills both containers, and unregisterSeatWidget
        // empties the list again.
        mWidgetInfoList = new ArrayList<WidgetInfo>();
        mAreaViewInsIdMap = new HashMap<String, AreaView>();
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("colorSetting"))
                mColorSetting = (ColorSetting) savedInstanceState.get("colorSetting");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mInflater = inflater;
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        mRootView = mInflater.inflate(R.layout.fragment_context, container, false);
        mRootView.setBackgroundColor(Color.LTGRAY);
        mContextViewContainer = (LinearLayout) mRootView.findViewById(R.id.context_fragment_container);
        mTabContainerLeftBottom = (LinearLayout) mRootView.findViewById(R.id.tab_container_left_bottom);

        // Inflated without a parent, so prepareView can decide whether to add it to the
        // bottom-left container at all.
        mTabControl = (TabControl) mInflater.inflate(R.layout.tab_control, null);
        // If a node is absent, its magnification stays 0. prepareView and the tab listeners
        // compare the two values, so a missing node never counts as equal to a present one unless
        // that one also reports 0.
        if (mCsGuiPlan.getMainNode().getSeatSelectionNode() != null) {
            mSeatNodeMagnificationVal = mCsGuiPlan.getMainNode().getSeatSelectionNode().getMagnification().intValue();
        }

        if (mCsGuiPlan.getMainNode().getZoneSelectionNode() != null) {
            mZoneNodeMagnificationVal = mCsGuiPlan.getMainNode().getZoneSelectionNode().getMagnification().intValue();
        }
        // Order matters. prepareView creates mContextView and the tab buttons, updateStyle colors
        // the action bar, and addListeners needs the buttons; its first-tab click runs
        // prepareZoneView or prepareSeatView, which in turn need mContextView.
        prepareView(mRootView);
        updateStyle(mRootView);
        addListeners(mTabControl);
        // The cancel text is only shown if showActionBarCancelText() was called before this point.
        if (showActionBarCancelText) {
            showActionBarCancelText(mRootView);
        }

        // This must follow prepareView, because that is where mContextView is created.
        mContextView.setMagnificationChangedListener(this);

        // The fake response is passed straight to onReceivedStatus rather than through the event
        // bus. Its control id is 2, which matches neither the 1 nor the 3 branch, so the call ends
        // by pushing the current area map to the view and redrawing it.
        if (CabinRemote.getApp().getAppStatus().isInDemo()) {
            // In demo mode, simulate a status update for one seat widget
            ReceivedStatusEvent event = new ReceivedStatusEvent(new StatusResponse() {

                @Override
                public int getWidgetTypeIdInt() {
                    return Integer.parseInt("26");
                }

                @Override
                public String getControlId() {
                    return "2";
                }

                @Override
                public int getControlIdInt() {
                    return 2;
                }

                @Override
                public String getInstanceId() {
                    return "1";
                }

                @Override
                public int getInstanceIdInt() {
                    return 1;
                }

                @Override
                public String getValue() {

                    return "false";
                }

                @Override
                public String getWidgetInstanceKey() {
                    return "3.4";
                }

                @Override
                public String getWidgetTypeId() {
                    return "26";
                }
            });
            onReceivedStatus(event);
        }
        return mRootView;
    }

    @Override
    public void prepareView(final View rootView) {

        // The color setting is applied before rotateLopa and before the tabs are drawn, so both
        // use the same colors.
        mContextView = ActionManager.getInst().createContextView(getBaseActivity());
        mContextView.setColorSetting(mColorSetting);
        rotateLopa(mContextView);
        // The "top_lopa" button image on rotateImage is tinted with the plan's foreground color.
        mResourceManager.setImageBitmap(rotateImage, "top_lopa", ImageKind.BUTTON, mColorSetting.getFgColor());

        LopaAreaViewType zoneSelectionNode = mCsGuiPlan.getMainNode().getZoneSelectionNode();
        int cnt1 = 0;
        if (zoneSelectionNode != null) {
            cnt1 = zoneSelectionNode.getAreaView().size();
        }

        // cnt2 counts the seat area views. The seat tab is added only when there is more than one.
        LopaAreaViewType seatSelectionNode = mCsGuiPlan.getMainNode().getSeatSelectionNode();
        int cnt2 = 0;
        if (seatSelectionNode != null) {
            cnt2 = seatSelectionNode.getAreaView().size();
        }

        // Both nodes must be set, there must be more than one seat area view, and the
        // magnifications must differ. Example: zone 100, seat 200 gives tab 0 with the zone label
        // and "mag_cabin", then tab 1 with the seat label and "mag_seat". With equal values the
        // else branch runs instead, which always puts the zone tab first.
        if (isSet(mCsGuiPlan.getMainNode().getZoneSelectionNode()) && isSet(mCsGuiPlan.getMainNode().getSeatSelectionNode()) && cnt2 > 1 && mZoneNodeMagnificationVal != mSeatNodeMagnificationVal) {
            // Add the tab label text and also set the image icon id based on the
            // magnification value in the GUI plan; the node with the lower
            // magnification value gets the first tab.
            mTabControl.addButton(Localization.localize(mZoneNodeMagnificationVal < mSeatNodeMagnificationVal ? mCsGuiPlan.getMainNode().getZoneSelectionNode().getLabel()
                    : mCsGuiPlan.getMainNode().getSeatSelectionNode().getLabel()));
            Drawable img = new BitmapDrawable(getResources(), mResourceManager.getImageBitmap(mZoneNodeMagnificationVal < mSeatNodeMagnificationVal ? "mag_cabin" : "mag_seat", ImageKind.BADGE));
            // The index in mMagImgList matches the tab's position, so each badge lines up with its
            // button.
            mMagImgList.add(0, img);

            mTabControl.addButton(Localization.localize(mZoneNodeMagnificationVal > mSeatNodeMagnificationVal ? mCsGuiPlan.getMainNode().getZoneSelectionNode().getLabel()
                    : mCsGuiPlan.getMainNode().getSeatSelectionNode().getLabel()));
            img = new BitmapDrawable(getResources(), mResourceManager.getImageBitmap(mZoneNodeMagnificationVal > mSeatNodeMagnificationVal ? "mag_cabin" : "mag_seat", ImageKind.BADGE));
            mMagImgList.add(1, img);
        } else {
            // When present, the zone tab is always added first, at index 0.
            if (isSet(mCsGuiPlan.getMainNode().getZoneSelectionNode())) {
                mTabControl.addButton(Localization.localize(mCsGuiPlan.getMainNode().getZoneSelectionNode().getLabel()));
                Drawable img = new BitmapDrawable(getResources(), mResourceManager.getImageBitmap("mag_cabin", ImageKind.BADGE));
                mMagImgList.add(0, img);
            }
            if (isSet(mCsGuiPlan.getMainNode().getSeatSelectionNode()) && cnt2 > 1) {
                mTabControl.addButton(Localization.localize(mCsGuiPlan.getMainNode().getSeatSelectionNode().getLabel()));
                Drawable img = new BitmapDrawable(getResources(), mResourceManager.getImageBitmap("mag_seat", ImageKind.BADGE));
                // The seat badge goes to index 1 if a zone tab was added before it, otherwise to
                // 0. Example: a plan with only a seat node of three areas gets one seat tab, with
                // its badge at 0.
                mMagImgList.add((isSet(mCsGuiPlan.getMainNode().getZoneSelectionNode()) ? 1 : 0), img);
            }
        }

        // The badge list and colors must be set before drawView renders the buttons.
        mTabControl.setButtonImageMap(mMagImgList);
        mTabControl.setColorSetting(mColorSetting);
        mTabControl.drawView();
        // The tab control is attached only when both nodes exist. If there is only one button,
        // addListeners hides it anyway after clicking it.
        if (isSet(mCsGuiPlan.getMainNode().getSeatSelectionNode()) && isSet(mCsGuiPlan.getMainNode().getZoneSelectionNode())) {
            mTabContainerLeftBottom.addView(mTabControl);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Tablets use the tablet margin dimensions, with a separate set for medium 4:3 tablets.
        // Phones use the "_p" set, and on screens of 16:9 or taller, top and bottom are both
        // widened by getVerticalMarginsCorrection.
        if (CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.TABLET) {
            int margin_left;
            int margin_right;
            if (isMediumTablet() && isTheTabletFourByThreeAspectRatio()) {
                margin_left = getResources().getDimensionPixelSize(R.dimen.lopa_margin_left_8inch_tab);
                margin_right = getResources().getDimensionPixelSize(R.dimen.lopa_margin_right_8inch_tab);
            } else {
                margin_left = getResources().getDimensionPixelSize(R.dimen.lopa_margin_left);
                margin_right = getResources().getDimensionPixelSize(R.dimen.lopa_margin_right);
            }
            int margin_top = getResources().getDimensionPixelSize(R.dimen.lopa_margin_top);
            int margin_bottom = getResources().getDimensionPixelSize(R.dimen.lopa_margin_bottom);
            params.setMargins(margin_left, margin_top, margin_right, margin_bottom);
        } else {
            if (largerThan16By9AspectRatio()) {
                int margin_left = getResources().getDimensionPixelSize(R.dimen.lopa_margin_left_p);
                int margin_right = getResources().getDimensionPixelSize(R.dimen.lopa_margin_right_p);
                int margin_top = getResources().getDimensionPixelSize(R.dimen.lopa_margin_top_p);
                int margin_bottom = getResources().getDimensionPixelSize(R.dimen.lopa_margin_bottom_p);
                // Example: a 1080x2340 screen gives (2340 - 1080*16/9) / 2 = (2340 - 1920) / 2 =
                // 210 px, added to both the top and the bottom margin.
                int verticalMarginsCorrection = getVerticalMarginsCorrection();
                margin_top = margin_top + verticalMarginsCorrection;
                margin_bottom = margin_bottom + verticalMarginsCorrection;
                params.setMargins(margin_left, margin_top, margin_right, margin_bottom);
            } else {
                int margin_left = getResources().getDimensionPixelSize(R.dimen.lopa_margin_left_p);
                int margin_right = getResources().getDimensionPixelSize(R.dimen.lopa_margin_right_p);
                int margin_top = getResources().getDimensionPixelSize(R.dimen.lopa_margin_top_p);
                int margin_bottom = getResources().getDimensionPixelSize(R.dimen.lopa_margin_bottom_p);
                params.setMargins(margin_left, margin_top, margin_right, margin_bottom);
            }
        }

        // Only the layout params are set here. The view is added to the container later, by
        // prepareZoneView or prepareSeatView.
        mContextView.setLayoutParams(params);
        mContextView.setActivity(getBaseActivity());
    }

    // Half of the screen height that exceeds a 16:9 area based on the screen width.
    @SuppressWarnings("deprecation")
    private int getVerticalMarginsCorrection() {
        // Both dimensions start at 0, so if any reflective lookup fails the method returns (0 - 0)
        // / 2 = 0 and leaves the margins unchanged.
        int screenHeight = 0;
        int screenWidth = 0;
        WindowManager wm = (WindowManager) CabinRemote.getApp().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();

        try {
            // getRealMetrics exists from API 17 and reports the full display size. Older levels
            // read the hidden raw size getters by reflection.
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealMetrics(dm);
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            } else {
                // raw size via reflection on older API levels
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                try {
                    // If an invocation fails, the stack trace is printed and the affected
                    // dimensions stay 0.
                    screenWidth = (Integer) mGetRawW.invoke(display);
                    screenHeight = (Integer) mGetRawH.invoke(display);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        } catch (
                NoSuchMethodException e
                )

        {
            e.printStackTrace();
        }
        // Integer arithmetic: width*16 is computed before dividing by 9, which keeps the fraction
        // from being lost early. Example: 1440x3200 gives (3200 - 2560) / 2 = 320.
        return (screenHeight - screenWidth * 16 / 9) / 2;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this entry back to restore the same colors after recreation.
        outState.putParcelable("colorSetting", mColorSetting);
    }

    @Override
    public void initializeColorSetting(final ColorSetting colorSetting) {
        // This only swaps the reference. Views already styled keep their old colors until they are
        // drawn or styled again.
        mColorSetting = colorSetting;
    }

    private void addListeners(final TabControl tabControl) {
        // The button count is taken once, before the loop. Each listener compares it to choose
        // between the multi-tab scale handling and the single-tab handling.
        final int buttonCount = tabControl.getChildCount();

        for (int i = 0; i < buttonCount; i++) {
            final RadioButton button = (RadioButton) tabControl.getChildAt(i);

            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // A button's key is its visible text. When that text is empty, the button's
                    // tag is used instead, and that tag must be a CharSequence.
                    CharSequence tag = ((RadioButton) v).getText();
                    if (tag.equals("") && ((RadioButton) v).getTag() != null) {
                        tag = (CharSequence) ((RadioButton) v).getTag();
                    }
                    // A click on the tab that is already current returns early, so rebuilding the
                    // view and re-registering seat widgets only happen on a real switch.
                    if (currentView != null && currentView.toString().equals(Localization.localize(tag))) {
                        return;
                    }

                    // With several tabs and both magnifications at 100, switching keeps the
                    // current scale. Otherwise tab 0 sets scale 1 and any other tab sets scale 2,
                    // which is the mapping onScaleChanged reverses.
                    if (buttonCount > 1) {

                        if (mZoneNodeMagnificationVal == 100 && mSeatNodeMagnificationVal == 100) {
                            if (mCsGuiPlan.getMainNode().getZoneSelectionNode() != null && tag.equals(Localization.localize(mCsGuiPlan.getMainNode().getZoneSelectionNode().getLabel()))) {
                                currentView = tag;
                                prepareZoneView();

                            } else if (mCsGuiPlan.getMainNode().getSeatSelectionNode() != null && tag.equals(Localization.localize(mCsGuiPlan.getMainNode().getSeatSelectionNode().getLabel()))) {
                                currentView = tag;
                                prepareSeatView();

                            }
                        } else {
                            if (mCsGuiPlan.getMainNode().getZoneSelectionNode() != null && tag.equals(Localization.localize(mCsGuiPlan.getMainNode().getZoneSelectionNode().getLabel()))) {
                                currentView = tag;
                                prepareZoneView();
                                mContextView.setScaleFactor(mTabControl.indexOfChild(button) != 0 ? 2f : 1f);

                            } else if (mCsGuiPlan.getMainNode().getSeatSelectionNode() != null && tag.equals(Localization.localize(mCsGuiPlan.getMainNode().getSeatSelectionNode().getLabel()))) {
                                currentView = tag;
                                prepareSeatView();
                                mContextView.setScaleFactor(mTabControl.indexOfChild(button) != 0 ? 2f : 1f);

                            }
                        }
                    } else {
                        // With a single tab the scale is always reset to 1, whichever node it
                        // belongs to.
                        if (mCsGuiPlan.getMainNode().getZoneSelectionNode() != null && tag.equals(Localization.localize(mCsGuiPlan.getMainNode().getZoneSelectionNode().getLabel()))) {
                            currentView = tag;
                            prepareZoneView();
                            mContextView.setScaleFactor(1f);

                        } else if (mCsGuiPlan.getMainNode().getSeatSelectionNode() != null && tag.equals(Localization.localize(mCsGuiPlan.getMainNode().getSeatSelectionNode().getLabel()))) {
                            currentView = tag;
                            prepareSeatView();
                            mContextView.setScaleFactor(1f);

                        }
                    }
                }

            });

        }
        // Precondition: the tab control has at least one button. Clicking the first one builds the
        // initial zone or seat view.
        tabControl.getChildAt(0).performClick();

        // A lone tab is hidden only after its click has already built the view.
        if (tabControl.getChildCount() <= 1) {
            tabControl.setVisibility(View.GONE);
        }
    }

    /**
     * Colors the action bar title and background from the color setting, hides the divider, and
     * paints the LOPA container in the menu background color.
     */
    @Override
    public void updateStyle(final View rootView) {

        ((TextView) rootView.findViewById(R.id.tv_actionbar_title)).setTextColor(mColorSetting.getTfColor());
        ((RelativeLayout) rootView.findViewById(R.id.action_bar_container)).setBackgroundColor(mColorSetting.getTbColor());
        rootView.findViewById(R.id.actionbar_divider).setVisibility(View.GONE);

        mContextViewContainer.setBackgroundColor(mColorSetting.getMenuBgColor());

    }

    // Forwards the result of a context access request to the context view's action.
    @Subscribe
    public void onContextStatusEvent(ContextStatusEvent event) {
        // Results other than GRANTED and DENIED leave the context view's action untouched.
        if (event.result == ContextStatusEvent.RequestResult.GRANTED) {
            mContextView.getAction().requestGranted(event.context);
        } else if (event.result == ContextStatusEvent.RequestResult.DENIED) {
            mContextView.getAction().requestDenied(event.context);
        }
    }

    /**
     * This only sets the flag. The cancel text appears when onCreateView runs, so this call must
     * come before view creation.
     */
    public void showActionBarCancelText() {
        showActionBarCancelText = true;
    }

    private void showActionBarCancelText(View rootView) {
        final TextView actionBarRight = (TextView) rootView.findViewById(R.id.tv_actionbar_right);
        actionBarRight.setTextColor(mColorSetting.getTfColor());
        UITool.setAlphaSelector(actionBarRight);
        actionBarRight.setText(Localization.localize(mResourceManager.getString("label_cancel")));
        actionBarRight.setVisibility(View.VISIBLE);
        actionBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is removed before handling, so repeated taps trigger at most one
                // access request. The text itself stays visible.
                v.setOnClickListener(null);
                if (mContextManager.getActiveContextInfo() != null) { // no active context selected yet
                    mContextView.getAction().handleContextAccess(mContextManager.getActiveContextInfo().getId());
                }
            }
        });
    }

    public void hideActionBarCancelText() {
        // Uses mRootView, so this only works after onCreateView has run.
        hideActionBarCancelText(mRootView);
    }

    private void hideActionBarCancelText(final View rootView) {
        rootView.findViewById(R.id.tv_actionbar_right).setVisibility(View.GONE);
    }

    /**
     * Builds one AreaInfo per zone AreaView, linking its widget, its LOPA area and a tint. It then
     * hands the area-id map to the context view, draws the LOPA, sets the instruction title, and
     * adds the view to the container the first time.
     */
    public void prepareZoneView() {
        LopaAreaViewType zoneNode = mCsGuiPlan.getMainNode().getZoneSelectionNode();
        if (zoneNode != null) {
            // Set Zone lopa
            String lopaRef = zoneNode.getLopaRef();
            mLopa = mConfigManager.getLopaManager().getLopa(lopaRef);

            lopaRef = zoneNode.getLopaRef();
            mLopa = mConfigManager.getLopaManager().getLopa(lopaRef);

            mAreaViews = zoneNode.getAreaView();
            mArea = mLopa.getArea();
            areaInfoMap = new HashMap<String, AreaInfo>();
            areaInfoIdMap = new HashMap<String, AreaInfo>();
            // mAreaInfoList is shared with drawLopa and prepareSeatView. Clearing it drops the
            // entries of the previously shown node.
            mAreaInfoList.clear();

            for (AreaView mAreaView : mAreaViews) {
                AreaInfo areaData = new AreaInfo();
                areaData.mWidgetInfo = this.mWidgetManager.getWidgetInfo(mAreaView.getWidgetRef());
                String instanceId = null;
                if (areaData.mWidgetInfo != null) {
                    instanceId = areaData.mWidgetInfo.getInstanceId();
                }
                areaData.mAreaView = mAreaView;
                areaData.mArea = findAreaInfobyAreaRef(mAreaView.getAreaRef());
                // Each area gets a LightingColorFilter that multiplies its pixels by the
                // foreground color.
                areaData.mColorFilter = new LightingColorFilter(mColorSetting.getFgColor(), 1);
                // A missing widget gives a null key. HashMap allows one null key, so when several
                // areas lack a widget, the last one wins.
                areaInfoMap.put(instanceId, areaData);
                if (areaData.mArea != null) {
                    areaInfoIdMap.put(areaData.mArea.getId(), areaData);
                }
                mAreaInfoList.add(areaData);
            }

            mContextView.updateAreaInfo(areaInfoIdMap);
            mContextView.invalidate();
            // drawLopa takes its zone branch whenever the plan has a zone node, and that branch
            // ignores the flag.
            drawLopa(mLopa, false);

            if (zoneNode != null) {
                updateActionBarTitle(mRootView, zoneNode.getInstrText());
            }

            // The context view is added only while no view with id context_view is found in the
            // root. Later tab switches therefore reuse the view that is already attached.
            if (!isSet(mRootView.findViewById(R.id.context_view))) {
                mContextViewContainer.addView(mContextView);
            }

            // When the "REDOWNLOAD_GRAPHICS" preference is true, reStartApp posts a loading
            // message that triggers an automatic restart.
            if (CabinRemote.getApp().getPrefBoolean("REDOWNLOAD_GRAPHICS", false)) {
                reStartApp(LOPA_IMG_NOT_FOUND);
            }
        }
    }

    private void drawLopa(Lopa lopa, boolean onlyAGroup) {
        // The LOPA image is loaded into the view before the old area shapes are cleared and the
        // new coordinates are added.
        mResourceManager.setImageBitmap(this.mContextView, lopa.getImg(), ImageKind.LOPA, -1);
        mContextView.clearView();
        // The branch is chosen by which nodes the plan defines, not by which tab is active. With a
        // zone node present, every area of the given LOPA is outlined, even in the seat view.
        if (mCsGuiPlan.getMainNode().getZoneSelectionNode() != null) {
            for (final Area area : lopa.getArea()) {
                mContextView.setCoords(area.getCoords(), area.getLabel(), area.getId());
            }
        } else if (mCsGuiPlan.getMainNode().getSeatSelectionNode() != null) {
            for (AreaInfo info : mAreaInfoList) {
                // Example: an entry with layout ref "2" is skipped when onlyAGroup is false. With
                // true, as prepareSeatView passes, every entry is drawn.
                if (info.mAreaView.getLayoutRef().equalsIgnoreCase(CONTEXT_SELECTION_LAYOUT_2) && !onlyAGroup) {
                    continue;
                }
                mContextView.setCoords(info.mArea.getCoords(), info.mArea.getLabel(), info.mArea.getId());
            }
        }
    }

    /**
     * Synchronized because it swaps widget registrations and rebuilds the shared area maps. Like
     * the zone view, it builds AreaInfo entries, but first it re-registers the seat widgets and
     * then picks an initial icon for each seat.
     */
    public synchronized void prepareSeatView() {
        LopaAreaViewType seatNode = mCsGuiPlan.getMainNode().getSeatSelectionNode();

        if (seatNode != null) {
            // Set Seat lopa
            String lopaRef = seatNode.getLopaRef();
            mLopa = mConfigManager.getLopaManager().getLopa(lopaRef);

            mAreaViews = seatNode.getAreaView();
            // Widgets from the previous seat visit are unregistered first, so coming back to the
            // seat tab does not register them twice. mAreaViewInsIdMap is not cleared, and
            // re-registered instance ids simply overwrite their entries.
            unregisterSeatWidget();
            // Register the seat widgets again
            for (AreaView mAreaView : mAreaViews) {
                WidgetInfo widgetInfo = mWidgetManager.getWidgetInfo(mAreaView.getWidgetRef());
                if (widgetInfo != null) {
                    // This map lets onReceivedStatus find a seat's AreaView from the instance id
                    // in a status response.
                    mAreaViewInsIdMap.put(widgetInfo.getInstanceId(), mAreaView);
                    mWidgetInfoList.add(widgetInfo);
                    mCabinProxy.register(widgetInfo);
                }
            }
            mArea = mLopa.getArea();
            areaInfoMap = new HashMap<String, AreaInfo>();
            areaInfoIdMap = new HashMap<String, AreaInfo>();
            mAreaInfoList.clear();
            for (AreaView mAreaView : mAreaViews) {
                AreaInfo areaData = new AreaInfo();
                areaData.mWidgetInfo = this.mWidgetManager.getWidgetInfo(mAreaView.getWidgetRef());

                String instanceId = null;
                if (areaData.mWidgetInfo != null) {
                    instanceId = areaData.mWidgetInfo.getInstanceId();
                }
                areaData.mAreaView = mAreaView;
                areaData.mArea = findAreaInfobyAreaRef(mAreaView.getAreaRef());
                areaData.mColorFilter = new LightingColorFilter(mColorSetting.getFgColor(), 1);
                areaInfoMap.put(instanceId, areaData);
                if (areaData.mArea != null) {
                    areaInfoIdMap.put(areaData.mArea.getId(), areaData);
                }
                ContextInfo context = mConfigManager.getContextInfoManager().getContextInfo(mAreaView.getAreaRef());
                // An icon is chosen only when the seat has a widget and its context has at least
                // one sub-context. The first sub-context's id serves as the starting context
                // value.
                if (areaData.mWidgetInfo != null && context != null && context.getSubContextList() != null && !context.getSubContextList().isEmpty()) {
                    areaData.mActiveItem = getSeatIcon(instanceId, areaData, context.getSubContextList().get(0).getId(), mAreaView.getContextRef());
                }
                mAreaInfoList.add(areaData);
            }

            mContextView.updateAreaInfo(areaInfoIdMap);
            mContextView.invalidate();
            // The draw mode is switched to IMAGE before drawLopa, so seats appear as icons instead
            // of outlines.
            mContextView.setDrawMode(ContextView.DrawMode.IMAGE);
            drawLopa(mLopa, true);

            if (seatNode != null) {
                updateActionBarTitle(mRootView, seatNode.getInstrText());
            }

            if (!isSet(mRootView.findViewById(R.id.context_view))) {
                mContextViewContainer.addView(mContextView);
            }

            if (CabinRemote.getApp().getPrefBoolean("REDOWNLOAD_GRAPHICS", false)) {
                reStartApp(LOPA_IMG_NOT_FOUND);
            }
        }
    }

    private boolean isSeatInUse(final String seatId) {
        if (CabinRemote.getApp().getAppStatus().isInDemo()) {
            // In demo mode each call flips a coin, so a seat's icon can change on every refresh.
            return Math.random() < 0.5;
        } else {
            return mContextManager.isInUse(seatId);
        }
    }

    private boolean isSeatLocked(final String seatId) {
        // A seat counts as locked when the context view's action reports it as password protected.
        return getContextView().getAction().isPasswordProtected(seatId);
    }

    private Area findAreaInfobyAreaRef(final String areaId) {
        // Linear search over the areas of the LOPA that was loaded last. Returns null when no id
        // matches.
        for (Area area : mArea) {
            if (area.getId().equals(areaId)) {
                return area;
            }
        }
        return null;
    }

    private void unregisterSeatWidget() {
        for (WidgetInfo widgetInfo : mWidgetInfoList) {
            mCabinProxy.unregister(widgetInfo);
        }
        // The list is cleared so the next prepareSeatView starts from an empty registration set.
        mWidgetInfoList.clear();
    }

    @Subscribe
    public void onReceivedStatus(final ReceivedStatusEvent event) {
        // Only widget type "26" is handled. Control 1 stores the reported sub-context and
        // recomputes the seat icon. Control 3 recomputes the icon from the active sub-context,
        // falling back to the first sub-context or "VIP". The view is refreshed at the end for
        // every event.
        if ("26".equals(event.response.getWidgetTypeId())) {
            int controlId = event.response.getControlIdInt();
            if (controlId == 1) {
                String contextId;
                String instanceId = event.response.getInstanceId();

                AreaView areaView = mAreaViewInsIdMap.get(instanceId);
                if (areaView != null) {
                    ContextInfo context = mConfigManager.getContextInfoManager().getContextInfo(areaView.getAreaRef());
                    try {
                        if (context != null) {
                            // If setActiveSubContext throws a ContextException, the stack trace is
                            // printed and the icon update is skipped.
                            context.setActiveSubContext(event.response.getValue());
                        }
                        if (areaInfoMap.containsKey(instanceId)) {
                            AreaInfo areaImageInfo = areaInfoMap.get(instanceId);
                            // getSeatIcon applies getDataMapKey a second time. Its outputs map to
                            // themselves, so that second pass changes nothing.
                            areaImageInfo.mActiveItem = getSeatIcon(instanceId, areaImageInfo, getDataMapKey(event.response.getValue()), areaView.getContextRef());
                            contextId = areaImageInfo.mArea.getId();
                            areaInfoIdMap.put(contextId, areaImageInfo);
                        }
                    } catch (ContextException e) {
                        e.printStackTrace();
                    }
                }
            } else if (controlId == 3) {
                String instanceId = event.response.getInstanceId();
                AreaView areaView = mAreaViewInsIdMap.get(instanceId);
                if (areaView != null) {
                    ContextInfo context = mConfigManager.getContextInfoManager().getContextInfo(areaView.getAreaRef());
                    AreaInfo areaImageInfo = areaInfoMap.get(instanceId);

                    try {
                        String contextValue = "VIP";
                        // Fallback order: the active sub-context's id first, then the first listed
                        // sub-context, then "VIP" when the list is empty.
                        if (context.getActiveSubContext() == null) {
                            if (!context.getSubContextList().isEmpty())
                                contextValue = context.getSubContextList().get(0).getId();
                        } else {
                            contextValue = context.getActiveSubContext().getId();
                        }

                        if (areaInfoMap.containsKey(instanceId)) {
                            areaImageInfo.mActiveItem = getSeatIcon(instanceId, areaImageInfo, contextValue, areaView.getContextRef());
                            String contextId = areaImageInfo.mArea.getId();
                            areaInfoIdMap.put(contextId, areaImageInfo);
                        } else {
                            Log.debug(TAG, "ContextFragment.onReceivedStatus areaInfoMap does not contain " + instanceId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.error(TAG, "ContextFragment.onReceivedStatus handled Exception " + e.getMessage());
                    }
                } else {
                    Log.warn(TAG, "ContextFragment.onReceivedStatus areaView == null");
                }
            }
        }
        mContextView.updateAreaInfo(areaInfoIdMap);
        mContextView.invalidate();
    }

    /**
     * Builds the data-map key "<context>;<locked>;<inUse>" for control 3 of the seat's widget.
     * Example: "Std" for an unlocked seat in use gives "Standard;false;true". If no item matches,
     * "VIP;false;false" is tried. The result is null when the instance id is not in areaInfoMap or
     * control 3 has no data map.
     */
    private Item getSeatIcon(String instanceId, AreaInfo areaImageInfo, String contextValue, String seatId) {
        Item item = null;
        if (areaInfoMap.containsKey(instanceId)) {
            if (areaImageInfo.mWidgetInfo.getControlInfo(3) != null) {
                if (areaImageInfo.mWidgetInfo.getControlInfo(3).getDataMapInfo() != null) {
                    item = areaImageInfo.mWidgetInfo.getControlInfo(3).getDataMapInfo().getItem(getDataMapKey(contextValue) + ";" + Boolean.toString(isSeatLocked(seatId)) + ";" + Boolean.toString(isSeatInUse(seatId)));
                    if (item == null) {
                        item = areaImageInfo.mWidgetInfo.getControlInfo(3).getDataMapInfo().getItem("VIP;" + Boolean.toString(false) + ";" + Boolean.toString(false));
                    }
                }
            }
        }
        return item;
    }

    /**
     * Matching is case-insensitive, and unmatched values are returned as they are. Example: "crew"
     * becomes "VIP", while "Business" stays "Business".
     */
    private String getDataMapKey(String contextValue) {
        if (contextValue.equalsIgnoreCase("Std"))
            contextValue = "Standard";
        else if (contextValue.equalsIgnoreCase("VIP") || contextValue.equalsIgnoreCase("Crew"))
            contextValue = "VIP";
        else if (contextValue.equalsIgnoreCase("Galley Backup"))
            contextValue = "GalleyBackup";
        return contextValue;
    }

    /**
     * Each color is taken from the plan's main node when it is non-empty, otherwise from a fixed
     * default. If the main node is null, all colors keep the values that ColorSetting.newIntance()
     * gave them.
     */
    private void populateColorSettingsObject() {
        mColorSetting = ColorSetting.newIntance();
        MainNode mainNode = mCsGuiPlan.getMainNode();

        if (mainNode != null) {
            if (!StringTool.isEmpty(mainNode.getMenuBgColor()))
                mColorSetting.setMenuBgColor(mainNode.getMenuBgColor());
            else
                mColorSetting.setMenuBgColor("0x9C9C9CFF");

            if (!StringTool.isEmpty(mainNode.getBgColor()))
                mColorSetting.setBgColor(mainNode.getBgColor());
            else
                mColorSetting.setBgColor("0x3460CF19");

            if (!StringTool.isEmpty(mainNode.getFgColor()))
                mColorSetting.setFgColor(mainNode.getFgColor());
            else
                mColorSetting.setFgColor("0x3460CFFF");

            if (!StringTool.isEmpty(mainNode.getTbColor()))
                mColorSetting.setTbColor(mainNode.getTbColor());
            else
                mColorSetting.setTbColor("0xF7F7F7FF");

            if (!StringTool.isEmpty(mainNode.getTfColor()))
                mColorSetting.setTfColor(mainNode.getTfColor());
            else
                mColorSetting.setTfColor("0x1F1F21FF");

            if (!StringTool.isEmpty(mainNode.getMenuActiveColor()))
                mColorSetting.setMenuActiveColor(mainNode.getMenuActiveColor());
            else
                mColorSetting.setMenuActiveColor("0x3460CF7F");

            if (!StringTool.isEmpty(mainNode.getMenuDisabledColor()))
                mColorSetting.setMenuDisabledColor(mainNode.getMenuDisabledColor());
            else
                mColorSetting.setMenuDisabledColor("0xC7C7CC33");

            if (!StringTool.isEmpty(mainNode.getMenuWarningColor()))
                mColorSetting.setMenuWarningColor(mainNode.getMenuWarningColor());
            else
                mColorSetting.setMenuWarningColor("0xFF1300DF");
        }
    }

    @Override
    public void onReceive(final WidgetInfo widgetInfo, Integer mCurrentRequestIndex2, String strLabel, ButtonStatus _eStatus) {
        // not used
    }

    public ContextView getContextView() {
        return mContextView;
    }

    /**
     * Key of the tab that was handled last. It is null until the first click, so that first click
     * is never ignored.
     */
    private CharSequence currentView;
    /**
     * Widgets registered with mCabinProxy by the last prepareSeatView. unregisterSeatWidget uses
     * this list to undo those registrations.
     */
    private ArrayList<WidgetInfo> mWidgetInfoList;
    /**
     * Maps widget instance id to seat AreaView. Status responses whose instance id is not in this
     * map are ignored.
     */
    private HashMap<String, AreaView> mAreaViewInsIdMap;
    /**
     * Keyed by widget instance id and rebuilt on every view switch. Both getSeatIcon and
     * onReceivedStatus check it before updating an icon.
     */
    private HashMap<String, AreaInfo> areaInfoMap;
    /**
     * Keyed by area id. This is the map handed to the context view for drawing.
     */
    private HashMap<String, AreaInfo> areaInfoIdMap;
    private List<AreaView> mAreaViews;
    private LinearLayout mTabContainerLeftBottom;
    /**
     * Magnification values from the GUI plan. Each stays 0 when its node is missing.
     */
    private int mSeatNodeMagnificationVal;
    private int mZoneNodeMagnificationVal;
    /**
     * Tab badge images, stored in the same order as the tab buttons.
     */
    private List<Drawable> mMagImgList = new LinkedList<Drawable>();
    private LinearLayout mContextViewContainer = null;

    /**
     * Exclusive diagonal bounds, in inches, for isMediumTablet.
     */
    private static final double MAX_DISP_PHABLET = 7.0;
    private static final double MAX_DISP_SIZE_FOR_TALL_LAYOUT = 9.7;
    /**
     * The only error type that reStartApp acts on.
     */
    private static final int LOPA_IMG_NOT_FOUND = 1;

    /**
     * Keeps the tab selection in step when the context view reports a new scale.
     */
    @Override
    public void onScaleChanged(LopaBaseView lopaBaseView, float scale) {
        if (mTabControl == null || mTabControl.getChildCount() <= 0)
            return;

        if (mTabControl.getChildCount() > 1) {

            // With both magnifications at 100 the checked tab is clicked again. Its listener
            // returns early because currentView already matches it, and onCheckedChanged refreshes
            // the tab control's look.
            if (mSeatNodeMagnificationVal == 100 && mZoneNodeMagnificationVal == 100) {
                if (((RadioButton) mTabControl.getChildAt(0)).isChecked()) {
                    ((RadioButton) mTabControl.getChildAt(0)).performClick();
                    mTabControl.onCheckedChanged(mTabControl, 0);
                } else if (((RadioButton) mTabControl.getChildAt(1)).isChecked()) {
                    ((RadioButton) mTabControl.getChildAt(1)).performClick();
                    mTabControl.onCheckedChanged(mTabControl, 1);
                }
            } else {
                // Scale 1 selects tab 0 and scale 2 selects tab 1, which is the reverse of the
                // listeners' mapping. Any other scale leaves the tabs unchanged, and a tab that is
                // already checked is not clicked again.
                if (scale == 1f) {
                    if (!((RadioButton) mTabControl.getChildAt(0)).isChecked()) {
                        ((RadioButton) mTabControl.getChildAt(0)).performClick();
                        mTabControl.onCheckedChanged(mTabControl, 0);
                    }
                } else if (scale == 2f) {
                    if (!((RadioButton) mTabControl.getChildAt(1)).isChecked()) {
                        ((RadioButton) mTabControl.getChildAt(1)).performClick();
                        mTabControl.onCheckedChanged(mTabControl, 1);
                    }
                }
            }
        } else {
            // With a single tab, a scale change only makes sure that tab is checked.
            if (!((RadioButton) mTabControl.getChildAt(0)).isChecked()) {
                ((RadioButton) mTabControl.getChildAt(0)).performClick();
                mTabControl.onCheckedChanged(mTabControl, 0);
            }
        }
    }

    @Override
    public void OnMagnificationChanged(LopaBaseView lopaBaseView, int mag) {
        // Defers to the base class without adding anything.
        super.OnMagnificationChanged(lopaBaseView, mag);
    }

    private Boolean isMediumTablet() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) CabinRemote.getApp().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
        // The diagonal in inches comes from the pixel sizes divided by dpi. Example: 1536x2048 at
        // 320 dpi gives sqrt(6.4² + 4.8²) = 8.0, which lies between 7.0 and 9.7, so the result is
        // true.
        double x = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
        double y = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
        double screenInches = Math.sqrt(x + y);
        if (screenInches > MAX_DISP_PHABLET && screenInches < MAX_DISP_SIZE_FOR_TALL_LAYOUT) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isTheTabletFourByThreeAspectRatio() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) CabinRemote.getApp().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
        double propX;
        double propY;
        // The long side is divided by the short side, so the result does not depend on
        // orientation.
        if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
            propX = displayMetrics.widthPixels;
            propY = displayMetrics.heightPixels;
        } else {
            propY = displayMetrics.widthPixels;
            propX = displayMetrics.heightPixels;
        }
        double ratio = propY / propX;
        // This is an exact double comparison. Example: 2048/1536 equals 4d/3d and gives true,
        // while 1920/1200 = 1.6 gives false.
        if (ratio == 4d / 3d)
            return true;
        return false;
    }

    private boolean largerThan16By9AspectRatio() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) CabinRemote.getApp().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
        double propX;
        double propY;
        if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
            propX = displayMetrics.widthPixels;
            propY = displayMetrics.heightPixels;
        } else {
            propY = displayMetrics.widthPixels;
            propX = displayMetrics.heightPixels;
        }
        double ratio = propY / propX;
        // Example: 1920/1080 equals 16d/9d and gives true, 2340/1080 ≈ 2.17 gives true, and
        // 1920/1200 = 1.6 gives false.
        if (ratio >= 16d / 9d) {
            return true;
        }
        return false;
    }

    private void reStartApp(int errorType) {
        // Other error types do nothing. This message has no cancel, demo or restart buttons and
        // asks for an automatic restart. It is passed directly to the activity's onCommandEvent as
        // SYSTEM_LOAD_IN_PROGRESS.
        if (errorType == LOPA_IMG_NOT_FOUND) {
            ConnectionLostMessage msg = new ConnectionLostMessage();
            msg.message = getResources().getString(R.string.lopa_init_error_message);
            msg.needCancelBtn = false;
            msg.needRunDemo = false;
            msg.needRestartBtn = false;
            msg.needRest = false;
            msg.needAutoRestart = true;
            CommandEvent commandEvent = new CommandEvent(CommandEvent.Command.SYSTEM_LOAD_IN_PROGRESS, msg);
            getBaseActivity().onCommandEvent(commandEvent);
        }
    }
}
