package com.galtebex.venue.cabinremote.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.AppSettings;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.preset.ButtonPresetHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.ExtraNodeBase;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.util.Localization;

public class PopOverView {
	protected View mRootView;
	protected Context mContext;
	protected PopupWindow mPopupWindow;
	protected WindowManager mWindowManager;
	protected Drawable mBackground = null;
	private View popOverContent;
	int xPos;
	int yPos;
	private final LayoutInflater mInflater;
	private ScrollViewExt mScroller;
	private TextView mHeaderText;
	private ImageButton mHeaderIcon;
	private ImageButton mHeaderRightIcon;

	private RelativeLayout mHeader;
	private ImageView mPointerUp;
	private ImageView mPointerDown;
	private ImageView mPointerRightLeft;
	private int rootWidth = 0;
	private int rootHeight;
	private AppSettings mAppSettings = null;
	private ActionAwareWidget mActionAwareWidget = null;
	private SourceNode mCurrentSource;
	private ExtraNodeBase mCurrentNode;
	private boolean mIsSendToVisible = true;
	/**
	 * This counter is static, so it is shared by every popover, and dismissing any one of them
	 * resets it to 0.
	 */
	private static int mSeatInfoPopOverDisplayCount = 0;
	private final View mDimView;
	private final View mActivityRootView;

	private int increasePopUpHeightValue=0;
	private boolean isIncreasePopUpHeightValue = false;
	private ActionAwareWidgetExt actionAwareExt;
	protected boolean isEditMode;
	private boolean isEditable;
	private Button mEditButton;
	private final ColorSetting mColorSetting;
	private final ResourceManager mResourceManager;

