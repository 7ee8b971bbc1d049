/*
 * Shows a room's presets as a grid, opens each preset's controls, and tracks which presets the
 * user has changed. The node list is looked up by the room key plus the preset-type label and
 * stored as CabinDesk's active node list; prepareView then renders that list and marks modified
 * presets with badges. Tapping a preset opens its controls in a popover on larger devices, or in a
 * fragment that slides in on phones and phablets. The popover handlers register the shown widget
 * with the cabin proxy while it is visible and unregister it on dismissal. If anything was marked
 * modified in the meantime, dismissal also sends a "modified" control to the room widget and
 * clears the badges. Otto subscribers route status responses to the open control view, the spinner
 * and the badges, and hand over to PAHandler when PA or briefer is active.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.WidgetVisibilityStatus;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.core.cabin.status.WidgetVisibililtyStatusEvent;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.PresetsEditNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.PAHandler;
import com.galtebex.venue.cabinremote.ui.adapter.PresetViewAdapter;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.data.NodeList;
import com.galtebex.venue.cabinremote.ui.data.PresetSourceNodeList;
import com.galtebex.venue.cabinremote.ui.data.PresetViewNodeList;
import com.galtebex.venue.cabinremote.ui.data.PresetsEditKeyList;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetViewNode;
import com.galtebex.venue.cabinremote.ui.processors.PresetSourceProcessor;
import com.galtebex.venue.cabinremote.ui.processors.PresetViewProcessor;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ActionViewFactory;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ExGridView;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.WidgetExtraFragment;
import com.galtebex.venue.cabinremote.ui.widget.WidgetFragment;
import com.galtebex.venue.cabinremote.ui.widget.presetsedit.PresetsEditLayout2;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the ActionMessageSender for popover widgets, so their control messages reach the cabin
 * proxy through onReceive.
 */
public class PresetViewFragment extends BaseFragmentImpl implements ActionMessageSender
{
	/**
	 * Log tag used by the status and modify log lines below.
	 */
	public static final String TAG = "RoomFragment";

	private View mRootView = null;
	/**
	 * Holds the last instance made by newInst; getInst returns null until newInst has run once.
	 */
	private static PresetViewFragment fragment;
	private PresetsEditNodeType mPresetsEditNodeType = null;
	/**
	 * Appended straight to the room key to find the node list, so its exact text, including case
	 * and spaces, decides which list loads.
	 */
	private String mPresetTypeNodeLabel = "edit options";
	private String mPresetViewNodeKey = "sleeping boarding";
	protected PresetViewProcessor mPresetViewProcessor;
	private ScrollView mScroller;
	private WidgetInfo roomWidgetInfo = null;
	/**
	 * Presets marked modified since the last clear, filled by setBadge and emptied by clearBadge.
	 */
	private ArrayList<PresetViewNode> selButtonArr = new ArrayList<PresetViewNode>();
	protected PopOverView popOverView;
    protected ActionAwareWidget actionAwareView;
    protected PopUpVisibleHandler popUpVisibleHandler;
	protected PopUpDismissHandler popUpDismissHandler;
	/**
	 * Last preset opened through showView or set directly; setBadge adds this node to the modified
	 * set.
	 */
	private PresetViewNode selectedBtn;
	private PresetViewNodeList mActivePresets;
	/**
	 * Set by setBadge and consumed by the next popover dismissal, which sends the modified control
	 * once and resets it.
	 */
	private boolean sendModified = false;
	private ProgressBar spinner;
	/**
	 * Written only by getHeaderTitle, together with mControlId.
	 */
	private List<DataMapType.ItemList.Item> items;
	private int mControlId;
	protected PresetSourceProcessor mPresetSourceProcessor;
	/**
	 * Stores title and context as arguments and keeps the new instance for getInst.
	 */
	public static PresetViewFragment newInst(String title, String context)
    {
		fragment = new PresetViewFragment();
        Bundle args = new Bundle();	
        args.putString("title", title);
        args.putString("context", context);
        fragment.setArguments(args);
        return fragment;
    }
	public static PresetViewFragment getInst()
	{
		return fragment;
	}

    
    // Values to support onSaveInstanceState
	public static enum LaunchMode
	{
		SELECTION, CLICK
	}

