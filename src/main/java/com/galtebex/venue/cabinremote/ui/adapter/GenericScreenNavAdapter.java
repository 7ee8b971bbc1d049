/*
 * Supplies the icon rows of a generic screen fragment's navigation list and, when a row is chosen,
 * swaps the matching detail fragment into the generic_panel container. Rows come from the
 * GenericScreenNodes list in order. The field mPreviousSelectedPosition decides which row is
 * painted with the menu active color, and getView, onItemClick and the touch listener all read or
 * write it. A touch release on a row is raised as an item click, which records the position,
 * recolors the rows and calls generateGenericPanel. On a settings screen the host is a
 * GenericNodeTypeSettingsFragmentTablet, and its selected flag also gates the highlight.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.beans.config.GenericPanelType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericScreenType;
import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;
import com.galtebex.venue.cabinremote.data.beans.config.WidgetViewType;
import com.galtebex.venue.cabinremote.data.config.manager.WidgetManager;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.ViewHolder;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs;
import com.galtebex.venue.cabinremote.ui.data.Entertainments;
import com.galtebex.venue.cabinremote.ui.data.GenericPanelAreaViews;
import com.galtebex.venue.cabinremote.ui.data.GenericScreenNodes;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericScreenBase;
import com.galtebex.venue.cabinremote.ui.fragment.GenericLopaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericNodeTypeEntmentOutputViewFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericNodeTypeSettingsFragmentTablet;
import com.galtebex.venue.cabinremote.ui.fragment.GenericPanelFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericScreenFragmentTablet;
import com.galtebex.venue.cabinremote.ui.fragment.SeatInfoFragment;
import com.galtebex.venue.cabinremote.ui.helper.NodeFactory;

public class GenericScreenNavAdapter extends BaseAdapterImpl implements AdapterView.OnItemClickListener {

    /**
     * Host fragment that supplies the inflater, colors, arguments and the fragment manager used
     * for every panel swap; on a settings screen it is cast to
     * GenericNodeTypeSettingsFragmentTablet.
     */
    private final GenericScreenFragmentTablet mFragment;
    private GenericScreenNodes mNodeViews = null;
    /**
     * Colors read once at construction; the touch listener's ACTION_DOWN branch and the
     * entertainment output fragment use this copy, while the other paths ask the fragment again.
     */
    private ColorSetting mColorSetting;
    /**
     * When true, the host is cast to GenericNodeTypeSettingsFragmentTablet and its selected flag
     * joins the highlight test; any other host type throws ClassCastException on those casts.
     */
    private boolean mIsSettingsScreen;
    /**
     * Index of the highlighted row; as an int field it starts at 0, so the first row is
     * highlighted before any click.
     */
    private int mPreviousSelectedPosition;
    /**
     * Captured from getView's parent; it stays null until a row is drawn inside a ListView, and
     * while it is null the touch listener ignores cancel and release.
     */
    private ListView mlistView;

    public GenericScreenNavAdapter(GenericScreenFragmentTablet fragment, GenericScreenNodes nodes, boolean isSettingsScreen) {
        mFragment = fragment;
        mNodeViews = nodes;
        mColorSetting = mFragment.getColorSettings();
        mIsSettingsScreen = isSettingsScreen;
    }

    @Override
    public int getCount() {
        return mNodeViews.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (parent instanceof ListView) {
            mlistView = (ListView) parent;
        }

        ViewHolder holder;
        if (convertView == null) {
            // New rows get the menu background, an icon holder and the shared touch listener;
            // recycled rows reuse the holder from their tag, so the listener is attached once per
            // view.
            convertView = mFragment.getInflater().inflate(R.layout.generic_screen_navi_item, null);
            convertView.setBackgroundColor(mFragment.getColorSettings().getMenuBgColor());
            holder = new ViewHolder();
            holder.setIcon((ImageView) convertView.findViewById(R.id.iv_thumbnail));
            convertView.setOnTouchListener(itemTouchListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon is reloaded and tinted with the menu active color on every bind, because a
        // recycled view may still show another node's image.
        mResourceManager.setImageBitmap(holder.getIcon(), mNodeViews.get(position).getImgId(),
                ImageKind.BUTTON, mFragment.getColorSettings().getMenuActiveColor());
        if (mIsSettingsScreen) {
            // Settings screens highlight the stored row only while the fragment's flag is -1 or 1.
            // Example: on the first draw the flag is -1 and row 0 matches the stored position 0,
            // so row 0 turns active and the flag becomes 1, which keeps it active on later
            // redraws; any other flag value leaves every row on the background color.
            if ((mPreviousSelectedPosition == position) && (((GenericNodeTypeSettingsFragmentTablet) mFragment).getIsSelected() == -1
                    || ((GenericNodeTypeSettingsFragmentTablet) mFragment).getIsSelected() == 1)) {
                convertView.setBackgroundColor(mFragment.getColorSettings().getMenuActiveColor());
                if (((GenericNodeTypeSettingsFragmentTablet) mFragment).getIsSelected() == -1) {
                    ((GenericNodeTypeSettingsFragmentTablet) mFragment).setIsSelected(1);
                }

            } else {
                convertView.setBackgroundColor(mFragment.getColorSettings().getMenuBgColor());

            }
        } else {
            // Plain screens highlight just the stored row; every other row is reset, because a
            // recycled view may keep an old active color.
            if (mPreviousSelectedPosition == position) {
                convertView.setBackgroundColor(mFragment.getColorSettings().getMenuActiveColor());
            } else {
                convertView.setBackgroundColor(mFragment.getColorSettings().getMenuBgColor());
            }
        }

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before recoloring, so the redraws triggered below pick up the new row.
        mPreviousSelectedPosition = position;
        view.setBackgroundColor(mFragment.getColorSettings().getMenuActiveColor());
        // Settings screens set the flag to selected and let the fragment refresh its adapters;
        // otherwise this adapter redraws itself to clear the previous highlight.
        if (mIsSettingsScreen) {
            ((GenericNodeTypeSettingsFragmentTablet) mFragment).setIsSelected(1);
            ((GenericNodeTypeSettingsFragmentTablet) mFragment).notifyAdapters();
        } else {
            notifyDataSetChanged();
        }
        GenericScreenBase base = mNodeViews.get(position);
        // The node's text becomes the title of the fragment placed in the panel.
        generateGenericPanel(base.getText(), base);
    }

    /**
     * Builds the panel as onItemClick does, but first asks for confirmation when a password is
     * cached for the active context and the title is TEMPERATURE, compared ignoring case. Any
     * other title, or a null or empty cache, goes straight to generateGenericPanel.
     */
    public void genericPanelContinueDialog(final String title, final GenericScreenBase genericScreenBase) {
        String passwordCacheValue = UserPrefs.getPasswordCache(mCabinProxy.getContextManager().getActiveContextName());
        mFragment.getBaseActivity();

        if (passwordCacheValue != null && !passwordCacheValue.isEmpty()) {
            if (title.equalsIgnoreCase("TEMPERATURE")) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mFragment.getBaseActivity());
                builder.setTitle(R.string.temp_adjust_confirm_title);
                builder.setMessage(R.string.temp_adjust_confirm_message);

                // The button labeled with R.string.No is set as the positive button and only
                // dismisses the dialog; the R.string.Yes button is the negative one and is the one
                // that builds the panel.
                builder.setPositiveButton(R.string.No, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.setNegativeButton(R.string.Yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        generateGenericPanel(title, genericScreenBase);
                    }
                });

                // Not cancelable, so back or an outside tap cannot dismiss it; one of the two
                // buttons must be chosen.
                builder.setCancelable(false);

                AlertDialog alert = builder.create();
                alert.show();
            } else {
                generateGenericPanel(title, genericScreenBase);
            }
        } else {
            generateGenericPanel(title, genericScreenBase);
        }
    }

    /**
     * Picks the fragment by comparing the node's panel type string with class names.
     * GenericPanelType gives a panel or an entertainment output view, LopaAreaViewType gives a
     * seat map or a seat info view, and any other value changes nothing. Each chosen fragment
     * replaces whatever sits in generic_panel and gets the host as its parent.
     */
    private void generateGenericPanel(String title, GenericScreenBase genericScreenBase) {

        // The host must carry an arguments bundle; its context value is passed to each new
        // fragment.
        String context = (String) mFragment.getArguments().get("context");

        if (genericScreenBase.getPanelType().equals(GenericPanelType.class.getName())) {
            GenericPanelFragment genericPanelFragment = GenericPanelFragment.newInst(title, context);
            genericPanelFragment.setGenericScreen(genericScreenBase.getGenericScreen());
            genericPanelFragment.setGenericNode(mFragment.getGenericNode());
            genericPanelFragment.setChildFragment(true);
            genericPanelFragment.setParentFragment(mFragment);
            // When the host was opened from a generic screen node, the prepared
            // GenericPanelFragment is not shown, and an entertainment output view takes its place.
            if(mFragment.fromGenericScreenNode()) {
                generateGenericEntOutputViewScreen(title, genericScreenBase);
            }else{
                mFragment.getFragmentManager().beginTransaction().replace(R.id.generic_panel, genericPanelFragment).commit();
            }
        } else if (genericScreenBase.getPanelType().equals(LopaAreaViewType.class.getName())) {
            // A null context reference shows the whole seat map; a non-null one shows seat info
            // for a single area.
            if (genericScreenBase.getContextRefName() == null) {
                GenericLopaFragment genericLopaFragment = GenericLopaFragment.newInst(title, context);
                genericLopaFragment.setGenericNode(mFragment.getGenericNode());
                genericLopaFragment.setLopaPanels(genericScreenBase.getGenericScreen().getLopaPanel());
                genericLopaFragment.setChildFragment(true);
                genericLopaFragment.setParentFragment(mFragment);
                mFragment.getFragmentManager().beginTransaction().replace(R.id.generic_panel, genericLopaFragment).commit();

            } else {
                SeatInfoFragment seatInfoFragment = SeatInfoFragment.newInst(title, context);

                // With no lopa panels there is no label to look up, so the panel is left
                // unchanged.
                if (genericScreenBase.getGenericScreen().getLopaPanel().size() == 0) {
                    return;
                }
                // Only the first lopa panel is used: its label keys the area views held by
                // CabinDesk, and a label missing from that map gives null area views.
                GenericPanelAreaViews genericLopaPanelAreaViews = CabinDesk.getInst().getGenericLopaPanels().get(((LopaAreaViewType) genericScreenBase.getGenericScreen().getLopaPanel().get(0)).getLabel());

                seatInfoFragment.setGenericNode(mFragment.getGenericNode());
                seatInfoFragment.setLopaAreaViews(genericLopaPanelAreaViews);
                seatInfoFragment.setChildFragment(true);
                seatInfoFragment.setParentFragment(mFragment);
                mFragment.getFragmentManager().beginTransaction().replace(R.id.generic_panel, seatInfoFragment).commit();

            }
        }
    }

    /**
     * Turns the first panel of the selected screen into entertainment nodes, one per widget view
     * in order. Each node is built from the widget manager's info for its widget reference, its
     * layout reference and POPOVER back behaviour. A null node, or a screen with no panels, yields
     * a fragment with an empty node list.
     */
    private void generateGenericEntOutputViewScreen(String title, GenericScreenBase selectedNodeView) {
        String context = (String) mFragment.getArguments().get("context");
        WidgetManager widgetManager = CabinRemote.getApp().getConfigManager().getWidgetManager();
        GenericNodeTypeEntmentOutputViewFragment fragment = GenericNodeTypeEntmentOutputViewFragment.newInst(title, context);
        fragment.setChildFragment(true);
        fragment.setParentFragment(mFragment);
        fragment.setGenericScreenBase(selectedNodeView);
        Entertainments nodes = new Entertainments();
        if(selectedNodeView != null){
            // These casts assume the screen is a GenericScreenType and its first panel a
            // GenericPanelType; other types throw ClassCastException.
            GenericScreenType screenType = (GenericScreenType) selectedNodeView.getGenericScreen();
            if (screenType.getPanel() != null && screenType.getPanel().size() > 0) {
                for(WidgetViewType widgetType: ((GenericPanelType)screenType.getPanel().get(0)).getView()){
                    nodes.addEntNode(NodeFactory.buildEntNode(widgetManager.getWidgetInfo(widgetType.getWidgetRef()), widgetType.getLayoutRef(),BackType.POPOVER));
                }
            }
        }
        fragment.setEntNodes(nodes);
        fragment.setColorSettings(mColorSetting);
        mFragment.getFragmentManager().beginTransaction().replace(R.id.generic_panel, fragment).commit();
    }
    /**
     * Returns true for every touch, so the list's own click handling never sees these events, and
     * clicks are raised here instead.
     */
    private View.OnTouchListener itemTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pressed row shows the active color at once as touch feedback.
                    v.setBackgroundColor(mColorSetting.getMenuActiveColor());
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // On cancel the row goes back to the color that matches whether it is the
                    // stored selected row.
                    if (mlistView != null) {
                        if (mlistView.getPositionForView(v) == mPreviousSelectedPosition) {
                            v.setBackgroundColor(mFragment.getColorSettings().getMenuActiveColor());
                        } else {
                            v.setBackgroundColor(mFragment.getColorSettings().getMenuBgColor());
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mlistView != null) {
                        int position = mlistView.getPositionForView(v);
                        // A row detached from the list reports INVALID_POSITION and raises no
                        // click.
                        if (position != ListView.INVALID_POSITION) {
                            final int itemPosition = position;
                            final long itemId = (long) getItemId(position);
                            // Raises the list's item click for this row; when this adapter is the
                            // list's listener, that click updates mPreviousSelectedPosition before
                            // the check below.
                            mlistView.performItemClick(v, itemPosition, itemId);
                        }
                        // Compared after the click, so the released row stays active if it has
                        // just become the selection.
                        if (position == mPreviousSelectedPosition) {
                            v.setBackgroundColor(mFragment.getColorSettings().getMenuActiveColor());
                        } else {
                            v.setBackgroundColor(mFragment.getColorSettings().getMenuBgColor());
                        }
                    }
                    break;
            }
            return true;
        }
    };


}
