/*
 * Tablet version of the generic screen: it shows one configured node's child screens in a list,
 * colored from that node's settings. As on the phone, the node comes from setGenericNode or saved
 * state, and onCreate copies its colors. onCreateView publishes the node's children, found by
 * label in CabinDesk, as the active set, and prepareView renders that set. Rendering always hands
 * one child to the adapter's genericPanelContinueDialog: the TEMPERATURE child when the fragment
 * is built with showTemp true, otherwise the first child. With only one child, the list is shrunk
 * to zero width instead of being filled.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.GenericNodeType;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.adapter.GenericScreenNavAdapter;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.data.GenericScreenNodes;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericScreenBase;
import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;
import com.squareup.otto.Subscribe;

public class GenericScreenFragmentTablet extends BaseFragmentImpl {

	/**
	 * This is the Bundle key under which onSaveInstanceState stores the node and onCreate reads it
	 * back.
	 */
	private static final String KEY_GENERIC_NODE = "GenericNode";

	/**
	 * Root view of fragment to support ListView for generic screen
	 */
	protected View mRootView = null;

    /**
     * The list is assigned only in renderScreen, and only when there is at least one child node;
     * otherwise it stays null.
     */
    protected ListView genericScreenListView = null;

	/**
	 * Generic node
	 */
	protected GenericNodeType mGenericNode = null;

	public static GenericScreenFragmentTablet newInst(String screenTitle, String context) {
		GenericScreenFragmentTablet fragment = new GenericScreenFragmentTablet();

		Bundle args = new Bundle();
        args.putString("title",	screenTitle);
        args.putString("context", context);
        fragment.setArguments(args);
        return fragment;
	}

	public static GenericScreenFragmentTablet newInst(String screenTitle, String context, boolean showTemp) {
		GenericScreenFragmentTablet fragment = new GenericScreenFragmentTablet();

		Bundle args = new Bundle();
		args.putString("title",	screenTitle);
		args.putString("context", context);
		args.putString("showTemp", String.valueOf(showTemp));
		fragment.setArguments(args);
		return fragment;
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_GENERIC_NODE)) {
        	// Saved state takes priority over a node set through setGenericNode, so a recreated
        	// fragment keeps its node.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;

        mRootView = mInflater.inflate(R.layout.fragment_generic_screen_tablet, container, false);
        mRootView.addOnLayoutChangeListener(this);

        mRootView.setBackgroundColor(mColorSetting.getMenuBgColor());

        // The children are published as the active set, which prepareView reads back when
        // rendering.
        GenericScreenNodes nodes = CabinDesk.getInst().getGenericNodesList().get(mGenericNode.getLabel());
        CabinDesk.getInst().getGenericNodesList().setActiveGenericNodes(nodes);

        updateFragmentView(mRootView);

        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_GENERIC_NODE, mGenericNode);
    }

	@Override
	public void prepareView(View rootView) {
        // Only the active set is rendered; unlike the phone fragment, no app settings are shown
        // here.
        renderScreen(rootView, CabinDesk.getInst().getGenericNodesList().getActiveGenericNodes());
    }

    private void renderScreen(View rootView, GenericScreenNodes genericNodes) {
	    int i = 0;
	    // The adapter is built before the size check, but it is only used inside the non-empty
	    // branch.
	    GenericScreenNavAdapter genericScrnAdapter = new GenericScreenNavAdapter(this, genericNodes, false);
	    // A null or empty node set leaves the view exactly as inflated.
	    if (genericNodes != null && genericNodes.size() > 0)
	    {
            // l chooses the layout: with one node the list is collapsed, and with more than one
            // the adapter is attached and the list styled.
            int l = genericNodes.size();
            genericScreenListView = (ListView) rootView.findViewById(R.id.generic_screen_list);

            if (getArguments().get("showTemp") != null)
            {
                // The value is lowercased first, so any casing of "true" matches.
                if (getArguments().get("showTemp").toString().toLowerCase().equals("true"))
                {
                    for (NodeKey genericNode : genericNodes.get())
                    {
                        GenericScreenBase screenBase =
                                (GenericScreenBase) genericNode;

                        if (screenBase.getGenericScreen().getLabel().equalsIgnoreCase("TEMPERATURE"))
                        {
                            // The matching node and its text go to genericPanelContinueDialog
                            // before any list setup, so this call happens even when the list is
                            // collapsed.
                            genericScrnAdapter.genericPanelContinueDialog(screenBase.getText(), screenBase);
                            if (l == 1) {
                                // The cast to RelativeLayout.LayoutParams requires the list's
                                // parent in the tablet layout to be a RelativeLayout; a width of 0
                                // hides the list.
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) genericScreenListView.getLayoutParams();
                                params.width = 0;
                                genericScreenListView.setLayoutParams(params);
                            } else {
                                genericScreenListView.setAdapter(genericScrnAdapter);
                                genericScreenListView.setOnItemClickListener(genericScrnAdapter);
                                genericScreenListView.setBackgroundColor(mColorSetting.getMenuBgColor());
                                genericScreenListView.setDivider(new ColorDrawable(mColorSetting.getMenuBgColor()));
                                genericScreenListView.setDividerHeight(1);

                                // Example: if TEMPERATURE is the second of three nodes, i is 1,
                                // and row 1 is clicked through the adapter's click handler.
                                genericScreenListView.performItemClick(genericScreenListView, i, genericScreenListView.getItemIdAtPosition(i));
                            }

                            // Only the first TEMPERATURE match is used; the loop stops there.
                            break;
                        }
                        i++;
                    }
                }
            }
            else
            {
                // Without the showTemp argument, the first child goes to
                // genericPanelContinueDialog by default, but no row is clicked.
                GenericScreenBase screenBase = (GenericScreenBase) genericNodes.get(0);
                genericScrnAdapter.genericPanelContinueDialog(screenBase.getText(), screenBase);
                if (l == 1) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) genericScreenListView.getLayoutParams();
                    params.width = 0;
                    genericScreenListView.setLayoutParams(params);
                } else {
                    // This styling matches the TEMPERATURE branch: the menu background color for
                    // the list and its 1 pixel dividers.
                    genericScreenListView.setAdapter(genericScrnAdapter);
                    genericScreenListView.setOnItemClickListener(genericScrnAdapter);
                    genericScreenListView.setBackgroundColor(mColorSetting.getMenuBgColor());
                    genericScreenListView.setDivider(new ColorDrawable(mColorSetting.getMenuBgColor()));
                    genericScreenListView.setDividerHeight(1);
                }
            }
        }
	}

	@Override
	public void updateStyle(View rootView)
	{
		super.updateStyle(rootView);

		RelativeLayout gsContainer =
				(RelativeLayout) rootView.findViewById(R.id.generic_screen_content_container);

		// The root takes the platform light background, while the content container keeps the
		// node's menu background color.
		rootView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
		gsContainer.setBackgroundColor(mColorSetting.getMenuBgColor());
	}

    public GenericNodeType getGenericNode() {
		return mGenericNode;
	}

	public void setGenericNode(GenericNodeType pGenericNode) {
		this.mGenericNode = pGenericNode;
	}

    @Override
    @Subscribe
    public void onCabinStatusEvent(final CabinStatusEvent cabinStatusEvent) {
    	super.onCabinStatusEvent(cabinStatusEvent);
    }

	@Override
	public void onResume()
	{
		super.onResume();
		// onPause removes the layout listener; add it again, without adding it twice.
		mRootView.removeOnLayoutChangeListener(this);
		mRootView.addOnLayoutChangeListener(this);
	}

	@Override
	public void onPause()
	{
		// The layout listener is removed here and added again in onResume.
		mRootView.removeOnLayoutChangeListener(this);
		super.onPause();
	}

	public boolean fromGenericScreenNode() {
		return false;
	}
}
