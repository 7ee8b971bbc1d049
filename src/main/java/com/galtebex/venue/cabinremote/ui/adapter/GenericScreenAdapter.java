/*
 * Turns a tap on a node row into a full-size screen: the panel type string picks the fragment,
 * which gets the title, the hosting fragment's "context" argument, its generic node and the screen
 * data, and the activity swaps it in with a left-right animation.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.beans.config.GenericPanelType;
import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.data.GenericScreenNodes;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericScreenBase;
import com.galtebex.venue.cabinremote.ui.fragment.GenericLopaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericPanelFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericScreenFragment;
import com.galtebex.venue.cabinremote.ui.fragment.SeatInfoFragment;

/**
 * Phone list of a generic node's screens, with the rows of GenericNodeEntertainmentAdapter.
 * Tapping a row opens its screen full size in the home container, chosen by panel type as the
 * tablet's GenericScreenNavAdapter does: a panel screen, a LOPA screen, or the seat info of the
 * first LOPA panel when the screen names a context. Other panel types open nothing.
 */
public class GenericScreenAdapter extends GenericNodeEntertainmentAdapter {

    public GenericScreenAdapter(GenericScreenFragment fragment, GenericScreenNodes nodeViews) {
        super(fragment, nodeViews);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        GenericScreenBase node = mNodeViews.get(position);
        String title = node.getText();
        String context = (String) mFragment.getArguments().get("context");
        // Stays null for any panel type not handled below.
        BaseFragmentImpl screen = null;
        // The node's panel type is compared with the fully qualified class names of the bean
        // types, so it must hold such a name exactly.
        if (GenericPanelType.class.getName().equals(node.getPanelType())) {
            GenericPanelFragment panelFragment = GenericPanelFragment.newInst(title, context);
            panelFragment.setGenericScreen(node.getGenericScreen());
            panelFragment.setGenericNode(mFragment.getGenericNode());
            screen = panelFragment;
        } else if (LopaAreaViewType.class.getName().equals(node.getPanelType())) {
            // Without a context ref the whole LOPA is shown, with every LOPA panel of the screen.
            if (node.getContextRefName() == null) {
                GenericLopaFragment lopaFragment = GenericLopaFragment.newInst(title, context);
                lopaFragment.setGenericNode(mFragment.getGenericNode());
                lopaFragment.setLopaPanels(node.getGenericScreen().getLopaPanel());
                screen = lopaFragment;
            } else if (node.getGenericScreen().getLopaPanel().size() > 0) {
                SeatInfoFragment seatInfoFragment = SeatInfoFragment.newInst(title, context);
                seatInfoFragment.setGenericNode(mFragment.getGenericNode());
                // The seat views come from CabinDesk's generic LOPA panels, looked up by the first
                // panel's label.
                seatInfoFragment.setLopaAreaViews(CabinDesk.getInst().getGenericLopaPanels()
                        .get(node.getGenericScreen().getLopaPanel().get(0).getLabel()));
                screen = seatInfoFragment;
            }
        }
        // Covers every case without a screen, so no replace runs for them.
        if (screen != null) {
            mFragment.getBaseActivity().replaceFragment(R.id.home_fragment_container, screen,
                    BaseFragmentImpl.AnimationType.LEFT_RIGHT);
        }
    }
}
