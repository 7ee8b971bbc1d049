/*
 * Shows a seating layout panel from configured panels at one or more magnifications, with a
 * two-tab control to switch between them when exactly two panels exist. setGenericNode and
 * setLopaPanels must be called before onCreate, which builds colours and per-magnification area
 * maps from them and finds the smallest magnification. onCreateView then inflates the panel, wires
 * the tabs and touch listener, and applies device-dependent margins and the layout image. Tab
 * clicks and the view's magnification callback keep the tab selection and the view's magnification
 * in step. The node, panels and child flag are saved to the Bundle and restored on re-creation.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.GenericNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.BaseActivityImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.GenericLopaView;
import com.galtebex.venue.cabinremote.ui.widget.LopaBaseView;
import com.galtebex.venue.cabinremote.ui.widget.TabControl;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class GenericLopaFragment extends LopaBaseFragment {

    private GenericLopaView mView;

    /**
     * Holds the two tab images, filled in onCreateView only when there are exactly two panels.
     */
    List<Drawable> mMagImgList = new LinkedList<>();

    private GenericNodeType mGenericNode;
    private List<LopaAreaViewType> mLopaPanels;

    /**
     * Bundle keys for the state written in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_GENERIC_NODE = "GenericNode";
    private static final String KEY_LOPA_PANEL   = "lopaPanel";
    private static final String KEY_CHILD_FRAGMENT = "childFragment";

    /**
     * Screen diagonal bounds in inches used by isMediumTablet: a diagonal strictly between 7.0 and
     * 9.7 counts as a medium tablet.
     */
    private static final double MAX_DISP_PHABLET = 7.0;
    private static final double MAX_DISP_SIZE_FOR_TALL_LAYOUT = 9.7;

    /**
     * The "title" argument is read again in prepareView to build the combined action bar title
     * when shown inside a parent screen.
     */
    public static GenericLopaFragment newInst(final String inTitle, final String inContext){
        GenericLopaFragment fragment = new GenericLopaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", inTitle);
        bundle.putString("context", inContext);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring from the Bundle replaces whatever the setters supplied, so the fragment can be
        // re-created by the system without them being called again.
        if(savedInstanceState!=null){
            if(savedInstanceState.containsKey(KEY_GENERIC_NODE))
                mGenericNode = (GenericNodeType) savedInstanceState.get(KEY_GENERIC_NODE);
            if(savedInstanceState.containsKey(KEY_GENERIC_NODE))
                mLopaPanels = (List<LopaAreaViewType>) savedInstanceState.get(KEY_LOPA_PANEL);
            if (savedInstanceState.containsKey(KEY_CHILD_FRAGMENT)){
                setChildFragment(savedInstanceState.getBoolean(KEY_CHILD_FRAGMENT));
                if(isChildFragment()){
                    // The parent link is not saved, so it is found again as the current fragment
                    // in the home container, and only if that is a GenericScreenFragmentTablet.
                    Fragment topFragment = ((BaseActivityImpl) mActivity).getCurrentFragment(R.id.home_fragment_container);
                    if(topFragment!=null && topFragment instanceof GenericScreenFragmentTablet) {
                            mParentFragment = (GenericScreenFragmentTablet) topFragment;
                    }
                }
            }

        }
        // Needs mGenericNode, so the generic node must already be set or restored at this point.
        initializeColorSetting(mColorSetting);
        // Starting at Integer.MAX_VALUE lets the first panel always become the current minimum.
        // For panels with magnifications 2 and 1, the loop ends with current and smallest both 1.
        mCurrentMagnification = Integer.MAX_VALUE;
        for(LopaAreaViewType data :  mLopaPanels){
            mAreaViewMap.put(data.getMagnification().intValue(), data.getAreaView());
            // mLopa is overwritten on each pass, so after the loop it refers to the last panel's
            // layout, whose image drawShadesLopa later draws.
            mLopa = mConfigManager.getLopaManager().getLopa(data.getLopaRef());
            if(mCurrentMagnification>data.getMagnification().intValue()){
                mCurrentMagnification = data.getMagnification().intValue();
                mSmallestMagnificationVal = mCurrentMagnification;
            }
            mAreaMap.put(data.getMagnification().intValue(), mLopa.getArea());
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mInflater = inflater;
        mRootView = mInflater.inflate(R.layout.fragment_generic_lopa_panel, container, false);

        View lopaContainer = mRootView.findViewById(R.id.generic_panel_lopa_container);
        mRootView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
        lopaContainer.setBackgroundColor(mColorSetting.getMenuBgColor());
        mAreaTouchListener.setLopaContainer(lopaContainer);
        mView = (GenericLopaView) mRootView.findViewById(R.id.generic_lopa_view);
        mView.setPopupWindowContainer(lopaContainer);
        mView.setMagnificationChangedListener(this);
        // The view's listener is this fragment, so magnification changes made in the view come
        // back through OnMagnificationChanged.
        rotateLopa(mView);

        // The tab control is built only for exactly two panels; with one panel there are no tabs
        // and mTabControl stays unset, which OnMagnificationChanged checks for.
        if (mLopaPanels != null && mLopaPanels.size() == 2) {
            mTabContainer = (LinearLayout) mRootView.findViewById(R.id.tab_container);
            mTabControl = (TabControl) mInflater.inflate(R.layout.tab_control, null);
            for (int index = 0; index < 2; index++) {
                // Index 0 and 1 images come from the lookup keyed by this class's simple name;
                // buttons get empty labels because the image map supplies their look.
                mMagImgList.add(index, getImagesForTabControl(getClass().getSimpleName())[index]);
                mTabControl.addButton("");
            }
            mTabControl.setButtonImageMap(mMagImgList);
            mTabControl.setColorSetting(mColorSetting);
            mTabControl.drawView();
            mTabContainer.addView(mTabControl);
            addListeners(mTabControl);
        }
        mResourceManager.setImageBitmap(rotateImage, "top_lopa", ImageKind.BUTTON, mColorSetting.getFgColor());

        updateFragmentView(mRootView);
        if(mAreaTouchListener!=null)
            mView.setAreaTouchListener(mAreaTouchListener);
        refreshAreaView();
        mView.updateAreaInfo(mAreaInfoList);
        // Runs last so that its layout params and the layout image are applied after the area info
        // has been given to the view.
        drawShadesLopa();

        return mRootView;
    }

    private void drawShadesLopa() {
        // Copies the view's existing layout params so only the margins change.
        RelativeLayout.LayoutParams mLopaShadeparams = new RelativeLayout.LayoutParams(mView.getLayoutParams());
        int lopaViewMarginLeft = 0;
        int lopaViewMarginRight = 0;
        int lopaViewMarginTop = 0;
        int lopaViewMarginBottom = 0;


        // Tablets use tablet margins, with separate left and right values for medium-sized
        // tablets; any other device kind uses the phone seat-layout margins.
        if(CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == (TargetDeviceKind.TABLET)){
            if(isMediumTablet()){
                lopaViewMarginLeft = getResources().getDimensionPixelSize(R.dimen.seat_lopa_margin_left_8inch_tab);
                lopaViewMarginRight = getResources().getDimensionPixelSize(R.dimen.seat_lopa_margin_right_8inch_tab);
            }else {
                lopaViewMarginLeft = getResources().getDimensionPixelSize(R.dimen.lopa_margin_left);
                lopaViewMarginRight = getResources().getDimensionPixelSize(R.dimen.lopa_margin_right);
            }
            lopaViewMarginTop = getResources().getDimensionPixelSize(R.dimen.lopa_margin_top);
            lopaViewMarginBottom = getResources().getDimensionPixelSize(R.dimen.lopa_margin_bottom);
        }else{
            lopaViewMarginLeft = getResources().getDimensionPixelSize(R.dimen.seat_lopa_margin_left_p);
            lopaViewMarginRight = getResources().getDimensionPixelSize(R.dimen.seat_lopa_margin_right_p);
            lopaViewMarginTop = getResources().getDimensionPixelSize(R.dimen.seat_lopa_margin_top_p);
            lopaViewMarginBottom = getResources().getDimensionPixelSize(R.dimen.seat_lopa_margin_bottom_p);
        }


        mLopaShadeparams.setMargins(lopaViewMarginLeft, lopaViewMarginTop, lopaViewMarginRight, lopaViewMarginBottom);

        mView.setLayoutParams(mLopaShadeparams);
        // A colour of -1 is passed here, whereas the rotate button is drawn with the foreground
        // colour.
        mResourceManager.setImageBitmap(mView, mLopa.getImg(), ImageKind.LOPA, -1);
    }

    /**
     * Computes the physical diagonal from pixels divided by dpi on each axis. For example 1280 by
     * 800 pixels at 160 dpi gives 8 by 5 inches, a diagonal of about 9.43, which falls between the
     * bounds and returns true.
     */
    private Boolean isMediumTablet(){
        boolean isMedium = false;

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager)
                CabinRemote.getApp().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // If the window service is missing, the metrics keep their default values.
        if (windowmanager != null) {
            windowmanager.getDefaultDisplay().getMetrics(metrics);
        }

        final double diagonalPixcels =
                Math.sqrt((metrics.heightPixels / metrics.ydpi) * (metrics.heightPixels / metrics.ydpi)
                                + (metrics.widthPixels / metrics.xdpi) * (metrics.widthPixels / metrics.xdpi)
                );

        if(diagonalPixcels > MAX_DISP_PHABLET && diagonalPixcels < (MAX_DISP_SIZE_FOR_TALL_LAYOUT))
            isMedium = true;
         else
            isMedium = false;

        return isMedium;
    }

    /**
     * Sorts the two screen dimensions so the longer one is y and the shorter one is x, making the
     * ratio independent of orientation, then compares y/x with 4:3.
     */
    private boolean isTheTabletFourByThreeAspectRatio(){
        boolean isRatio43 = false;

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager)
                CabinRemote.getApp().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowmanager != null) {
            windowmanager.getDefaultDisplay().getMetrics(metrics);
        }

        double x = 0;
        double y = 0;
        if(metrics.heightPixels > metrics.widthPixels) {
            x = metrics.widthPixels;
            y = metrics.heightPixels;
        } else {
            x = metrics.heightPixels;
            y = metrics.widthPixels;
        }

        if((y/x) == 1.33333333333333333) isRatio43 = true;
        else isRatio43= false;

        return isRatio43;
    }



    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_GENERIC_NODE, mGenericNode);
        // The cast requires the list given to setLopaPanels to be serializable; otherwise it
        // throws ClassCastException.
        outState.putSerializable(KEY_LOPA_PANEL, (Serializable) mLopaPanels);
        outState.putBoolean(KEY_CHILD_FRAGMENT, isChildFragment());
    }

    private void addListeners(final TabControl inTabContainer) {
        int tabCount = inTabContainer.getChildCount();
        // Every tab button gets the same listener, which chooses the magnification by using the
        // button's id as an index into mAreaMap's keys.
        for (int i = 0; i < tabCount; i++) {
            RadioButton button = (RadioButton) inTabContainer.getChildAt(i);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View inView) {
                    RadioButton button = (RadioButton) inView;
                    mView.setCurrentMagnification(mAreaMap.keyAt(button.getId()));
                    // Any magnification other than the smallest is drawn at scale factor 2; the
                    // smallest is drawn at 1.
                    if(mAreaMap.keyAt(button.getId())!=mSmallestMagnificationVal)
                        mView.setScaleFactor(2f);
                    else
                        mView.setScaleFactor(1f);
                }
            });
        }
        // Clicking the first tab sets the initial magnification and scale, as if the user had
        // chosen it.
        if (inTabContainer.getChildAt(0) != null) {
            inTabContainer.getChildAt(0).performClick();
        }
        // A tab control with one button or none is hidden, as switching would be meaningless.
        if (inTabContainer.getChildCount() <= 1) {
            inTabContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void prepareView(final View inView) {
        // As a child inside a parent screen, this fragment hides its own action and footer bars
        // and updates the parent's instead. This requires mParentFragment to be set.
        if (isChildFragment()) {
            hideActionBar(inView);
            hideFooterBar(inView);
            updateFooterContextName(mParentFragment.getView(), false);
            updateFooterRight(mParentFragment.getView(), "", false, null);
            if (mParentFragment.getArguments() != null) {
                // The parent's action bar shows the parent title and this fragment's title joined
                // by " : ".
                updateActionBarTitle(mParentFragment.getView(), mParentFragment.getArguments().getString("title") + " : " + getArguments().getString("title"));
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inView.getLayoutParams();
            int footerHeight = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.footer_height);
            // Lifting the content by the footer height keeps it above the parent's footer.
            params.bottomMargin = footerHeight;
            updateFooterContextName(mParentFragment.getView(), false);
        }
    }

    @Override
    public void onReceive(WidgetInfo inInfo, Integer inIndex, String inContext, ButtonStatus inButtonStatus) {
        // Widget actions from the layout are forwarded to the cabin proxy together with the
        // numeric button status.
        mCabinProxy.control(inInfo, inIndex, inContext, inButtonStatus.getValue());
    }

    @Override
    @Subscribe
    public void onCabinStatusEvent(CabinStatusEvent event) {
        super.onCabinStatusEvent(event);
    }

    @Subscribe
    public void onReceivedStatus(ReceivedStatusEvent event) {
        // Status messages are dropped when no action-aware view is currently registered.
        if (mActionAwareView != null) {
            mActionAwareView.onControlMessageReceived(event);
        }
    }

    public void setGenericNode(GenericNodeType inGenericNode){
        mGenericNode = inGenericNode;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces a redraw on resume so the layout shows state that may have changed while paused.
        mView.invalidate();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if(mView!=null) {
            // Clearing the drawable's callback stops it from keeping a reference to the destroyed
            // view; mView is set again in onCreateView.
            Drawable drawable = mView.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
            mView = null;
        }
        super.onDestroyView();

    }

    @Override
    public void onScaleChanged(LopaBaseView view, float scale) {

    }

    @Override
    protected void initializeColorSetting(ColorSetting pColorSetting) {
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

    public void setLopaPanels(List<LopaAreaViewType> inLopaPanels) {
        mLopaPanels = inLopaPanels;
    }

    @Override
    public void OnMagnificationChanged(LopaBaseView view, int magVal) {
        super.OnMagnificationChanged(view, magVal);
        if (mTabControl != null && mTabControl.getChildCount() > 0) {
            if (magVal == mSmallestMagnificationVal){
                RadioButton prevButton = (RadioButton) mTabControl.getChildAt(0);
                prevButton.setChecked(true);
                mTabControl.onCheckedChanged(mTabControl, 0);
            }
            else {

                RadioButton prevButton = (RadioButton) mTabControl.getChildAt(1);
                prevButton.setChecked(true);
                mTabControl.onCheckedChanged(mTabControl, 1);
            }
        }
    }

}
