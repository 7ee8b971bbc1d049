/*
 * Abstract base for fragments that show a LOPA image with tappable node buttons laid over it. init
 * inflates the panel, registers this fragment as the management view's coordinate and view
 * listener, and draws the image. The overridden callbacks (fitXY, drawNodes, OnRotation,
 * onRotationEnd, OnScrollChanged) keep the button container aligned with the image by copying its
 * rotation and scroll. Subclasses supply the abstract steps that build and place nodes, using
 * updateAreaInfo, fitXYNodeCoordinate and correctNodesMargin to turn configured coordinates into
 * margins. Tapping a node opens a popover or a widget fragment depending on its back type.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;
import com.galtebex.venue.cabinremote.data.beans.config.OutputViewType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDisplayDensity;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.data.AreaInfo;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.EntertainmentLopaMgmtView;
import com.galtebex.venue.cabinremote.ui.widget.LopaBaseView;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;
import com.galtebex.venue.cabinremote.ui.widget.WidgetExtraFragment;
import com.galtebex.venue.cabinremote.ui.widget.WidgetFragment;
import com.galtebex.venue.cabinremote.util.UIFileTool;
import com.squareup.otto.Subscribe;

import java.util.Iterator;
import java.util.List;

public abstract class EntertainmentBaseLopaFragment extends LopaBaseFragment implements SourceShowView,
        EntertainmentLopaMgmtView.CordsOrganizeListener, LopaBaseView.LopaViewListener {

    /**
     * Protected so subclasses can read or write the entertainment node under the same bundle key.
     */
    protected static String KEY_ENT_NODE = "EntNode";

    private static String KEY_OUTPUT_VIEW = "OutputView";
    private static String KEY_SOURCE_NODE = "SourceNode";

    protected EntertainmentNodeType.EntertainmentScreen.OutputView mOutputView;

    protected EntertainmentNodeType mEntNode;

    protected LopaAreaViewType mLopaAreaViews;

    protected RelativeLayout mLopaButtonContainer;

    protected EntertainmentLopaMgmtView mEntertainmentLopaMgmtView;

    protected OutputViewType.SourceList.Source mSource;

    protected SourceNode mSourceNode;

    /**
     * Vertical extent of the placed nodes, read by correctNodesMargin on tablets. Both start at
     * 0.0 and are not changed in this class.
     */
    protected float mMaxBottom = 0.0f;
    protected float mMinTop = 0.0f;

    @Override
    public void initializeColorSetting(ColorSetting colorSetting) {
        mColorSetting = colorSetting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each value is restored only if its key exists. The source node is read here although
        // onSaveInstanceState in this class does not write it.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("colorSetting")) {
                mColorSetting = (ColorSetting) savedInstanceState.get("colorSetting");
            }

            if (savedInstanceState.containsKey(KEY_ENT_NODE)) {

                mEntNode = (EntertainmentNodeType) savedInstanceState.get(KEY_ENT_NODE);
            }

            if (savedInstanceState.containsKey(KEY_OUTPUT_VIEW)) {
                mOutputView = (EntertainmentNodeType.EntertainmentScreen.OutputView) savedInstanceState.get(KEY_OUTPUT_VIEW);
            }

            if (savedInstanceState.containsKey(KEY_SOURCE_NODE)) {
                mSourceNode = (SourceNode) savedInstanceState.get(KEY_SOURCE_NODE);
            }

        }

        if (savedInstanceState != null) {

            if (savedInstanceState.containsKey("colorSetting")) {
                mColorSetting = (ColorSetting) savedInstanceState.get("colorSetting");
            }
        }


        // mLopa comes from the superclass and must already be set here, because mArea is taken
        // from it for area lookups.
        mArea = mLopa.getArea();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        init(inflater, container, savedInstanceState);

        return mRootView;
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putParcelable("colorSetting", mColorSetting);
        savedInstanceState.putSerializable(KEY_OUTPUT_VIEW, mOutputView);
        savedInstanceState.putSerializable(KEY_ENT_NODE, mEntNode);

    }

    /**
     * Must run after onCreate has set mColorSetting and after mLopaAreaViews has been assigned,
     * since both are dereferenced here. It ends by drawing the LOPA image with drawEntLopa.
     */
    protected void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mInflater = inflater;
        mContextInfoManager = mConfigManager.getContextInfoManager();

        mRootView = mInflater.inflate(R.layout.fragment_entertainment_lopa_panel, container, false);
        final View lopaContainer = mRootView.findViewById(R.id.lopa_container);
        mLopaButtonContainer = (RelativeLayout) mRootView.findViewById(R.id.lopa_button_container);

        lopaContainer.setBackgroundColor(mColorSetting.getMenuBgColor());

        // The touch listener gets the container view so touches on areas can be resolved against
        // it.
        mAreaTouchListener.setLopaContainer(lopaContainer);

        mEntertainmentLopaMgmtView = (EntertainmentLopaMgmtView) mRootView
                .findViewById(R.id.camera_mgmt_view);
        mEntertainmentLopaMgmtView.setPopupWindowContainer(mLopaButtonContainer);

        mEntertainmentLopaMgmtView.setCordsListener(this);
        mEntertainmentLopaMgmtView.setLopaViewListener(this);

        // Rotation is applied before the views are styled and the image is drawn.
        rotateLopa(mEntertainmentLopaMgmtView);

        mResourceManager.setImageBitmap(rotateImage, "top_lopa", ImageKind.BUTTON,
                mColorSetting.getFgColor());

        updateFragmentView(mRootView);

        // The widget used for commands is the one referenced by the configured area views.
        mWidgetInfo = mWidgetManager.getWidgetInfo(mLopaAreaViews.getWidgetRef());

        if (mOutputView != null) {
            View.OnClickListener listener = new OptionClickListener(mOutputView);
            updateFooterRight(mRootView, mOutputView.getOptionsLabel(), listener);
        }

        if (mAreaTouchListener != null) {
            mEntertainmentLopaMgmtView.setAreaTouchListener(mAreaTouchListener);
        }

        drawEntLopa();
    }

    /**
     * Copies the current layout params and sets only the margins. The right margin is always 2 dp;
     * the bottom margin is 5 dp on tablets at or below the MDPI standard density, 20 dp on denser
     * tablets and 0 on other device kinds.
     */
    private void drawEntLopa() {
        int marginRight = UIFileTool.dpToPx(getBaseActivity().getApplicationContext(), 2);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mEntertainmentLopaMgmtView.getLayoutParams());

        if(CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.TABLET) {
            if (CabinRemote.getApp().getApplicationContext().getResources().getDisplayMetrics().densityDpi <= TargetDisplayDensity.MDPI.standardDpi) {
                layoutParams.setMargins(0, 0, marginRight, UIFileTool.dpToPx(getBaseActivity().getApplicationContext(), 5));
            } else {
                layoutParams.setMargins(0, 0, marginRight, UIFileTool.dpToPx(getBaseActivity().getApplicationContext(), 20));
            }
        }else{
            layoutParams.setMargins(0, 0, marginRight, UIFileTool.dpToPx(getBaseActivity().getApplicationContext(), 0));
        }
        mEntertainmentLopaMgmtView.setLayoutParams(layoutParams);
        mResourceManager.setImageBitmap(mEntertainmentLopaMgmtView, mLopa.getImg(), ImageKind.LOPA, -1);
    }

    /**
     * Linear scan over the LOPA's areas that returns the first area whose id equals areaId, or
     * null when none matches.
     */
    protected Remoteconfiguration2.LopaMap.LopaList.Lopa.Area findAreaInfobyAreaRef(String areaId) {
        Remoteconfiguration2.LopaMap.LopaList.Lopa.Area area = null;

        Iterator<Remoteconfiguration2.LopaMap.LopaList.Lopa.Area> iterator = mArea.iterator();


        while (iterator.hasNext()) {
            area = iterator.next();
            if (area.getId().equals(areaId)) {
                return area;
            }
        }

        return null;

    }

    /**
     * Parses coords as left,top,right,bottom. A string without exactly four comma-separated parts
     * leaves areaRect untouched. Values are doubled unless the configured density is MDPI, so
     * 10,20,30,40 becomes 20,40,60,80 on a non-MDPI target.
     */
    protected void updateAreaInfo(Remoteconfiguration2.LopaMap.LopaList.Lopa.Area area, RectF areaRect) {

        String coords = area.getCoords();

        String[] values = coords.split(",");
        if (values.length == 4) {
            float left = IdValue.toFloatValue(values[0]);
            float top = IdValue.toFloatValue(values[1]);
            float right = IdValue.toFloatValue(values[2]);
            float bottom = IdValue.toFloatValue(values[3]);

            if (CabinRemote.getApp().getAppSettings().getTargetDisplayDensity() != TargetDisplayDensity.MDPI) {
                areaRect.left = left * 2;
                areaRect.top = top * 2;
                areaRect.right = right * 2;
                areaRect.bottom = bottom * 2;
            } else {
                areaRect.left = left;
                areaRect.top = top;
                areaRect.right = right;
                areaRect.bottom = bottom;
            }

        }
    }

    /**
     * Scales each area rectangle to the management view, then trims the longer side so the
     * rectangle becomes a square of the shorter side. A 30 wide, 50 high rectangle gets bottom =
     * top + 30, and equal sides are left alone. With no area list the view is told that fit-XY is
     * off.
     */
    protected void fitXYNodeCoordinate() {

        if (mAreaInfoList != null) {
            for (AreaInfo areaInfo : mAreaInfoList) {
                mEntertainmentLopaMgmtView.scaleX(areaInfo.mRectF);
                mEntertainmentLopaMgmtView.scaleY(areaInfo.mRectF);

                final float xLength = areaInfo.mRectF.right - areaInfo.mRectF.left;
                final float yLength = areaInfo.mRectF.bottom - areaInfo.mRectF.top;

                int compareResult = Float.compare(xLength, yLength);

                if (compareResult < 0) {
                    areaInfo.mRectF.bottom = areaInfo.mRectF.top + xLength;
                } else if (compareResult >= 1) {
                    areaInfo.mRectF.right = areaInfo.mRectF.left + yLength;
                }
            }

            mEntertainmentLopaMgmtView.updateFitXY(true);
        } else {
            mEntertainmentLopaMgmtView.updateFitXY(false);
        }

    }

    protected abstract void updateAreaViewInfoList(List<LopaAreaViewType.AreaView> areaViewList);

    protected abstract void updateNodes();

    protected abstract void updateNodePosition(boolean isFitXY);

    protected abstract void showNodesOnLopa();

    /**
     * Turns an area rectangle into margins on the node view. rectYRangeMargin is half the gap
     * between the view's current height and width (a 100×60 view gives 20 px) and is then
     * converted to dp. On tablets, nodes in the upper half of the button container are moved up by
     * half the gap between mMinTop and the free space below mMaxBottom. If that shift is not
     * smaller than the top margin, 80 is subtracted instead, and the left offset loses 50 dp.
     */
    protected void correctNodesMargin(View targetView, AreaInfo areaInfo) {

        RectF areaRectF = areaInfo.mRectF;

        RelativeLayout.LayoutParams targetViewParams = (RelativeLayout.LayoutParams) targetView
                .getLayoutParams();

        targetViewParams.topMargin = (int) areaRectF.top;

        RectF viewRectF = new RectF(targetView.getLeft(), targetView.getTop(), targetView.getRight(),
                targetView.getBottom());

        int rectYRangeMargin = (int) Math.abs(viewRectF.height() - viewRectF.width());
        rectYRangeMargin = UIFileTool.pxToDp(getBaseActivity().getApplicationContext(), rectYRangeMargin / 2);

        if(CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.TABLET) {
            float differMargin = 0.0f;

            if (targetView.getTop() + targetViewParams.topMargin < mLopaButtonContainer.getHeight() / 2) {
                differMargin = UIFileTool.dpToPx(getBaseActivity().getApplicationContext(),
                        ((int) Math.abs(mMinTop - (mLopaButtonContainer.getHeight() - mMaxBottom))) / 2);
            }

            if (differMargin < targetViewParams.topMargin) {
                targetViewParams.topMargin -= differMargin;
            } else {
                targetViewParams.topMargin -= 80;
            }

            rectYRangeMargin -= UIFileTool.dpToPx(getBaseActivity().getApplicationContext(), 50);
        }

        targetViewParams.leftMargin = (int) areaRectF.left + rectYRangeMargin;
        // The right margin takes the area's right coordinate, not a distance from the container's
        // right edge.
        targetViewParams.rightMargin = (int) areaRectF.right;

        targetView.setLayoutParams(targetViewParams);

    }

    /**
     * Rotates the button overlay live with the image, normalized into the 0 to 360 range.
     */
    @Override
    public void OnRotation(float rotation) {
        mLopaButtonContainer.setRotation(calibrateAngle(rotation));
    }

    /**
     * Last final rotation that repositioned the nodes; starts at 0, so an end rotation of 0 on
     * first use does nothing.
     */
    private float mRotation;

    /**
     * Nodes are repositioned only when the end angle differs from the last one handled, which
     * avoids redundant layout passes for repeated end events.
     */
    @Override
    public void onRotationEnd(float finalRotation) {
        if (mRotation != finalRotation) {
            mLopaButtonContainer.setRotation(calibrateAngle(finalRotation));
            updateNodePosition(false);

            mRotation = finalRotation;
        }
    }

    /**
     * The overlay copies the image view's scroll offsets so buttons stay over their areas while
     * panning.
     */
    @Override
    public void OnScrollChanged() {
        mLopaButtonContainer.setScrollX(mEntertainmentLopaMgmtView.getScrollX());
        mLopaButtonContainer.setScrollY(mEntertainmentLopaMgmtView.getScrollY());
    }

    /**
     * The fit flag is set before the coordinates are squared. fitXYNodeCoordinate sets it again,
     * ending false if there is no area list, and the nodes are then placed in fit mode.
     */
    @Override
    public void fitXY() {

        mEntertainmentLopaMgmtView.updateFitXY(true);

        fitXYNodeCoordinate();
        updateNodePosition(true);

    }

    /**
     * Nodes must be rebuilt by updateNodes before showNodesOnLopa displays them.
     */
    @Override
    public void drawNodes() {
        updateNodes();
        showNodesOnLopa();
    }

    @Override
    public void showLopa(View targetView, SourceNode sourceNode) {

    }

    /**
     * targetView must be a NodeBaseView. A POPOVER node anchors its popover on the icon
     * background, a SLIDE node navigates to a widget fragment, and other back types are ignored.
     */
    @Override
    public void showView(View targetView, SourceNode sourceNode) {
        NodeBaseView resourceView = (NodeBaseView) targetView;
        BackType backType = resourceView.getBackType();

        switch (backType) {
            case POPOVER:
                View iconBackground = resourceView.getIconBackground();
                handlePopOver(iconBackground, sourceNode);

                break;
            case SLIDE:
                handleSlide(sourceNode);

                break;
            default:
                break;
        }
    }

    /**
     * Delegates to the four-argument overload using the node's layout reference and widget info.
     */
    public void handlePopOver(View view, SourceNode sourceNode) {

        handlePopOver(view, sourceNode.getLayoutRef(), sourceNode.getWidgetInfo(), sourceNode);

    }

    /**
     * Builds the widget screen's arguments (widget id, layout reference as instance id, colors)
     * and replaces the home container with a left-to-right animation. Widget type ids "14" and "3"
     * get a WidgetExtraFragment and every other id a WidgetFragment; both receive the source node
     * before being shown.
     */
    public void handleSlide(SourceNode sourceNode) {

        BaseFragmentImpl fragment = null;

        Bundle bundle = new Bundle();

        bundle.putString("widgetId", sourceNode.getWidgetId());
        bundle.putString("instanceId", sourceNode.getLayoutRef());

        bundle.putParcelable("colorSetting", mColorSetting);

        String widgetTypeId = sourceNode.getWidgetTypeId();

        if (widgetTypeId.equals("14") || widgetTypeId.equals("3")) {

            fragment = new WidgetExtraFragment();
            ((WidgetExtraFragment) fragment).setSource(sourceNode);

        } else {

            fragment = new WidgetFragment();
            ((WidgetFragment) fragment).setSource(sourceNode);

        }

        fragment.setArguments(bundle);

        getBaseActivity().replaceFragment(R.id.home_fragment_container, fragment, BaseFragmentImpl.AnimationType.LEFT_RIGHT);
    }

    public void setOutputView(EntertainmentNodeType.EntertainmentScreen.OutputView outputView) {
        mOutputView = outputView;
    }

    public EntertainmentNodeType.EntertainmentScreen.OutputView getOutputView() {
        return mOutputView;
    }

    public EntertainmentNodeType getEntNode() {
        return mEntNode;
    }

    public void setEntNode(EntertainmentNodeType mEntNode) {
        this.mEntNode = mEntNode;
    }

    /**
     * Only a child fragment changes its chrome. It hides the action and footer bars and reserves
     * footer_height at the bottom, which requires the fragment view's params to be RelativeLayout
     * params. It then restores the options button and the context name in the footer.
     */
    @Override
    public void prepareView(View fragmentView) {
        if (isChildFragment()) {

            hideActionBar(fragmentView);
            hideFooterBar(fragmentView);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragmentView
                    .getLayoutParams();
            params.bottomMargin = CabinRemote.getApp().getResources()
                    .getDimensionPixelSize(R.dimen.footer_height);

            if (mOutputView != null) {
                View.OnClickListener listener = new OptionClickListener(mOutputView);
                updateFooterRight(fragmentView, mOutputView.getOptionsLabel(), listener);
            }

            updateFooterContextName(fragmentView, false);

        }

    }


    /**
     * Keeps the output view given at construction, so a later setOutputView does not change what
     * an existing listener opens. A click anchors the popover on the clicked view.
     */
    class OptionClickListener implements View.OnClickListener {

        private final EntertainmentNodeType.EntertainmentScreen.OutputView mOutputView;

        public OptionClickListener(EntertainmentNodeType.EntertainmentScreen.OutputView outputView) {
            mOutputView = outputView;
        }

        @Override
        public void onClick(View v) {
            handlePopOver(v, mOutputView);
        }

    }

    /**
     * Java's % keeps the dividend's sign, so negatives are shifted up by 360. For example, -90
     * becomes 270 and 450 becomes 90.
     */
    private float calibrateAngle(float _angle) {
        float result = _angle;

        result = result % 360;
        if ( result >=0 ) {
            return result;
        } else {
            return result+360;
        }

    }

    /**
     * Forwards a widget button command to the cabin proxy, sending the button status as its raw
     * value.
     */
    @Override
    public void onReceive(WidgetInfo widgetInfo, Integer commandId, String nodeId, ButtonStatus buttonStatus) {
        mCabinProxy.control(widgetInfo, commandId, nodeId, buttonStatus.getValue());
    }

    @Override
    @Subscribe
    public void onCabinStatusEvent(CabinStatusEvent cabinStatusEvent) {
        super.onCabinStatusEvent(cabinStatusEvent);
    }

}