	/**
	 * Any dismissal resets the shared seat-info counter, fades the dim layer out over 200 ms,
	 * hides it, and only then calls the caller's listener.
	 */
	private final PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			setmSeatInfoPopOverDisplayCount(0);
			Animation alphaAnimation = new AlphaAnimation(1.f, 0.f);
			alphaAnimation.setDuration(200);
			mDimView.startAnimation(alphaAnimation);
			mDimView.setVisibility(View.GONE);
			if(mUserDismisListener !=null) {
				mUserDismisListener.onDismiss();
			}
		}

	};
	private final PopupWindow.OnDismissListener mUserDismisListener;

	/**
	 * <p>Returns the popover's position relative to the given rectangle.</p>
	 * 
	 * <p>The rectangles are represented by the <code>Rect</code> value object,
	 * with it's distance to the different sides of the screen, passed to this method.</p>
	 * 
	 * @param objectRect The rectangle to find the popover position of.
	 * @return Returns the popover's position relative to that rectangle.
	 */
	public PopOverPosition findPopOverPosition(Rect objectRect) {
		/*
		 * Assign the root view dimensions
		 */
		mRootView.measure(0, 0);
		rootHeight = mRootView.getMeasuredHeight();
		// The width is measured only once, while rootWidth is still 0, so content added later does
		// not change it. The height is measured again on every call.
		if(rootWidth == 0){
			rootWidth = mRootView.getMeasuredWidth();
		}
		// Vertical choices first
		if (objectRect.bottom > rootHeight) {
			return PopOverPosition.BOTTOM;
		}
		else if (objectRect.top > rootHeight){
			return PopOverPosition.TOP;
		}
		else {
			if(objectRect.right >  rootWidth) {
				// right
				return PopOverPosition.RIGHT;
			}
			if(objectRect.left > rootWidth) {
				// left
				return PopOverPosition.LEFT;
			}
			else {
				// fall through to default choice: the side with more room
				if(objectRect.right > objectRect.left) {
					return PopOverPosition.RIGHT;
				}
				else {
					return PopOverPosition.LEFT;
				}
			}
		}
	}

	/**
	 * Constructor.
	 *
	 * @param context Context
	 */
	public PopOverView(Activity context, ColorSetting colorSetting, PopupWindow.OnDismissListener userDismissListener) {
		// The activity content must contain a view with id dim_layer; it is shown behind every
		// popover and hidden on dismiss.
		mContext = context;
		mPopupWindow = new PopupWindow(context);
		mUserDismisListener = userDismissListener;
		mPopupWindow.setOnDismissListener(mDismissListener);

		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mActivityRootView = context.findViewById(android.R.id.content);
		mDimView = mActivityRootView.findViewById(R.id.dim_layer);
		
		mAppSettings = CabinRemote.getApp().getConfigManager().getAppSettings();
		
		mColorSetting = colorSetting;
		populateVeiwObjects(R.layout.popover);
		
		CabinRemote.getApp();
		mResourceManager = CabinRemote.getResourceManager();
	}

	/**
	 * This throws if no root view is set. With no background given, an empty BitmapDrawable is
	 * set, because PopupWindow needs a background drawable to close on outside touches on older
	 * platform versions.
	 */
	protected void preShow() {

		if (mRootView == null) {
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}
		if (mBackground == null) {
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		} else {
			mPopupWindow.setBackgroundDrawable(mBackground);
		}
		
		mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.popupwindow_anim_style);
		mPopupWindow.setContentView(mRootView);
		
	}

	/**
	 * Sets the background drawable for the popup window.
	 * 
	 * @param background
	 *            Background drawable
	 */
	public void setBackgroundDrawable(Drawable background) {
		mBackground = background;
	}

	/**
	 * Sets the content view. Note that this must be called anytime the view is changed.
	 * 
	 * @param root
	 *            The root content view
	 */
	public void setContentView(View root) {
		mRootView = root;
		mPopupWindow.setContentView(root);
	}

	/**
	 * Returns the content view used for the popover window.
	 * 
	 * @return Content view used for the popover window.
	 */
	public View getContentView() {
		return mRootView;
	}

	/**
	 * Sets the view for the popover window, which is typically some kind of drill down menu.
	 * 
	 * @param menuView View for the popover window, which is typically some kind of drill down menu.
	 */
	public void setView(View menuView) {
		// Each call adds menuView to popup_layout, so calling it again appends another view, and
		// only the last one is kept as popOverContent. showView uses popOverContent, so setView
		// must be called before showing.
		LinearLayout layout = (LinearLayout) mRootView.findViewById(R.id.popup_layout);
		layout.setBackgroundColor(mColorSetting.getMenuBgColor());
		
		RelativeLayout header = (RelativeLayout) layout.findViewById(R.id.popup_header);
		
		header.setBackgroundColor(mColorSetting.getTbColor());
		layout.addView(menuView);
		popOverContent = menuView;
	}

	/**
	 * Sets the <code>ActionAwareWidget</code> which needs to be handled. 
	 */
	public void setActionAwareWidget(ActionAwareWidget actionsAwareWidget){
		mActionAwareWidget = actionsAwareWidget;
		// isEditable changes only for ActionAwareWidgetExt widgets; for any other widget it keeps
		// its previous value.
		if(mActionAwareWidget instanceof ActionAwareWidgetExt){
			actionAwareExt = (ActionAwareWidgetExt) mActionAwareWidget;
			isEditable = actionAwareExt.isEditable();
		}
		
	}

	/**
	 * Disposes the currently shown view.
	 */
	public void dismiss() {
		mPopupWindow.dismiss();
		// This resets the shared counter here and again in the dismiss listener.
		mSeatInfoPopOverDisplayCount = 0;
	}
	/**
	 * Inflate the root PopOver layout used within the application.
	 * 
	 * @param layoutView Id of the layout.
	 */
	public void populateVeiwObjects(int layoutView) {		
		mRootView = mInflater.inflate(layoutView, null);
		mHeaderIcon = (ImageButton)mRootView.findViewById(R.id.icn_header);
		mHeaderText = (TextView)mRootView.findViewById(R.id.txt_header);		
		mHeader	= (RelativeLayout) mRootView.findViewById(R.id.popup_header);
		mHeaderRightIcon = (ImageButton)mRootView.findViewById(R.id.btn_exit);
		mPointerDown = (ImageView)mRootView.findViewById(R.id.pointer_down);
		mEditButton = (Button) mRootView.findViewById(R.id.btn_edit);
		mPointerDown.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		mPointerUp = (ImageView)mRootView.findViewById(R.id.pointer_up);
		mPointerUp.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		mPointerRightLeft = (ImageView)mRootView.findViewById(R.id.pointer_right_left);
		mPointerRightLeft.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		mScroller = (ScrollViewExt)mRootView.findViewById(R.id.scroller);
		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(mRootView);

	}
	
	public void setScrollerEnabled(boolean enabled) {		
		mScroller.setEnableScrolling(enabled);		
	}

	/**
	 * Sets the header icon and title.
	 * 
	 * @param icon Icon to set.
	 * @param title Title to set.
	 */
	public void setHeader(String icon, String title) {
		
		if (title != null) {
			mHeaderText.setText(Localization.localize(title));
			mHeaderText.setTextColor(mColorSetting.getTfColor());
			mHeaderText.setMaxLines(1);
		}
		
		if(icon == null) {
			mHeaderIcon.setVisibility(View.GONE);
		} else {
			mHeaderIcon.setVisibility(View.VISIBLE);
		}
		// This runs even when icon is null, so the header icon's bitmap is always refreshed.
		mResourceManager.setImageBitmap(mHeaderIcon, icon, ImageKind.ICON, mColorSetting.getFgColor()); 
			
		// The edit button appears only for editable widgets while the context name text equals
		// "Crew". Scrolling is turned off while it is shown.
		if(this.isEditable && ((TextView) mActivityRootView.findViewById(R.id.tv_contex_name)).getText().toString().equals("Crew")){
			mEditButton.setVisibility(View.VISIBLE);
			mEditButton.setText(Localization.localize(mResourceManager.getString("label_edit")));
			mEditButton.setTextColor(mColorSetting.getFgColor());
			mEditButton.setOnClickListener(mEditClickListener);
			mScroller.setEnableScrolling(false);
		} else {
			mEditButton.setVisibility(View.GONE);
			mScroller.setEnableScrolling(true);
		}
		
		// The current source takes precedence over the current extra node; with neither set, or
		// with send-to turned off, the right icon is hidden.
		if (mCurrentSource != null && mIsSendToVisible) {
			if (mColorSetting != null) {
				mResourceManager.setImageBitmap(mHeaderRightIcon,
						"ent_dst_spr_output", ImageKind.BUTTON, mColorSetting.getFgColor());
			} else {
				mResourceManager.setImageBitmap(mHeaderRightIcon,
						"ent_dst_spr_output", ImageKind.BUTTON);
			}
			
			mHeaderRightIcon.setVisibility(View.VISIBLE);
			mHeaderRightIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					SourceButtonNodeHandler handler = (SourceButtonNodeHandler) mCurrentSource
							.getButtonHandler();
					handler.selectOutputs();
				}
			});
		} else if (mCurrentNode != null && mIsSendToVisible) {
			if (mColorSetting != null) {
				mResourceManager.setImageBitmap(mHeaderRightIcon,
						"ent_dst_spr_output", ImageKind.BUTTON, mColorSetting.getFgColor());
			} else {
				mResourceManager.setImageBitmap(mHeaderRightIcon,
						"ent_dst_spr_output", ImageKind.BUTTON);
			}
			
			mHeaderRightIcon.setVisibility(View.VISIBLE);
			mHeaderRightIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Handlers that are not ButtonPresetHandler are cast to
					// SourceButtonNodeHandler.
					if (mCurrentNode.getButtonHandler() instanceof ButtonPresetHandler) {
						ButtonPresetHandler preseHandler = (ButtonPresetHandler) mCurrentNode
								.getButtonHandler();
						preseHandler.selectOutputs();
					} else {
						SourceButtonNodeHandler srcHandler = (SourceButtonNodeHandler) mCurrentNode
								.getButtonHandler();
						srcHandler.selectOutputs();
					}
				}
			});
		} else {
			mHeaderRightIcon.setVisibility(View.GONE);
		}
	}

	public void setScrollHight(int scrollerHeight, boolean isHighValue) {
	}
	
	/**
	 * Returns the <code>DisplayMetrics</code> of the default display.
	 * 
	 * @return Returns the <code>DisplayMetrics</code> of the default display.
	 */
	private DisplayMetrics getDispalyMetrics(){
		Display display = mWindowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		return dm;
	}
	
	/**
	 * Returns the screen dimensions.
	 * 
	 * @return Array representing the screen dimensions, with the height at position 
	 * 0 and width at position 1.
	 */
	private int[] getScreenDimensions(){
		Display display = mWindowManager.getDefaultDisplay(); 
		DisplayMetrics outMetrics = new DisplayMetrics ();
		display.getMetrics(outMetrics);
		int[] dimensions = {outMetrics.heightPixels, outMetrics.widthPixels};
		return dimensions;
	}
	

	private int getHeaderHeight(){
		// On tablets the header takes no space, so no offset is added to anchor rectangles.
		if(mAppSettings.getTargetDeviceKind() == TargetDeviceKind.TABLET) {
			return 0;
		}
		
		return CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.header_height);
	}
	
	private void showDimView() {
		mDimView.setVisibility(View.VISIBLE);

		Animation alphaAnimation = new AlphaAnimation(0.f, 1.f);
		alphaAnimation.setDuration(200);
		mDimView.startAnimation(alphaAnimation);
	}

	/**
	 * Displays the popover window at a position relative to the rectangle 
	 * represented by the view being passed. The position of the arrow is also 
	 * computed.
	 * 
	 * @param anchor View that represent the anchor in the configurator.
	 * @param onVisibleListener listener which get called when popup is displayed on screen.
	 */
	public void showView(View anchor, OnVisibleListener onVisibleListener) {

		preShow();

		int arrowPointerPositionWRTRoot = 0;
		/*
		 * Store the location of the viewobject relative to the origin
		 * of this view.
		 */
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1],
				location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
		/*
		 * Figure out how to get proper values for Y and X 
		 * based on where the viewObject rectangle lies relative to the center of the screen,
		 * as well as the dimensions of this very view.
		 */
		int[] dimensions = getScreenDimensions();
		/*local rect, from which the positional decision
		 * can be made relative to the root view.
		 */
		Rect localRect = new Rect(anchorRect);
		// This turns bottom and right into the space left below and to the right of the anchor,
		// which is the form findPopOverPosition expects. Top and left are already distances from
		// the top and left edges.
		localRect.bottom = dimensions[0] - anchorRect.bottom;
		localRect.right = dimensions[1] - anchorRect.right;

		PopOverPosition position = findPopOverPosition(localRect);
		if(position == PopOverPosition.RIGHT){
			xPos = anchorRect.right; 
			arrowPointerPositionWRTRoot = 0;
		}
		else if(position == PopOverPosition.LEFT){
			xPos = anchorRect.left - rootWidth;
			xPos = xPos < 0 ? 0: xPos;
			
		}
		else if((anchorRect.left + rootWidth > dimensions[1])){
			// This right-aligns the popover with the anchor so it stays on screen. For example,
			// with left 900, width 100 and rootWidth 400, xPos is 600 and the arrow sits 350 px in
			// from the popover's left edge.
			xPos = anchorRect.left - (rootWidth  - anchor.getWidth());
			xPos = xPos < 0 ? 0: xPos;
			
			arrowPointerPositionWRTRoot = anchorRect.centerX() - xPos;
			if(arrowPointerPositionWRTRoot < 0){
				xPos = xPos + (arrowPointerPositionWRTRoot - mPointerDown.getMeasuredWidth());
				arrowPointerPositionWRTRoot = anchorRect.centerX() - xPos;
			}
		}else if(anchor.getWidth() > rootWidth){
			// When the anchor is wider than the popover, the popover is centred over the anchor.
			xPos = anchorRect.centerX() - rootWidth/2;
			arrowPointerPositionWRTRoot = anchorRect.centerX() - xPos;
		}
		else{
			xPos = anchorRect.left ;
			arrowPointerPositionWRTRoot = anchorRect.centerX() - xPos;
		}

		if((position == PopOverPosition.RIGHT) 
				|| (position == PopOverPosition.LEFT)){
			
			if(anchorRect.top + rootHeight > dimensions[0]){
				yPos = anchorRect.centerY() - rootHeight;
				// If lining up with the anchor's centre would push the popover above the screen,
				// it is placed 10 px below the top of the activity content.
				yPos = yPos < 0? (int)mActivityRootView.getY() + 10: yPos;
			}
			else if(anchor.getHeight() > rootHeight ){
				yPos = anchorRect.centerY() - rootHeight/2;
			}
			else{
				yPos = anchorRect.top ;
			}
			
			// This caps the scroller to the space left below yPos, so a tall list scrolls instead
			// of running off screen.
			if (rootHeight > dimensions[0]- yPos) {
				mScroller.getLayoutParams().height = dimensions[0] - yPos;

			}
			
			
			// For side placements the arrow offset is vertical and measured from the popover's
			// top.
			arrowPointerPositionWRTRoot = anchorRect.centerY() - yPos;
		}
		else if (position == PopOverPosition.TOP){
			/*** Show above the view ***/
			if(rootHeight > localRect.top){
				// When there is not enough room above, the popover is pinned near the top and the
				// list is shrunk to the space above the anchor.
				yPos = 15;
				mScroller.getLayoutParams().height = localRect.top;
			}
			else {
				yPos = anchorRect.top - rootHeight;
			}
		}
		else {
			/*** Show below the view ***/
			yPos = anchorRect.bottom;
			if(rootHeight > localRect.bottom){
				mScroller.getLayoutParams().height = localRect.bottom;
			}
		}
		
		DisplayMetrics dp = getDispalyMetrics();
		
		 isIncreasePopUpHeightValue = false;
		 
		if ((position == PopOverPosition.RIGHT)
				|| (position == PopOverPosition.LEFT)) {
			int mPointerRightLeftHeight = mPointerRightLeft
					.getMeasuredHeight();
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mPointerRightLeft
					.getLayoutParams();
			ViewGroup.MarginLayoutParams scrollParams = (ViewGroup.MarginLayoutParams) mScroller
					.getLayoutParams();

			// This centres the side arrow on the anchor's vertical centre.
			params.topMargin = arrowPointerPositionWRTRoot
					- mPointerRightLeftHeight / 2;
			if (position == PopOverPosition.RIGHT) {

				// The side arrow is rotated to point left, toward the anchor. The list is shifted
				// right by the arrow width minus 10 dp, so the arrow overlaps the content a
				// little.
				mPointerRightLeft.setRotation(-90);
				scrollParams.leftMargin = mPointerRightLeft
						.getMeasuredWidth()
						- (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 10, dp);
				params.leftMargin = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 9, dp);
			} else {
				mPointerRightLeft.setRotation(90);
				scrollParams.rightMargin = mPointerRightLeft
						.getMeasuredWidth()
						- (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 18, dp);
				
				params.leftMargin = rootWidth -scrollParams.rightMargin - (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 10, dp);
			}

			mPointerUp.setVisibility(View.GONE);
			mPointerDown.setVisibility(View.GONE);
			// If the content ends above the arrow, the extra height needed to reach it is stored
			// and applied after showing in popOverVisible.
			if (yPos + popOverContent.getMeasuredHeight() < params.topMargin) {
				isIncreasePopUpHeightValue = true;
				increasePopUpHeightValue = params.topMargin	- (yPos + popOverContent.getMeasuredHeight());

			}
		} else {
			mPointerRightLeft.setVisibility(View.GONE);
			// A popover above the anchor (TOP) shows the down-pointing arrow, and one below shows
			// the up-pointing arrow. The unused arrow is INVISIBLE, not GONE, so the layout keeps
			// its space.
			int id = (position == PopOverPosition.TOP) ? R.id.pointer_down
					: R.id.pointer_up;
			View showArrow = (id == R.id.pointer_up) ? mPointerUp
					: mPointerDown;
			View hideArrow = (id == R.id.pointer_up) ? mPointerDown : mPointerUp;
			int arrowWidth = mPointerUp.getMeasuredWidth();
			showArrow.setVisibility(View.VISIBLE);
			ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow
					.getLayoutParams();
			param.leftMargin = arrowPointerPositionWRTRoot - arrowWidth / 2;
			hideArrow.setVisibility(View.INVISIBLE);
		}

		// If either coordinate is negative, nothing is shown: no dim layer, no window and no
		// listener call.
		if(xPos >= 0 && yPos >= 0){
			showDimView();
			mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
			popOverVisible(onVisibleListener, isIncreasePopUpHeightValue, increasePopUpHeightValue );
		}
	}
	
	/**
	 * Displays the popover window at a position relative to the rectangle 
	 * represented by the rectangle being passed.
	 * 
	 * @param anchor View that represent the anchor in the configurator.
	 * @param  rect representing position and max dimensions of the selected view.
	 * @param listener listener which get called when popup is displayed on screen.
	 */
	public void showView(View anchor, Rect rect, OnVisibleListener listener) {
		showView(anchor, rect, listener, PopOverPosition.AUTOMATIC, false);
	}
	
	
	public void showView(View anchor, Rect rect, OnVisibleListener listener, PopOverPosition position, boolean hideArrows) {
		showView(anchor, rect, listener, position, hideArrows, 1.f);
	}

	/**
	 * Displays the received view at the specified <code>PopOverPosition rect</code>.
	 *
	 * @param anchor View that represent the anchor in the configurator.
	 * @param rect representing position and max dimensions of the selected view.
	 * @param listener listener which get called when popup is displayed on screen.
	 * @param position Specifies forced or automatic view placement 
	 * @param hideArrows Indicates if all arrow pointers should be hidden.
	 * @param alpha alpha of the popover window; applied only when in the range [0, 1)
	 */
	public void showView(View anchor, Rect rect, OnVisibleListener listener, PopOverPosition position, boolean hideArrows, float alpha) {
		int X = 0;
		int Y = 0;
		int arrowPointerPositionWRTRoot = 0;
		boolean forced = false;
		preShow();
		int[] dimensions = getScreenDimensions();

		// The header height is added only for positions other than FORCED and FULL_SCREEN, and it
		// is written into rect itself, so the caller's Rect object is shifted as well.
		if (position != PopOverPosition.FORCED && position != PopOverPosition.FULL_SCREEN) {
			rect.top = rect.top + getHeaderHeight();
			rect.bottom = rect.bottom + getHeaderHeight();
		}

		Rect localRect = new Rect(rect);
		localRect.bottom = dimensions[0] - rect.bottom;
		localRect.right = dimensions[1] - rect.right;

		PopOverPosition localPosition = findPopOverPosition(localRect);
		if(localPosition == PopOverPosition.RIGHT){
			X = rect.right; 
			arrowPointerPositionWRTRoot = 0;
		}
		else if(localPosition == PopOverPosition.LEFT){
			X = rect.left - rootWidth;
			arrowPointerPositionWRTRoot = 0;
		}
		else {
			// This centres the popover over rect, then clamps it to the right edge and then to 0.
			// For example, with a screen 1080 px wide, rootWidth 600 and centerX 900, X is 600,
			// which is clamped to 480, and the arrow sits at 420.
			X = rect.centerX() - rootWidth/2;
			if (X + rootWidth > dimensions[1]) {
				X = dimensions[1] - rootWidth;
			}
			
			X = Math.max(0, X);
			arrowPointerPositionWRTRoot = rect.centerX() - X;
		}

		if (position == PopOverPosition.FULL_SCREEN) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((LinearLayout) mRootView.findViewById(R.id.popup_layout)).getLayoutParams();
			int fullHorizontalMargin = CabinRemote.getApp().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.full_screen_popup_horiz_margin);
			params.width = getDispalyMetrics().widthPixels - (2 * fullHorizontalMargin);
			Y = 0;
		} else if((localPosition == PopOverPosition.RIGHT) 
				|| (localPosition == PopOverPosition.LEFT)){

			if(rect.top + rootHeight > dimensions[0]){
				// This aligns the popover's bottom with rect's bottom. If that goes above the
				// screen, the popover is placed at the title bar height, and forced keeps that Y
				// from being replaced by rect.top below.
				Y = rect.top - (rootHeight - rect.height());
				if (Y < 0) {
					 Y = getTitleBarHeight();
					 forced = true;
				 }
			}
			else if(rect.height() > rootHeight){
				Y = rect.centerY() - rootHeight/2;
			}
			else{
				// By default, a quarter of the popover's height sits above rect's top.
				Y = rect.top - rootHeight / 4;
			}
			
		if (rootHeight > (dimensions[0] - Y)) {
				mScroller.getLayoutParams().height = dimensions[0] - Y;
			}

			arrowPointerPositionWRTRoot = rect.centerY() - Y;
		}
		else if (localPosition == PopOverPosition.TOP){
			/*** Show above the view ***/
			if(rootHeight > rect.top){
				Y = 15;
				mScroller.getLayoutParams().height = rect.top - rect.height();
			}
			else {
				Y = rect.top - rootHeight;
			}
		}
		else {
			/*** Show below the view ***/
			Y = rect.bottom;
			if(rootHeight > localRect.bottom){
				mScroller.getLayoutParams().height = localRect.bottom;
			}
		}

		DisplayMetrics dp = getDispalyMetrics();

		if (position != PopOverPosition.FULL_SCREEN) {

			if((localPosition == PopOverPosition.RIGHT) 
				|| (localPosition == PopOverPosition.LEFT)){
				int mPointerRightLeftHeight = mPointerRightLeft.getMeasuredHeight();
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mPointerRightLeft.getLayoutParams();
				ViewGroup.MarginLayoutParams scrollParams = (ViewGroup.MarginLayoutParams)mScroller.getLayoutParams();

				params.topMargin =arrowPointerPositionWRTRoot-mPointerRightLeftHeight/2;
				if(localPosition == PopOverPosition.RIGHT){

					mPointerRightLeft.setRotation(-90);
					scrollParams.leftMargin = mPointerRightLeft.getMeasuredWidth() - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dp);
					params.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, dp);
				}
				else {
					mPointerRightLeft.setRotation(90);
					scrollParams.rightMargin = mPointerRightLeft.getMeasuredWidth() - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, dp);
					params.leftMargin = rootWidth - scrollParams.rightMargin - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dp);
				}
				mPointerUp.setVisibility(View.GONE);
				mPointerDown.setVisibility(View.GONE);
			}
			else {
				mPointerRightLeft.setVisibility(View.GONE);
				int id = (localPosition == PopOverPosition.TOP) ? R.id.pointer_down : R.id.pointer_up;
				View showArrow1 = (id == R.id.pointer_up) ? mPointerUp : mPointerDown;
				View hideArrow  = (id == R.id.pointer_up) ? mPointerDown : mPointerUp;
				int arrowWidth = mPointerUp.getMeasuredWidth();
				showArrow1.setVisibility(View.VISIBLE);
				ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)showArrow1.getLayoutParams();
				param.leftMargin = arrowPointerPositionWRTRoot - arrowWidth/2;
				hideArrow.setVisibility(View.INVISIBLE);
			}
		}

		// Fall back to centering the popover on the screen
		if (X < 0 || Y < 0 || position == PopOverPosition.CENTERED) {
			if (rootHeight > dimensions[0] || rootWidth > dimensions[1]) {
				return;
			} else {
				X = (int) ((dimensions[1] - rootWidth) / 2.f);
				Y = (int) ((dimensions[0] - rootHeight - getStatusBarHeight()) / 2.f);
				Y += getStatusBarHeight();
			}
		}

		// This runs after the centring fallback, so FORCED and FULL_SCREEN always end at rect's
		// left edge. They also use rect's top unless the side placement above set forced.
		if (position == PopOverPosition.FORCED  || position == PopOverPosition.FULL_SCREEN) {
			X = rect.left;
			if (!forced) {
				Y = rect.top;
			}
		}

		if (hideArrows) {
			mPointerDown.setVisibility(View.GONE);
			mPointerRightLeft.setVisibility(View.GONE);
			mPointerUp.setVisibility(View.GONE);
		}

		showDimView();
		mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, X, Y);
		popOverVisible(listener, false, 0);

		// Alpha is applied only after showAtLocation, because the popup's window view exists only
		// once the popup is shown.
		if (alpha >= 0.f && alpha < 1.f) {
			setAlpha(alpha);
		}
	}

	private void setAlpha(float alpha) {
		WindowManager wm = (WindowManager) CabinRemote.getApp().getSystemService(Context.WINDOW_SERVICE);
		View container = (View) mPopupWindow.getContentView().getParent();
		// From API 23 the code goes one parent further up to reach the view that holds the popup
		// window's WindowManager.LayoutParams. The check below returns without changes if it is
		// not there.
		if (Build.VERSION.SDK_INT >= 23) {
			container = (View) container.getParent();
		}
		
		if (!(container.getLayoutParams() instanceof WindowManager.LayoutParams)) {
			return;
		}
		
		WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
		// The value 2 is WindowManager.LayoutParams.FLAG_DIM_BEHIND. Assigning it replaces every
		// other window flag, and dimAmount then dims what lies behind the popup by 30%.
		p.flags = 2;
		p.dimAmount = 0.3f;
		p.alpha = alpha;
		wm.updateViewLayout(container, p);
	}

	private int getTitleBarHeight() {  
		// mActivityRootView is itself the content view, so this returns that view's top offset
		// within its parent, or 0.
		View view = mActivityRootView.findViewById(android.R.id.content);
		if (view != null) {
			return view.getTop();  
		}
		return 0;
	}
	
	private int getStatusBarHeight() {
		Resources resources = CabinRemote.getApp().getApplicationContext().getResources();
		// This looks up the platform status_bar_height dimension by name and returns 0 if it is
		// not found.
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return resources.getDimensionPixelSize(resourceId);
		}

		return 0;
	}

	/**
	 * This fixes the content and root sizes at their current measured values, so later changes
	 * inside the list do not resize the shown popover. Any extra height from the side-arrow check
	 * is then added to the content.
	 */
	private void popOverVisible(OnVisibleListener onVisibleListener,
								boolean isIncreasePopUpHeightValue, int increasePopUpHeightValue) {
		/*
		 *
		 * for list auto resize
		 */
		this.popOverContent.getLayoutParams().height = this.popOverContent
				.getMeasuredHeight();
		this.popOverContent.getLayoutParams().width = this.popOverContent
				.getMeasuredWidth();

		if (isIncreasePopUpHeightValue) {
			this.popOverContent.getLayoutParams().height += increasePopUpHeightValue;
		}

		if (mRootView != null && mRootView.getLayoutParams() != null) {
			mRootView.measure(0, 0);
			mRootView.getLayoutParams().height = mRootView.getMeasuredHeight();
			mRootView.getLayoutParams().width = mRootView.getMeasuredWidth();
		}
        if (onVisibleListener != null) {
            onVisibleListener.onVisible();
        }
    }
	
	/**
	 * Recognized PopOver positions used to determine where to present
	 * popOver views relative to the rect in which it has to be received.
	 */
	public enum PopOverPosition {
		LEFT,
		RIGHT,
		TOP,
		BOTTOM,
		CENTERED, // center the view on the current screen
		FORCED, // do not auto-adjust the view coordinates; use the provided values
		AUTOMATIC, // allow find popover-position to be automatically determined
		FULL_SCREEN // full width display of popover
	}

	/**
	 * Listener that is called when pop over view is displayed on screen.
	 */
	public interface OnVisibleListener {
		 public void onVisible();
	}

	public View getPopOverContent() {
		return this.popOverContent;

	}

	private OnClickListener mEditClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {

			if(actionAwareExt !=null){
				// Each tap toggles edit mode and swaps the header's background and foreground
				// colors. The widget is told the new mode along with this listener.
				isEditMode = !isEditMode;
				if(isEditMode) {
					RelativeLayout layout = (RelativeLayout) mRootView.findViewById(R.id.popup_header);
					layout.setBackgroundColor(mColorSetting.getFgColor());
					mEditButton.setText(Localization.localize(mResourceManager.getString("label_done")));
					mHeaderIcon.getDrawable().clearColorFilter();
					mHeaderText.setTextColor(mColorSetting.getTbColor());
					mEditButton.setTextColor(mColorSetting.getTbColor());

					
				} else {
					mEditButton.setText(Localization.localize(mResourceManager.getString("label_edit")));
					RelativeLayout layout = (RelativeLayout) mRootView.findViewById(R.id.popup_header);
					layout.setBackgroundColor(mColorSetting.getTbColor());
					mHeaderIcon.getDrawable().clearColorFilter();
					mHeaderIcon.getDrawable().setColorFilter(mColorSetting.getFgColor(),
							PorterDuff.Mode.SRC_ATOP);
					mHeaderText.setTextColor(mColorSetting.getFgColor());
					mEditButton.setTextColor(mColorSetting.getFgColor());
				}
			

				actionAwareExt.onEditModeChanged(isEditMode, mEditClickListener);
			}
			
		}
	};
	
	
	public void setCurrnetSource(SourceNode extraNode) {

		mCurrentSource = extraNode;

	}

	public void setCurrentExtraNode(ExtraNodeBase extraNode) {
		mCurrentNode = extraNode;
	}

	public SourceNode getCurrentSource() {
		return mCurrentSource;
	}

	public void setIsSendToVisible(boolean isSendToVisible) {
		mIsSendToVisible = isSendToVisible;
	}
	
	public static int getmSeatInfoPopOverDisplayCount() {
		return mSeatInfoPopOverDisplayCount;
	}

	public static void setmSeatInfoPopOverDisplayCount(
			int mIsSeatInfoPopOverDisplay) {
		PopOverView.mSeatInfoPopOverDisplayCount = mIsSeatInfoPopOverDisplay;
	}

	/**
	 * @return mHeader
	 */
	public View getHeader() {
		return mHeader;
	}
	public TextView getHeaderText() {
		return mHeaderText;
	}
}