	/**
	 * Bundle keys for state restore; onSaveInstanceState writes only the launch mode key.
	 */
	private static String KEY_PRESETSEDIT_NODE = "PresetsEditNode";
	private static String KEY_LAUNCH_MODE = "LaunchMode";

	/**
	 * Null unless set or restored; only SELECTION changes the rendered view.
	 */
	private LaunchMode mCurrentMode;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Restored values are applied first, but the node type is then read from RoomFragment in
		// any case.
		if (savedInstanceState != null)
		{
			if (savedInstanceState.containsKey(KEY_PRESETSEDIT_NODE))
			{
				mPresetsEditNodeType = (PresetsEditNodeType) savedInstanceState.get(KEY_PRESETSEDIT_NODE);
			}

			if (savedInstanceState.containsKey(KEY_LAUNCH_MODE))
			{
				mCurrentMode = (LaunchMode) savedInstanceState.get(KEY_LAUNCH_MODE);
			}
		}
		 // Requires a live RoomFragment whose node type is non-null, because every color below
		 // dereferences it.
		 mPresetsEditNodeType = RoomFragment.getInst().getPresetsEditNodeType();  
		mColorSetting = ColorSetting.newIntance();

		mColorSetting.setBgColor(mPresetsEditNodeType.getBgColor());
		mColorSetting.setFgColor(mPresetsEditNodeType.getFgColor());
		mColorSetting.setMenuActiveColor(mPresetsEditNodeType.getMenuActiveColor());
		mColorSetting.setMenuBgColor(mPresetsEditNodeType.getMenuBgColor());
		mColorSetting.setTfColor(mPresetsEditNodeType.getTfColor());
		mColorSetting.setTbColor(mPresetsEditNodeType.getTbColor());
		mColorSetting.setMenuWarningColor(mPresetsEditNodeType.getMenuWarningColor());
		mColorSetting.setMenuDisabledColor(mPresetsEditNodeType.getMenuDisabledColor());
		// The processor must exist before any status event arrives, since onStatusMessageArrived
		// calls it unconditionally.
		mPresetViewProcessor = new PresetViewProcessor();

	}

	/**
	 * For each active preset, builds the key room + "." + preset (for example room "A1" and preset
	 * "Sleep" give "A1.Sleep") and asks the app whether it is modified. Modified presets get a
	 * visible available badge; the rest get the check image and stay hidden. mActivePresets must
	 * already be set by prepareView.
	 */
	public void renderModifiedBadges()
        {
		for(int i=0;i<mActivePresets.size();i++)
		{
			PresetViewNode pvn = mActivePresets.get(i);
	
			 if(pvn!=null)
			 {
			String room  = PresetTypeFragment.getInst().getRoomNodeKey();
			String preset = pvn.getPresetViewType().getKey();
			String key = room + "." + preset;

    			if(CabinRemote.getApp().isPresetModified(key))
    			{
    				// A node without a view throws inside this try and is only logged, so the
    				// other nodes still get their badges.
    				try
    				{
    					ImageView iv = (ImageView) pvn.getNodeView().findViewById(R.id.iv_grid_item_badge);
    					if (iv != null)
    					{
    						mResourceManager.setImageBitmap(iv, "sts_available", ImageKind.BADGE, -1);
    						iv.setVisibility(View.VISIBLE);
    					}
    				}
    
                                catch (Exception ex)
                                {
                                    Log.error(getClass().getSimpleName(), "Modified badge: " + ex.getMessage());
                                }
    			}
    			else
    			{
    				try
    				{
                                        if (pvn.getNodeView() != null)
                                        {
                                            ImageView iv = (ImageView) pvn.getNodeView().findViewById(R.id.iv_grid_item_badge);
                                            if (iv != null)
                                            {
						mResourceManager.setImageBitmap(iv, "sts_check", ImageKind.BADGE, -1);
						iv.setVisibility(View.INVISIBLE);
                                            }
                                        }
    				}
    	
                                catch (Exception ex)
                                {
                                    Log.error(getClass().getSimpleName(), "Modified badge: " + ex.getMessage());
                                }		
    			}
		}
	   }
	}

	@Override
	public boolean backPressed()
	{
		// With only one child in the preset-type screen, its entry is popped at once as well, so
		// back does not stop on that one-item list.
		if (PresetTypeFragment.getInst().onlyHasOneChild())
		{
			getActivity().getSupportFragmentManager().popBackStackImmediate();
		}
		return super.backPressed();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A cached root view still attached to an old parent is detached from it and rebuilt; a
		// detached cached view is returned unchanged.
		if (mRootView != null && mRootView.getParent() != null)
		{
			((ViewGroup) mRootView.getParent()).removeAllViews();
                        mRootView = null;
		}

		if (mRootView == null)
		{

			mInflater = inflater;
			mRootView = mInflater.inflate(R.layout.fragment_entmentscreen, container, false);
			
			final String widgetInstance = PresetTypeFragment.getInst().getRoomNodeKey();
			// No separator is added: room key "A1" with label "edit options" gives the key "A1edit
			// options".
			final String presetType = widgetInstance + getPresetTypeNodeLabel();
			// The cast throws if the list stored under that key is of another NodeList type.
			final PresetViewNodeList nodes = (PresetViewNodeList) CabinDesk.getInst().getPresetsEditKeyList().get(presetType);
			// Stored as the active list before the view is built, because prepareView reads it
			// from CabinDesk rather than from this method.
			CabinDesk.getInst().getPresetsEditKeyList().setActiveNodeList(nodes);
			mRootView.addOnLayoutChangeListener(this);
			showCabinPresets = false;
			
			 final String roomRef = PresetTypeFragment.getInst().getRoomWidgetRef();
			 
			 roomWidgetInfo  =  mConfigManager.getWidgetManager().getWidgetInfo(roomRef);
	                    
			updateFragmentView(mRootView);
                        // The check is case-sensitive, so only a label containing "Effects"
                        // selects effects mode; every other label sends "Presets".
                        String mode = (!mPresetTypeNodeLabel.contains("Effects")) ? "Presets" : "Effects";
	               
                    // Both handlers are created here, so handlePopOver and the dismiss callbacks
                    // depend on this view having been built first.
                    popUpVisibleHandler = new PopUpVisibleHandler();
    	            popUpDismissHandler = new PopUpDismissHandler();
                    onReceive(roomWidgetInfo, 367, mode,ButtonStatus.NONE);
                        updateActionBarTitle(mRootView, widgetInstance);
		}

		return mRootView;
	}
	
	@Override
	public void onReceive(WidgetInfo widgetInfo,Integer id, String value,ButtonStatus bs)
        {
	        // Converts the button status to its numeric value; every control message from this
	        // screen and its popover widgets goes out here.
	        mCabinProxy.control(widgetInfo, id, value,bs.getValue());                  
	    }
	

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Save this for restoration of Current Fragment
		outState.putSerializable(KEY_LAUNCH_MODE, mCurrentMode);
	}
	

	@Override
	public void prepareView(View rootView)
	{
		// Cast to the preset-view list type; a different active list type throws here.
		NodeList activePresets = CabinDesk.getInst().getPresetsEditKeyList().getActiveNodeList();
		mActivePresets = (PresetViewNodeList) activePresets;


		renderPresetViewNodeList(rootView, (PresetViewNodeList) activePresets);
		// mScroller is assigned here, and updateStyle reads it, so styling fails with a null
		// scroller if it runs before this.
		populateView();
		// Runs after the grid is rendered so that the node views the badges are looked up in
		// exist.
		renderModifiedBadges();

	}

	private void populateView()
	{
		mScroller = (ScrollView) mRootView.findViewById(R.id.scroller);
	}

	private void renderPresetViewNodeList(View rootView, PresetViewNodeList nodes)
	{
		final LinearLayout entertainmentContainerTable = (LinearLayout) rootView.findViewById(R.id.ent_container);
		// This layout is inflated only to measure a button, so the grid's column width matches the
		// button layout.
		View buttonView = mInflater.inflate(com.galtebex.venue.cabinremote.R.layout.button_output_layout, null);

		final RelativeLayout rl = createExGridView();
		final ExGridView exGridView = getExGridView();

		// The grid is expanded to its full height inside the scroller instead of scrolling by
		// itself.
		exGridView.setExpanded(true);
		exGridView.setAdapter(new PresetViewAdapter(this, nodes));

		// Explicitly set column width for this Panel.
		exGridView.setColumnWidth(getViewWidth(buttonView));

		entertainmentContainerTable.addView(rl);

		LaunchMode currentMode = getCurrentMode();
		// In selection mode the footer, the back arrow and the top-right action bar are hidden,
		// leaving only the grid.
		if(currentMode==LaunchMode.SELECTION)
		{
			rootView.findViewById(R.id.footer_container).setVisibility(View.GONE);
			rootView.findViewById(R.id.iv_actionbar_back).setVisibility(View.GONE);
			rootView.findViewById(R.id.actionbar_top_right).setVisibility(View.GONE);
		}
		WidgetVisibilityStatus wvs = mCabinProxy.getWidgetVisibilityStatus();
		// Applies the current PA and briefer state right away, in case it became active before
		// this screen was built.
		processVisibilty(wvs);
	}

    

	public PresetsEditNodeType getPresetsEditNode()
	{
		return mPresetsEditNodeType;
	}

	public void setPresetsEditNodeType(PresetsEditNodeType mPresetsEditNodeType)
	{
		this.mPresetsEditNodeType = mPresetsEditNodeType;
	}

	public void setPresetTypeNodeLabel(String widgetName)
	{
		mPresetTypeNodeLabel = widgetName;

	}

	public String getPresetTypeNodeLabel()
	{
	
		return mPresetTypeNodeLabel;
	}

	public void setPresetViewNodeKey(String instance)
        {
		mPresetViewNodeKey = instance;
	
        }

	public String getPresetViewNodeKey()
	{
	
		return mPresetViewNodeKey;
	}
	

	@Override
	public void updateStyle(View rootView)
	{
		super.updateStyle(rootView);
		// The root gets the platform light background, while the scroller takes the menu
		// background color from the preset edit node type.
		rootView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
		
		final int bgColor = mColorSetting.getMenuBgColor();
		mScroller.setBackgroundColor(bgColor);

	}

	public LaunchMode getCurrentMode()
	{
		return mCurrentMode;
	}

	public void setCurrentMode(LaunchMode mode)
	{
	
		mCurrentMode = mode;
	}
	@Override
	@Subscribe
    public void onCabinStatusEvent(CabinStatusEvent cse)
    {
        // Delegates to the base handler; this override only adds the subscription annotation on
        // this class.
        super.onCabinStatusEvent(cse);
    }
	
	 @Subscribe
        public void onVisibilityChange(WidgetVisibililtyStatusEvent event)
        {
	     WidgetVisibilityStatus wvs = event.visibility;
	     processVisibilty(wvs);
        }
	   
	   /**
	    * The result depends only on the cabin status: if PA or the briefer is active, any open
	    * popover is dismissed and PAHandler takes over this fragment. The status argument does not
	    * enter this check.
	    */
	   public void processVisibilty(WidgetVisibilityStatus wvs)
	    {
	   	 boolean piVisible = (CabinRemote.getApp().getCabinProxy().getCabinStatus().isPaActive()  
	    			|| CabinRemote.getApp().getCabinProxy().getCabinStatus().isBrieferActive() ) ? true:false;
	                 if(piVisible)
	                 {
	 	  		if(mPopOverView!=null)
	 	  		{
	 	  			mPopOverView.dismiss();
	 	  		}
	 	  		
	 	  		PAHandler.getInst().handlePA(PresetViewFragment.this);
	 	  	}
	    }
	 
	 /**
	  * Phones and phablets get the slide-in fragment; every other device kind gets a popover
	  * anchored on the tapped node. The node is stored before dispatch, so a later setBadge marks
	  * the node that was opened.
	  */
	 public void showView(View v,PresetViewNode n, String title) 
	 {
        NodeBaseView panel = ((NodeBaseView) v); 			
        TargetDeviceKind deviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
        BackType type = ((deviceKind==TargetDeviceKind.PHABLET) || (deviceKind==TargetDeviceKind.PHONE)) ? BackType.SLIDE: BackType.POPOVER;
        selectedBtn = n;
        switch(type)
        {
           case POPOVER:
    	                handlePopOver(panel,n,title);
           break;  
           case SLIDE:
           case SIMPLE:
        	        handleSlide(n,title);
           break;     
        }
    }
	
	/**
	 * Widgets with type id 103 use the PRESETSOURCE popup layout and all others use LIGHT. The
	 * mapping key is built from the preset's layout reference, the popup location and that target.
	 * If the factory has no widget for the key, nothing is shown and the handlers keep their old
	 * widget info.
	 */
	public void handlePopOver(NodeBaseView nodeUI,PresetViewNode node, String title) 
        {          
	    String layoutRef = node.getPresetViewType().getLayoutRef();
	    WidgetInfo wi = node.getWidgetInfo();
	    
	    String target = (wi.getTypeIdInt()==103) ? "PRESETSOURCE" : "LIGHT";
	    
	    String key = IdValue.toLayoutMappingKey(layoutRef,ViewLocation.POPUP,target);
	    // A new popover is built on each call, wired to the shared dismiss handler so closing it
	    // unregisters the widget and may send the modified control.
	    this.popOverView = new PopOverView(this.getBaseActivity(), mColorSetting, popUpDismissHandler);
	    actionAwareView = ActionViewFactory.newInstance(getBaseActivity(),key);
            if (actionAwareView != null)
            {
                actionAwareView.setControlMessageSender(this);
                popUpDismissHandler.setWidgetInfo(node.getWidgetInfo());
		this.popOverView.setActionAwareWidget(actionAwareView);
		actionAwareView.setColorSetting(mColorSetting, ViewLocation.POPUP);
		
		
			
		
		if(target.equalsIgnoreCase("CONFIRMATION"))
		{
		       final String headerTitle = getHeaderTitle(wi);
		       this.popOverView.setHeader(wi.getImg(),headerTitle);
		}
		else
		{
		
		    // The header reads room key, colon, then title, for example "A1: Sleep".
		    this.popOverView.setHeader(wi.getImg() ,PresetTypeFragment.getInst().getRoomNodeKey()+": "+title);	
		}
		
		
		   
		this.popOverView.setView(actionAwareView.getWidgetView());
		// The visible handler registers this widget with the proxy only once the popover is on
		// screen.
		popUpVisibleHandler.setWidgetInfo(wi);
		// Exact class match, so a subclass of PresetsEditLayout2 would not receive the preset key.
		if(actionAwareView.getClass() == PresetsEditLayout2.class)
		{
		    String parentKey = node.getPresetViewType().getKey();
		    ((PresetsEditLayout2) actionAwareView).setPresetEffectKey(wi,parentKey);
		}
		if(node!=null)
		{
		   // The node keeps a reference to its open popover.
		   node.setPopoverView(this.popOverView);
		}
		this.popOverView.showView(nodeUI.getIconBackground(), popUpVisibleHandler);	
	     }
        }
    
        /**
         * Passes the widget id, the layout reference as instance id, and the color setting to a
         * fresh fragment, which replaces the home container with a left-right animation.
         */
        public void handleSlide(PresetViewNode n, String title) 
        {
            Bundle args = new Bundle();
	    
            String id = n.getWidgetInfo().getTypeId();
            
            args.putString("widgetId",n.getWidgetInfo().getId());
            args.putString("instanceId",n.getPresetViewType().getLayoutRef());
            
            args.putParcelable("colorSetting",mColorSetting);
	    
            BaseFragmentImpl fragment; 
            
            // Type ids "14" and "3" open WidgetExtraFragment; any other type opens WidgetFragment,
            // which also receives the node itself.
            if(id.equals("14") || id.equals("3"))
    	    {
    	    	fragment = new WidgetExtraFragment();
    	    }
    	    else 
    	    {
    		fragment = new WidgetFragment();
    		((WidgetFragment) fragment).setPresetViewNode(n);	
    	    }
    	
                fragment.setArguments(args);
                this.getBaseActivity().replaceFragment(R.id.home_fragment_container, fragment, AnimationType.LEFT_RIGHT);
         }
        
        public void setSelectedBtn(PresetViewNode node)
        {
          selectedBtn = node;
        }
        
        
        /**
         * Adds the selected preset to the modified set unless a node whose key compares equal with
         * == is already there. It then flags a pending modified message and shows all tracked
         * badges. Nothing happens when no preset has been selected.
         */
        public void setBadge() 
        {	
    	if(selectedBtn!=null)
    	{	
    		
    		boolean foundBtn = false;
    		for(PresetViewNode n : selButtonArr)
    		{
    			PresetViewNode pn = n;
    		
    			if(pn.getPresetViewType().getKey()== selectedBtn.getPresetViewType().getKey())
    			{
    				
    				foundBtn = true;
    			}
    		}
    		if(foundBtn == false)
    		{
    		   selButtonArr.add(selectedBtn);			
    		}
    		
    		sendModified = true;
    		showBadge();
    	}
        }
        
        /**
         * Only shows badges already in place on tracked nodes; unlike renderModifiedBadges it does
         * not change the badge image.
         */
        private void showBadge() 
    	{
    		
    		if(!selButtonArr.isEmpty())
    		{	
    			for(PresetViewNode pn :selButtonArr)
    			{	
    				if(pn!=null)
    				{
    				    try
    				    {
    				    	
    				        ImageView iv = (ImageView)pn.getNodeView().findViewById(R.id.iv_grid_item_badge);
    			          			if(iv!= null)
    		                    {
    					               iv.setVisibility(View.VISIBLE);
    		                    }	
    				     }
    				  catch(Exception ex)
    				  {
    					  Log.error("BADGE",ex.getMessage());
    				      
    				  }
    			    }	
    			}
                    }
    	}
        
        /**
         * Hides and forgets the tracked badges, then hides the badge of every node in the active
         * list, but only if that list's exact class is PresetViewNodeList. The second loop has no
         * try, so a node without a view throws out of this method.
         */
        private void clearBadge() 
    	{
    	      if(!selButtonArr.isEmpty())
    	      {	
    		       for(PresetViewNode pn :selButtonArr)
    		        {
    	    	         if(pn!=null)
    			         {
    		                try
    		                {
    		    	        final ImageView iv = (ImageView)pn.getNodeView().findViewById(R.id.iv_grid_item_badge);
    		    		        if(iv!= null)
    		    		        {
    		    		           iv.setVisibility(View.INVISIBLE);
    		    		        }	
    		                 }
    		                catch(Exception ex)
    		                {
    			               Log.error("BADGE",ex.getMessage());
    			
    		                }
    			         }
    	         }
    		  selButtonArr.clear();		
    	  }
    		// Covers nodes badged by renderModifiedBadges that were never added to selButtonArr.
    		PresetsEditKeyList mPek = CabinDesk.getInst().getPresetsEditKeyList();
    		if (mPek != null)
    		{
    			NodeList mNl = mPek.getActiveNodeList();
    			if (mNl != null)
    			{
    				if (mNl.getClass() == PresetViewNodeList.class)
    				{
    					PresetViewNodeList pvn = (PresetViewNodeList) mNl;
    					if (pvn != null)
    					{
    						for (int i = 0; i < pvn.size(); ++i)
    						{
    							PresetViewNode p = pvn.get(i);
    							p.getNodeView().findViewById(R.id.iv_grid_item_badge).setVisibility(View.INVISIBLE);
    						}
    					}
    				}
    			}
    		}
          }
   
    /**
     * Attaches the widget to the popover content only once it is visible, and registers it with
     * the cabin proxy so its status messages start arriving.
     */
    class PopUpVisibleHandler implements PopOverView.OnVisibleListener
    {
        private WidgetInfo widgetInfo;
        public void  setWidgetInfo(WidgetInfo wi)
        {
            widgetInfo = wi;
        }
        
        PopUpVisibleHandler()
    	{
    	    
    	} 	                
    	PopUpVisibleHandler(WidgetInfo wi)
    	{
            widgetInfo = wi;
    	}
         	                
    	@Override
    	public void onVisible()
    	{
    	    // Skips the setup when the factory produced no view or no widget info was set.
    	    if((actionAwareView!=null) && (widgetInfo!= null))
                 {
                    actionAwareView.getWidgetView().setBackgroundColor(getBaseActivity().getResources().getColor(android.R.color.background_light));
        	        actionAwareView.attachWidgetInfo(widgetInfo);
        	        actionAwareView.setControlMessageSender(PresetViewFragment.this);
        	        mCabinProxy.register(widgetInfo);
                  }  
            }
     }
     
        /**
         * Returns "" and empties items when the first control has an empty id. Otherwise it parses
         * the third control's id as the control id, which needs at least three controls and a
         * numeric id, or it throws. With no controls, the previous mControlId (initially 0) is
         * used. The title is the second item of that control's data map.
         */
        private String getHeaderTitle(WidgetInfo widgetInfo)
        {
        	Remoteconfiguration2.WidgetList.Widget widget = widgetInfo.obtainWidget();
			List<Remoteconfiguration2.WidgetList.Widget.Control> lcontrol = widget.getControl();
			List<DataMapType.ItemList.Item> ilist = null;
			if ((lcontrol != null) && (lcontrol.size() > 0))
			{
				String temp = lcontrol.get(0).getId();
				if (temp.isEmpty())
				{
					items =  Collections.emptyList();
					return "";
				}
				mControlId = Integer.parseInt(lcontrol.get(2).getId());
			}
			ilist = widgetInfo.getControlInfo(mControlId).getDataMapInfo().getItemList();
			items = ilist;
			return ilist.get(1).getValue();
        }
     
     /**
      * Undoes the registration made when the popover became visible, and flushes any pending
      * modified notice.
      */
     class PopUpDismissHandler implements PopupWindow.OnDismissListener
     {
    private WidgetInfo widgetInfo;
         public void  setWidgetInfo(WidgetInfo wi)
         {
             widgetInfo = wi;
         }
         
         public PopUpDismissHandler()
         {
             
         }
    	  PopUpDismissHandler(WidgetInfo wi)
    	  {
    	      widgetInfo = wi;
    	  }
    	  	                
    	  @Override
    	  public void onDismiss()
    	     {
    		  
    		  if(widgetInfo!= null)
    		  {
                    mCabinProxy.unregister(widgetInfo);
    		  }

    		  // Sends the modified control to the room widget at most once per batch of changes,
    		  // then resets the flag and clears the badges so the next edits start a new batch.
    		  if(sendModified)
    		  {
    			  onReceive(roomWidgetInfo,361,"modified",ButtonStatus.NONE);     
    	      Log.error(TAG,"MODIFY SENT !!!!!!!!!!!!!!!!!!!!!!!!!!!!");  
    		  sendModified = false;
    		  
                  
              clearBadge();
    		  }
    		  
                 
         }
     }   
     
     /**
      * The open popover widget gets every status response first. The switch on widget type then
      * handles the preset-source responses; a null type id throws here, as a String switch does.
      */
     @Subscribe
     public void onReceivedStatus(ReceivedStatusEvent rse)
     {   
       
       if(actionAwareView!= null)
       {
           actionAwareView.onControlMessageReceived(rse);
       }
       
       String widgetTypeId = rse.response.getWidgetTypeId();
       
       switch(widgetTypeId)
       {
          case "103":
        	            Log.error(TAG,"WidgetType_PRESETSOURCE._ID RESPONSE RECEIVED !!!!!!!!!!!!!");
		                int controlId = rse.response.getControlIdInt();
        	            switch(controlId)
        	     {         
                        case 369:
                        	 
                            Log.error(TAG,"WidgetType_PRESETSOURCE._EFFECTS RESPONSE RECEIVED !!!!!!!!!!!!!"); 
                        break;
                        case 362:
                        {
                        	 Log.error(TAG,"WidgetType_PRESETSOURCE._SAVE RESPONSE RECEIVED !!!!!!!!!!!!!");
                       	 
            		     String value = rse.response.getValue();
            		  	
                         // Only a "true" response value (ignoring case) hides the spinner; the
                         // badges below are cleared whatever the value is.
                         if(Boolean.parseBoolean(value))
        		         {
        		        	 if(spinner!=null)
        		        		 spinner.setVisibility(View.INVISIBLE);
        		         }
        		         
                         clearBadge();
                         // Empties the list a second time; clearBadge has already cleared it.
                         selButtonArr.removeAll(selButtonArr);
                        }
                       break;
                       case 363:
                    	   Log.error(TAG,"WidgetType_PRESETSOURCE._RESTORE RESPONSE RECEIVED !!!!!!!!!!!!!");
                    	  
                           String value1 = rse.response.getValue();
                           
                  	  	  // Same spinner handling as above, but the badges are left as they are.
                  	  	  if(Boolean.parseBoolean(value1))
    			          {
    			        	  if(spinner!=null)
    			        		  spinner.setVisibility(View.INVISIBLE);
    			          }
                        break;
                        case 361:
                    	   Log.error(TAG,"WidgetType_PRESETSOURCE._MODIFIED RESPONSE RECEIVED !!!!!!!!!!!!!");
                    	       break;
        	         }               
       break;
       case "6":
           Log.error(TAG,"WidgetType_LIGHT._ID RESPONSE RECEIVED !!!!!!!!!!!!!");
       break;
       }
     }   
     
     /**
      * Takes the same event type as onReceivedStatus, so each status event reaches both. This one
      * lets the processor update node state, then checks PA and briefer visibility again.
      */
     @Subscribe
     public void onStatusMessageArrived(ReceivedStatusEvent rse)
     {
    	 mPresetViewProcessor.processStatusEvent(rse);
    	 WidgetVisibilityStatus wvs = mCabinProxy.getWidgetVisibilityStatus();
    	 processVisibilty(wvs);
     }
     
     /**
      * Requires the active list to be a PresetSourceNodeList or null, otherwise the cast throws.
      * Each source widget is registered, and then the room widget.
      */
     public void registerWidget()
     {
    	 PresetsEditKeyList pel = CabinDesk.getInst().getPresetsEditKeyList();
         NodeList nList = pel.getActiveNodeList();
         PresetSourceNodeList psnl = (PresetSourceNodeList) nList;
         
         if (psnl != null)
         {
             for (int i = 0; i < psnl.size(); ++i)
             {
                 WidgetInfo wi = psnl.get(i).getWidgetInfo();
                 mCabinProxy.register(wi);
             }
         }
       
         mCabinProxy.register(roomWidgetInfo);           
    }  
     
     /**
      * Mirrors registerWidget, unregistering the same source widgets and the room widget in the
      * same order.
      */
     public void unregisterWidget()
     {
    	 PresetsEditKeyList pel = CabinDesk.getInst().getPresetsEditKeyList();
         NodeList nList = pel.getActiveNodeList();
         PresetSourceNodeList psnl = (PresetSourceNodeList) nList;
         
         if (psnl != null)
         {
             for (int i = 0; i < psnl.size(); ++i)
             {
                 WidgetInfo wi = psnl.get(i).getWidgetInfo();
                 mCabinProxy.unregister(wi);
             }
         }
       
         mCabinProxy.unregister(roomWidgetInfo);           
    }  
     
    
	
}
