/*
 * Loads the configuration through ConfigManager and checks what its sub-managers for contexts, GUI
 * plans, LOPA and widgets expose afterwards. The tests set AppStatus before each init. The first
 * uses DEMO_INITIALIZING with the bundled demo configuration. The second uses INITIALIZING and
 * writes RemoteConfiguration.xml into the app files directory itself. init reports a configuration
 * with an empty or missing required list by returning false, not by throwing.
 */
package com.galtebex.venue.cabinremote.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galtebex.venue.cabinremote.core.AppStatus;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ContextInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.manager.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private CabinRemote mApp;
    private ConfigManager mConfigMgr;

    @Before
    public void setUp() {
        mApp = (CabinRemote) RuntimeEnvironment.getApplication();
        mConfigMgr = mApp.getConfigManager();
    }

    @Test
    public void initLoadsDemoConfigurationThroughAllSubManagers() throws Exception {
        // The status is set before init, which this test expects to load the demo configuration.
        mApp.setAppStatus(AppStatus.DEMO_INITIALIZING);
        assertTrue(mConfigMgr.init());

        ContextInfo seat = mConfigMgr.getContextInfoManager().getContextInfo("SEAT.1A");
        assertEquals("SEAT", seat.getType());
        // No sub-context is active until one is chosen. After setting "Std", it can be read back
        // by its id.
        assertNull(seat.getActiveSubContext());
        seat.setActiveSubContext("Std");
        assertEquals("Std", seat.getActiveSubContext().getId());
        assertEquals("Cabin", mConfigMgr.getContextInfoManager().getGuiPlan(seat).getId());
        assertNotNull(mConfigMgr.getGuiPlanManager().getContextSelectionGuiPlan());
        assertNotNull(mConfigMgr.getLopaManager().getLopa("LOPA.Seats"));
        assertEquals("demo", mConfigMgr.getAppGraphicsPackagePrefix());

        WidgetInfo light = mConfigMgr.getWidgetManager().getWidgetInfo("LIGHT.Aft");
        // Same form as IdValue.toWidgetKey("6", "2") in IdValueColorValueTest.
        assertEquals("6.2", light.getWidgetInstanceKey());
        // Control 97's data map maps key "1" to a colour string in the 0x-prefixed eight-digit
        // form that ColorValue.parseValue reads.
        assertEquals("0xFF0000FF", light.getControlInfo(97).getDataMapInfo().getItemValue("1"));
        // LIGHT.Aft restricts the type's colour map to keys "1,2"; LIGHT.Fwd keeps all four
        assertEquals(2, light.getControlInfo(97).getDataMapInfo().getItemList().size());
        assertEquals(4, mConfigMgr.getWidgetManager().getWidgetInfo("LIGHT.Fwd").getControlInfo(97)
                .getDataMapInfo().getItemList().size());
        assertEquals("Dinner", mConfigMgr.getWidgetManager().getWidgetInfo("BESCENE.Cabin")
                .getControlInfo(1).getDataMapInfo().getFirstItem().getValue());
        // Each of these widget types must have at least one widget in the demo configuration.
        for (String type : new String[]{"28", "100", "110", "27"}) {
            assertNotNull(type, mConfigMgr.getWidgetManager().getFirstWidget(type));
        }
        assertNotNull(mConfigMgr.getWidgetManager().obtainWidgetGroupListInfoMap().get("SOURCES").obtaibGroupList());
    }

    @Test
    public void initFailsForConfigurationWithoutRequiredList() throws Exception {
        String demo;
        try (InputStream in = mApp.getAssets().open("RemoteConfiguration.xml")) {
            // A delimiter of \A makes next() return the whole stream as one string.
            demo = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        File file = new File(CabinRemote.getAppFilesDirPath(), "RemoteConfiguration.xml");
        mApp.setAppStatus(AppStatus.INITIALIZING);

        // (?s) lets . span lines, and the greedy .* runs to the last closing tag, so the whole
        // list collapses to an empty element.
        Files.write(file.toPath(), demo.replaceAll("(?s)<contextList>.*</contextList>", "<contextList/>")
                .getBytes(StandardCharsets.UTF_8));
        assertFalse(mConfigMgr.init());

        // Each write starts again from the untouched demo text, so here contextList is intact and
        // only widgetTypeList is removed entirely.
        Files.write(file.toPath(), demo.replaceAll("(?s)<widgetTypeList>.*</widgetTypeList>", "")
                .getBytes(StandardCharsets.UTF_8));
        assertFalse(mConfigMgr.init());
    }
}
