/*
 * Lists generic screen nodes as rows with an icon, localized text and a tinted badge, and a tap
 * opens a screen of entertainment controls for the chosen node. getView keeps the parent ListView
 * in mlistView so the inherited touch listener can highlight a row and forward its click. That
 * click reaches onItemClick when this adapter is the list's item-click listener. The click path
 * builds one entertainment node per view in the node's first panel, hands them with the colors to
 * a new output fragment, and swaps that fragment into the home container.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.beans.config.GenericPanelType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericScreenType;
import com.galtebex.venue.cabinremote.data.beans.config.WidgetViewType;
import com.galtebex.venue.cabinremote.data.config.manager.WidgetManager;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ViewHolder;
import com.galtebex.venue.cabinremote.ui.data.Entertainments;
import com.galtebex.venue.cabinremote.ui.data.GenericScreenNodes;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericScreenBase;
import com.galtebex.venue.cabinremote.ui.fragment.GenericNodeTypeEntmentOutputViewFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericScreenFragment;
import com.galtebex.venue.cabinremote.ui.helper.NodeFactory;
import com.galtebex.venue.cabinremote.util.Localization;

public class GenericNodeEntertainmentAdapter extends BaseAdapterImpl  implements AdapterView.OnItemClickListener {

    protected final GenericScreenFragment  mFragment;
    protected GenericScreenNodes mNodeViews;

    public GenericNodeEntertainmentAdapter(GenericScreenFragment  fragment, GenericScreenNodes nodeViews) {

        mFragment = fragment;
        mNodeViews = nodeViews;
        // The inherited touch listener reads this color setting, and the output fragment is given
        // it too, so it is set before any row exists.
        setColorSetting(fragment.getColorSettings());
    }

    @Override
    public int getCount() {

        return mNodeViews.size();
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {

        if (parent instanceof ListView) {
            // Refreshed on each call so the touch listener can map a row back to its position;
            // when the parent is not a ListView, the last recorded list, or null, stays.
            mlistView = (ListView) parent;
        }

        ViewHolder viewHolder;

        // Colors, badge tint and touch listener are set only here, on first inflation.
        if (null == converView) {
            // populate currently selected icon
            converView = mFragment.getInflater().inflate(R.layout.list_row, null);
            converView.setBackgroundColor(mFragment.getColorSettings().getMenuBgColor());

            viewHolder = new ViewHolder();

            viewHolder.setTextView((TextView) converView.findViewById(R.id.tv_list_title));
            viewHolder.setIcon((ImageView) converView.findViewById(R.id.iv_list_image));
            viewHolder.setBadge((ImageView) converView.findViewById(R.id.iv_right_arrow));

            // SRC_ATOP keeps the badge drawable's shape but paints it in the foreground color.
            viewHolder.getBadge().getBackground().setColorFilter(mFragment.getColorSettings().getFgColor(), PorterDuff.Mode.SRC_ATOP);
            viewHolder.getTextView().setTextColor(mFragment.getColorSettings().getFgColor());

            converView.setTag(viewHolder);
            // Gives the row its pressed color and fade, and routes the release to performItemClick
            // on mlistView.
            converView.setOnTouchListener(itemTouchListener);

        } else {
            viewHolder = (ViewHolder) converView.getTag();
        }
        // Icon and text follow the position, also on a converView passed back in.
        mResourceManager.setImageBitmap(viewHolder.getIcon(), mNodeViews.get(position).getImgId(), ImageKind.BUTTON,
                mFragment.getColorSettings().getFgColor());
        viewHolder.getTextView().setText(Localization.localize(mNodeViews.get(position).getText()));

        return converView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Every node here must be a GenericScreenBase, or this cast throws.
        GenericScreenBase listItem = (GenericScreenBase) mNodeViews.get(position);
        generateGenericEntOutputViewScreen(listItem.getText(), listItem);
    }

    private void generateGenericEntOutputViewScreen(String title, GenericScreenBase listItem) {

        // The current fragment's "context" argument is passed unchanged to the new output screen.
        String viewContext = (String) mFragment.getArguments().get(
                "context");
        WidgetManager widgetManager = CabinRemote.getApp()
                .getConfigManager().getWidgetManager();

        GenericNodeTypeEntmentOutputViewFragment outputFrag = GenericNodeTypeEntmentOutputViewFragment.newInst(title, viewContext);
        outputFrag.setGenericScreenBase(listItem);

        Entertainments nodeViews = new Entertainments();

        GenericScreenBase tempNode = listItem;
        if (tempNode != null) {
            GenericScreenType tempGSType = tempNode.getGenericScreen();
            // Only the first panel is read; with no panels, the output fragment gets an empty set
            // of nodes. Each view's widget reference is resolved through the widget manager, its
            // layout reference is passed along, and every node is built to go back as a popover.
            if (tempGSType.getPanel() != null && tempGSType.getPanel().size() > 0) {

                for (WidgetViewType wt : ((GenericPanelType) tempGSType.getPanel().get(0)).getView()) {

                    EntertainmentNode entNode = NodeFactory.buildEntNode(
                            widgetManager.getWidgetInfo(wt.getWidgetRef()), wt.getLayoutRef(),
                            BackType.POPOVER);
                    nodeViews.addEntNode(entNode);
                }
            }
        }

        outputFrag.setEntNodes(nodeViews);
        outputFrag.setColorSettings(this.mColorSetting);

        // The output fragment replaces whatever fills the home container, with a left-to-right
        // transition.
        this.mFragment.getBaseActivity().replaceFragment(
                R.id.home_fragment_container, outputFrag,
                BaseFragmentImpl.AnimationType.LEFT_RIGHT);

    }
}
