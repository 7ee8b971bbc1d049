/*
 * Shows one configured generic node as a phone list of its child screens, colored from that node's
 * settings. The node comes from setGenericNode before the fragment is created, or from saved state
 * after recreation, and onCreate copies its colors into mColorSetting. onCreateView looks up the
 * child nodes by the node's label in CabinDesk's generic node list and marks them as the active
 * set. prepareView then renders that active set into a ListView. When the fragment is built with
 * showTemp set to true, rendering also clicks the first child labeled TEMPERATURE once.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.GenericNodeType;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.adapter.GenericScreenAdapter;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.data.GenericScreenNodes;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericScreenBase;
import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;
import com.squareup.otto.Subscribe;

/**
 * Generic screen fragment controller
 */
public class GenericScreenFragment extends BaseFragmentImpl {

    /**
	 * Tag for logging
	 */
	public static final String TAG = "GenericScreenFragment";
	
	/**
	 * Key for argument of generic node
	 */
	private static final String KEY_GENERIC_NODE = "GenericNode";
	
	/**
	 * Root view of fragment to support ListView for generic screen
	 */
	protected View mRootView = null;
	
	/**
	 * Generic node
	 */
	protected GenericNodeType mGenericNode = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_GENERIC_NODE)) {
        	// Saved state takes priority over a node set through setGenericNode, so a recreated
        	// fragment shows the same node it showed before.
        	mGenericNode = (GenericNodeType)savedInstanceState.get(KEY_GENERIC_NODE);
        }
        
        // mGenericNode is dereferenced here without a check, so it must be set before creation
        // unless saved state supplies it.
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
    
    public GenericScreenFragment() {
    }
    
    /**
     * Generate new instance of Generic screen fragment
     * @param screenTitle Generic screen title
     * @param context Context text
     * @return New generic screen fragment instance
     */
    public static GenericScreenFragment newInst(String screenTitle, String context) {
    	GenericScreenFragment fragment = new GenericScreenFragment();
    	
    	Bundle args = new Bundle();
        args.putString("title",	screenTitle);
        args.putString("context", context);
        fragment.setArguments(args);
        return fragment;
    }
    
    public static GenericScreenFragment newInst(String screenTitle, String context, boolean showTemp) {
    	GenericScreenFragment fragment = new GenericScreenFragment();
    	
    	Bundle args = new Bundle();
        args.putString("title",	screenTitle);
        args.putString("context", context);
        // The flag is stored as text, for example "true" from String.valueOf(true), and
        // renderScreen compares that string.
        args.putString("showTemp", String.valueOf(showTemp));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        
        mRootView = mInflater.inflate(R.layout.fragment_generic_screen, container, false);
        // The fragment itself receives layout changes; onDestroyView removes this same listener.
        mRootView.addOnLayoutChangeListener(this);
        
        // The children are looked up by label and published as the active set; prepareView reads
        // that active set back rather than this local.
        GenericScreenNodes nodes = CabinDesk.getInst().getGenericNodesList().get(mGenericNode.getLabel());
        CabinDesk.getInst().getGenericNodesList().setActiveGenericNodes(nodes);
        
        mRootView.setBackgroundColor(mColorSetting.getMenuBgColor());
        
        mContextNameText = null;
        updateFragmentView(mRootView);

        return mRootView;
    }

	@Override
	public void prepareView(View rootView) {

        // Renders from the active set stored in onCreateView, then shows app settings built from
        // the main nodes.
        renderScreen(rootView, CabinDesk.getInst().getGenericNodesList().getActiveGenericNodes());
        showAppSettings(rootView, CabinDesk.getInst().getMainNodes());
	}
	  

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_GENERIC_NODE, mGenericNode);
    }
	
    public GenericNodeType getGenericNode() {
		return mGenericNode;
	}

	public void setGenericNode(GenericNodeType pGenericNode) {
		this.mGenericNode = pGenericNode;
	}

	/**
	 * Render generic screen with setting info
	 * @param rootView Root view
	 */
	protected void renderScreen(View rootView, GenericScreenNodes genericNodes) {
		LinearLayout gsContainer =
				(LinearLayout)rootView.findViewById(R.id.generic_screen_container);
		// i counts nodes in iteration order, so the index of the TEMPERATURE node is also used as
		// its list position.
		int i = 0;
		
		ListView listview = createListView();
		// A transparent selector stops row taps from drawing the default highlight.
		listview.setSelector(new ColorDrawable(Color.TRANSPARENT));

		GenericScreenAdapter genericScrnAdapter =
				new GenericScreenAdapter(this, genericNodes);
		
		listview.setAdapter(genericScrnAdapter);
		// The adapter is both the data source and the click handler, so the performItemClick call
		// below runs the same handler as a user tap.
		listview.setOnItemClickListener(genericScrnAdapter);
		// Dividers use the menu background color and are 1 pixel high.
		listview.setDivider(new ColorDrawable(mColorSetting.getMenuBgColor()));
		listview.setDividerHeight(1);
		gsContainer.addView(listview);
		
		if (getArguments().get("showTemp") != null)
		{
			// The value is lowercased first, so any casing of "true" matches; "false" skips the
			// search.
			if (getArguments().get("showTemp").toString().toLowerCase().equals("true"))
			{
				for (NodeKey genericNode : genericNodes.get())
				{
					GenericScreenBase screenBase =
							(GenericScreenBase) genericNode;

					if (screenBase.getGenericScreen().getLabel().equalsIgnoreCase("TEMPERATURE"))
					{
						// Example: if TEMPERATURE is the third node, i is 2, and position 2 is
						// clicked with its adapter item id.
						listview.performItemClick(listview, i, listview.getItemIdAtPosition(i));
						// Removing the flag from the arguments bundle means a later render of this
						// fragment does not click again.
						getArguments().remove("showTemp");
						break;
					}
					i++;
				}
			}
		}
	}

	@Override
	public void updateStyle(View rootView)
	{
		super.updateStyle(rootView);

		LinearLayout gsContainer =
				(LinearLayout)rootView.findViewById(R.id.generic_screen_container);

		// The root takes the platform light background, while the container keeps the node's menu
		// background color.
		rootView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
		gsContainer.setBackgroundColor(mColorSetting.getMenuBgColor());
	}
	
	@Override
	public void onDestroyView() {
		// This matches the listener added in onCreateView, so the torn-down view stops calling
		// back into this fragment.
		mRootView.removeOnLayoutChangeListener(this);
        super.onDestroyView();
    }
    
    @Override
    @Subscribe
    public void onCabinStatusEvent(final CabinStatusEvent cabinStatusEvent) {
    	super.onCabinStatusEvent(cabinStatusEvent);
    }
}
