/*
 * Gathers display metrics and build properties into a string map when the object is constructed.
 * It then turns a fixed list of label and key pairs into setting detail nodes, each filled with
 * the map value for its key. The constructor must build the map before the node list, because
 * every node looks its value up there. All input comes from the CabinRemote statics, so the
 * application must already be created.
 */
package com.galtebex.venue.cabinremote.core;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.galtebex.venue.cabinremote.data.beans.config.SettingsScreenType.Panel.SettingView;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDisplayDensity;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.datatypes.SettingDetailNode;
import com.galtebex.venue.cabinremote.ui.helper.NodeFactory;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceInfo {
    @SuppressWarnings("MismatchedReadAndWriteOfArray")
    private ArrayList<SettingDetailNode> mSettingScreenList;
    /**
     * Keyed by the same strings passed to setSetting in getSettingsViewList; a key missing from
     * the map gives a null detail.
     */
    private Map<String, String> sInfoMap = null;


    /**
     * Constructor for DeviceInfo class
     */
    public DeviceInfo()
    {
        generateDeviceInfo();
        generateSettingsNodeList();
    }

    /**
     * method to collect device information at the front
     */
    private void generateDeviceInfo() {
        sInfoMap = new HashMap<>();
        final Context context = CabinRemote.getApp();
        final ResourceManager resourceMgr = CabinRemote.getResourceManager();
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        final int dpi = metrics.densityDpi;
        // Diagonal in pixels divided by density. Example: 1920x1200 at 320 dpi gives sqrt(5126400)
        // / 320 ≈ 7.075, which is formatted as "7.1".
        final double screenSizeInInches = Math.sqrt((height * height) + (width * width)) / dpi;
        // US symbols make the decimal separator a dot, which Double.valueOf needs; a comma
        // separator would make the parse below throw.
        final DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        final double actualScreenSize = Double.valueOf(df.format(screenSizeInInches));
        final String density;

        // Only two labels: any density at or below the MDPI standard is "mdpi", and anything
        // higher, 240 for example, is "xhdpi".
        if (dpi <= TargetDisplayDensity.MDPI.standardDpi) {
            density = "mdpi";

        } else {
            density = "xhdpi";
        }

        sInfoMap.put("densityDpi", density);
        sInfoMap.put("displayResolution", metrics.widthPixels + "x" + metrics.heightPixels);

        sInfoMap.put("screensize", String.valueOf(actualScreenSize));

        sInfoMap.put("osVersion", android.os.Build.VERSION.RELEASE);
        sInfoMap.put("deviceName", android.os.Build.DEVICE);
        sInfoMap.put("modelName", android.os.Build.MODEL);
        sInfoMap.put("hardwareName", Build.HARDWARE);
        sInfoMap.put("manufacturer", android.os.Build.MANUFACTURER);
        sInfoMap.put("serial", android.os.Build.SERIAL);

        final double aspectRatio;

        // Long side over short side, so the ratio is at least 1 in either orientation; 1920x1200
        // gives 1.6.
        if (metrics.widthPixels > metrics.heightPixels) {
            aspectRatio = (double) metrics.widthPixels / (double) metrics.heightPixels;
        } else {
            aspectRatio = (double) metrics.heightPixels / (double) metrics.widthPixels;
        }
        // Stores the raw dpi number as text, separate from the two-level label above.
        final String imageFolder = Integer.toString(dpi);
        sInfoMap.put("newDensityDpi", imageFolder);
        final String splashPath = resourceMgr.getImageName();
        sInfoMap.put("aspectRatio", Double.toString(aspectRatio));
        sInfoMap.put("splashImagePath", splashPath);
    }

    /**
     * method to update to data model
     */
    private void generateSettingsNodeList() {
        mSettingScreenList = new ArrayList<SettingDetailNode>();

        // Nodes keep the order of getSettingsViewList, and each one gets the map value for its
        // setting key.
        for (SettingView cabinControlItem : getSettingsViewList()) {
            SettingDetailNode settingDetailNode = NodeFactory.buildSettingDetailView(cabinControlItem);
            settingDetailNode.setItemDetail(sInfoMap.get(cabinControlItem.getSetting()));
            mSettingScreenList.add(settingDetailNode);
        }
    }


    public List<SettingDetailNode> getSettingDetailNodeList() {
        // Returns the list built once in the constructor, not a copy.
        return mSettingScreenList;
    }

    public List<SettingView> getSettingsViewList() {
        // Builds a new list of eleven entries on every call. Note that the "Model name" label
        // reads the deviceName key and "Model number" reads modelName.
        List<SettingView> systemPanelList = new ArrayList<>();
        SettingView systemPanelControlItem = new SettingView();
        systemPanelControlItem = new SettingView();
        systemPanelControlItem.setLabel("OS version");
        systemPanelControlItem.setSetting("osVersion");
        systemPanelList.add(systemPanelControlItem);
        systemPanelControlItem = new SettingView();
        systemPanelControlItem.setLabel("Display Inches");
        systemPanelControlItem.setSetting("screensize");
        systemPanelList.add(systemPanelControlItem);
        systemPanelControlItem = new SettingView();
        systemPanelControlItem.setLabel("Resolution Type");
        systemPanelControlItem.setSetting("densityDpi");
        systemPanelList.add(systemPanelControlItem);
        systemPanelControlItem = new SettingView();
        systemPanelControlItem.setLabel("Aspect Ratio");
        systemPanelControlItem.setSetting("aspectRatio");
        systemPanelList.add(systemPanelControlItem);
        systemPanelControlItem = new SettingView();
        systemPanelControlItem.setLabel("Display Resolution");
        systemPanelControlItem.setSetting("displayResolution");
        systemPanelList.add(systemPanelControlItem);
        systemPanelControlItem = new SettingView();
        systemPanelControlItem.setLabel("Splash Image Path");
        systemPanelControlItem.setSetting("splashImagePath");
        systemPanelList.add(systemPanelControlItem);
        systemPanelControlItem = new SettingView();
        systemPanelControlItem.setLabel("Model name");
        systemPanelControlItem.setSetting("deviceName");
        systemPanelList.add(systemPanelControlItem);
        systemPanelControlItem = new SettingView();
        systemPanelControlItem.setLabel("Model number");
        systemPanelControlItem.setSetting("modelName");
        systemPanelList.add(systemPanelControlItem);
        systemPanelControlItem = new SettingView();
        systemPanelControlItem.setLabel("Serial number");
        systemPanelControlItem.setSetting("serial");
        systemPanelList.add(systemPanelControlItem);
        systemPanelControlItem = new SettingView();
        systemPanelControlItem.setLabel("Hardware");
        systemPanelControlItem.setSetting("hardwareName");
        systemPanelList.add(systemPanelControlItem);
        systemPanelControlItem = new SettingView();
        systemPanelControlItem.setLabel("Manufacturer");
        systemPanelControlItem.setSetting("manufacturer");
        systemPanelList.add(systemPanelControlItem);

        return systemPanelList;
    }
}
