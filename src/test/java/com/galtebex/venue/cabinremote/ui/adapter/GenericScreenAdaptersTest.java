/*
 * Tests the phone generic-screen adapters without a real fragment transaction. RecordingActivity
 * overrides replaceFragment to keep the fragment it is handed, and PhoneScreen and PhoneSettings
 * return that activity from getBaseActivity. Each test builds nodes by hand, sets a context
 * argument with withContext and a GenericNodeType on the fragment, then calls the adapter's
 * onItemClick or getView. It then checks the recorded fragment's type, arguments and shared
 * references. The screen tests cover the panel, LOPA and setting-panel types and row recycling.
 * The settings test covers a detail screen that receives its row's setting views.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.beans.config.GenericNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericPanelType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericScreenType;
import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;
import com.galtebex.venue.cabinremote.ui.BaseActivityImpl;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.data.GenericScreenNodes;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericScreenBase;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericSettingsViewNode;
import com.galtebex.venue.cabinremote.ui.fragment.GenericLopaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericNodeTypeSettingsDetailFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericNodeTypeSettingsFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericPanelFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericScreenFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Phone generic-node lists: which screen a tapped row opens in the home container.
 */
@RunWith(RobolectricTestRunner.class)
public class GenericScreenAdaptersTest {

    /** Records the screen the adapters hand to the activity instead of running a transaction. */
    static class RecordingActivity extends BaseActivityImpl {
        /**
         * Only the last fragment handed over is kept. A test clears it to null to detect that a
         * click replaced nothing.
         */
        Fragment replaced;

        @Override
        public void replaceFragment(int id, Fragment fragment, BaseFragmentImpl.AnimationType animType) {
            replaced = fragment;
        }

        @Override
        protected View getConnectionLostView() {
            return null;
        }
    }

    /** Hosts the lists in the recording activity that onAttach would otherwise set. */
    static class PhoneScreen extends GenericScreenFragment {
        /**
         * Created together with the fragment and never attached. The test reads this same field to
         * see what the adapter replaced.
         */
        RecordingActivity activity = new RecordingActivity();

        @Override
        public BaseActivityImpl getBaseActivity() {
            return activity;
        }
    }

    /**
     * Same arrangement as PhoneScreen, for the settings list fragment.
     */
    static class PhoneSettings extends GenericNodeTypeSettingsFragment {
        RecordingActivity activity = new RecordingActivity();

        @Override
        public BaseActivityImpl getBaseActivity() {
            return activity;
        }
    }

    /**
     * Stores "seat-1" under "context", which the tests expect to find copied into the arguments of
     * the screen a row opens.
     */
    private static <F extends BaseFragmentImpl> F withContext(F fragment) {
        Bundle args = new Bundle();
        args.putString("context", "seat-1");
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a screen node with one LOPA area labelled after the screen, and sets panelType to the
     * class name that decides which screen the row opens. For example, screen("Map",
     * LopaAreaViewType.class.getName()) gives a row that opens a GenericLopaFragment titled Map.
     */
    private static GenericScreenBase screen(String label, String panelType) {
        GenericScreenType type = new GenericScreenType();
        type.setLabel(label);
        LopaAreaViewType lopa = new LopaAreaViewType();
        lopa.setLabel(label + "-lopa");
        type.getLopaPanel().add(lopa);
        GenericScreenBase node = new GenericScreenBase(type);
        node.setGenericScreen(type);
        node.setPanelType(panelType);
        return node;
    }

    @Test
    public void screenRowOpensTheScreenOfItsPanelType() {
        PhoneScreen fragment = withContext(new PhoneScreen());
        RecordingActivity activity = fragment.activity;
        GenericNodeType genericNode = new GenericNodeType();
        fragment.setGenericNode(genericNode);
        GenericScreenNodes nodes = new GenericScreenNodes();
        nodes.addGenericScreenBase(screen("Lights", GenericPanelType.class.getName()));
        nodes.addGenericScreenBase(screen("Map", LopaAreaViewType.class.getName()));
        nodes.addGenericScreenBase(screen("About", GenericScreenType.SettingPanel.class.getName()));
        GenericScreenAdapter adapter = new GenericScreenAdapter(fragment, nodes);

        // The parent and row views are null, so the adapter works from the position alone.
        // Position 0 is the Lights row, whose panel type opens a GenericPanelFragment.
        adapter.onItemClick(null, null, 0, 0);
        GenericPanelFragment panel = (GenericPanelFragment) activity.replaced;
        assertEquals("Lights", panel.getArguments().getString("title"));
        assertEquals("seat-1", panel.getArguments().getString("context"));
        // The panel gets the fragment's own GenericNodeType instance, as assertSame checks.
        assertSame(genericNode, panel.getGenericNode());

        adapter.onItemClick(null, null, 1, 1);
        assertTrue(activity.replaced instanceof GenericLopaFragment);
        assertEquals("Map", activity.replaced.getArguments().getString("title"));

        // Cleared first so that the null check shows the SettingPanel row replaced nothing, rather
        // than finding the Map fragment left from the click before.
        activity.replaced = null;
        adapter.onItemClick(null, null, 2, 2);
        assertNull(activity.replaced);
    }

    @Test
    public void recycledScreenRowShowsTheLabelOfItsNewPosition() {
        PhoneScreen fragment = withContext(new PhoneScreen());
        fragment.setGenericNode(new GenericNodeType());
        // onCreate(null) and an inflater from the application are supplied by hand, since the
        // fragment has no host to supply them.
        fragment.onCreate(null);
        fragment.setInflater(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        GenericScreenNodes nodes = new GenericScreenNodes();
        nodes.addGenericScreenBase(screen("Lights", GenericPanelType.class.getName()));
        nodes.addGenericScreenBase(screen("Map", LopaAreaViewType.class.getName()));
        GenericScreenAdapter adapter = new GenericScreenAdapter(fragment, nodes);
        ListView list = new ListView(RuntimeEnvironment.getApplication());

        // A null convertView makes the adapter inflate a new row. Passing that row back for
        // position 1 must return the same view with its title rebound.
        View row = adapter.getView(0, null, list);
        assertSame(row, adapter.getView(1, row, list));

        // The recycled row now shows the label of position 1, not Lights.
        assertEquals("Map", ((TextView) row.findViewById(R.id.tv_list_title)).getText().toString());
    }

    @Test
    public void settingsRowOpensItsDetailScreenWithItsSettingViews() {
        PhoneSettings fragment = withContext(new PhoneSettings());
        RecordingActivity activity = fragment.activity;
        GenericNodeType genericNode = new GenericNodeType();
        fragment.setGenericNode(genericNode);
        ArrayList<GenericSettingsViewNode> rows = new ArrayList<>();
        for (String label : new String[]{"Display", "About"}) {
            GenericScreenType type = new GenericScreenType();
            type.setLabel(label);
            GenericSettingsViewNode row = new GenericSettingsViewNode(type);
            // Each row gets its own empty list, so assertSame below can tell which row's list
            // reached the detail screen.
            row.setSettingsViewList(new ArrayList<GenericScreenType.SettingPanel.SettingView>());
            rows.add(row);
        }
        GenericNodeSettingsListViewAdapter adapter = new GenericNodeSettingsListViewAdapter(fragment, rows, true);
        adapter.setColorSetting(ColorSetting.newIntance());

        // The clicked view is a bare View. Position 1 selects the About row.
        adapter.onItemClick(null, new View(RuntimeEnvironment.getApplication()), 1, 1);

        GenericNodeTypeSettingsDetailFragment detail = (GenericNodeTypeSettingsDetailFragment) activity.replaced;
        assertEquals("About", detail.getArguments().getString("title"));
        // The detail screen receives the row's own setting list and the fragment's GenericNodeType
        // by reference, not copies.
        assertSame(rows.get(1).getSettingViewList(), detail.getSettingsViewList());
        assertSame(genericNode, detail.getGenericNode());
    }
}
