/*
 * Loads the remote configuration XML and owns the sub-managers that index it. init picks the
 * bundled asset copy in any demo status and the copy in the app files directory otherwise, then
 * unmarshals it through JAXB into mConfig. It then initializes the context, GUI plan, LOPA, data
 * map and widget sub-managers in that order: each reads the parsed configuration, and the widget
 * manager also uses the LOPA and data map managers. Any failure is logged and reported as false
 * instead of thrown. cleanup drops the configuration and clears every sub-manager, and data map
 * lookups, including the graphics prefix from the AppSettings map, go through DataMapManager.
 */
package com.galtebex.venue.cabinremote.data.config.manager;

import ae.javax.xml.bind.JAXBContext;
import ae.javax.xml.bind.JAXBElement;
import ae.javax.xml.bind.Unmarshaller;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.base.AbstractManager;
import com.galtebex.venue.cabinremote.core.AppStatus;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.exception.ConfigException;
import com.galtebex.venue.cabinremote.data.beans.config.ObjectFactory;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ConfigManager extends AbstractManager {
    private static final String TAG = ConfigManager.class.getSimpleName();

    /* DataMap ID for App Settings */
    private static final String KEY_APPSETTING = "AppSettings";
    /* DataMap Item Key for Graphics Package Prefix, must be stored in AppSettings */
    private static final String KEY_GRAPHICS_PREFIX = "graphicsPackagePrefix";


    /**
     * Null until loadConfigData succeeds, and null again after cleanup.
     */
    private Remoteconfiguration2 mConfig = null;
    /**
     * Created once with this manager and kept for its lifetime; each reads mConfig through
     * getConfig when init runs.
     */
    private final ContextInfoManager mCtxtInfoMgr = new ContextInfoManager(this);
    private final GuiPlanManager mGuiPlanMgr = new GuiPlanManager(this);
    private final LopaManager mLopaMgr = new LopaManager(this);
    private final DataMapManager mDataMapMgr = new DataMapManager(this);
    private final WidgetManager mWidgetMgr = new WidgetManager(this);

    public ConfigManager(CabinRemote app) {
        super(app);
    }

    public Remoteconfiguration2 getConfig() { // avoid using this method for better encapsulation
        return this.mConfig;
    }

    public ContextInfoManager getContextInfoManager() {
        return this.mCtxtInfoMgr;
    }

    public GuiPlanManager getGuiPlanManager() {
        return this.mGuiPlanMgr;
    }

    public LopaManager getLopaManager() {
        return this.mLopaMgr;
    }

    public DataMapManager getDataMapManager() {
        return this.mDataMapMgr;
    }

    public WidgetManager getWidgetManager() {
        return this.mWidgetMgr;
    }

    @Override
    public boolean init() {
        boolean demoConfig = false;
        // Any of the three demo states selects the bundled asset copy; every other status reads
        // the downloaded file.
        if (mApp.getAppStatus() == AppStatus.DEMO_UNINITIALIZED ||
                mApp.getAppStatus() == AppStatus.DEMO_INITIALIZED ||
                mApp.getAppStatus() == AppStatus.DEMO_INITIALIZING) {
            demoConfig = true;
        }

        return doInit(demoConfig);
    }

    @Override
    public void cleanup() {
        mConfig = null;
        mCtxtInfoMgr.cleanup();
        mGuiPlanMgr.cleanup();
        mLopaMgr.cleanup();
        mDataMapMgr.cleanup();
        mWidgetMgr.cleanup();
    }

    private boolean doInit(boolean isDemo) {
        boolean success = true;

        InputStream input = null;
        try {
            if (isDemo) {
                input = mApp.getAssets().open("RemoteConfiguration.xml");
            } else {
                input = new FileInputStream(CabinRemote.getAppFilesDirPath() + File.separator + "RemoteConfiguration.xml");
            }

            // Parsing must finish before any sub-manager init, since each one reads getConfig.
            loadConfigData(input);

            mCtxtInfoMgr.init(); // depends on mConfig
            mGuiPlanMgr.init(); // depends on mConfig
            mLopaMgr.init(); // depends on mConfig
            mDataMapMgr.init(); // depends on mConfig
            mWidgetMgr.init(); // depends on mConfig, mLopaMgr and mDataMapMgr

        } catch (ConfigException e) {
            Log.error(TAG, "ConfigException during loading Configuration", e);
            success = false;
        } catch (IOException e) {
            Log.error(TAG, "IOException during loading Configuration", e);
            success = false;
        } catch (Exception e){
            Log.error(TAG, "Exception during loading Configuration", e);
            success = false;
        } finally {
            // The stream is closed whether loading worked or not; a failing close only logs a
            // warning and does not change the result.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.warn(TAG, "Exception during loading Configuration", e);
                }
            }
        }

        return success;
    }

    private void loadConfigData(InputStream input) throws ConfigException {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            // do not resolve external entities, where the parser supports it
            try {
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
            }
            // The reader becomes the filter's parent, and the filter is the reader handed to the
            // unmarshaller in the SAXSource below.
            NamespaceFilter xmlFilter = new NamespaceFilter(null, false);
            xmlFilter.setParent(xr);

            // The context is built from the generated ObjectFactory, so only the configuration
            // bean classes it knows can be unmarshalled.
            JAXBContext jc = JAXBContext.newInstance(ObjectFactory.class);
            Unmarshaller unmarshaller = jc.createUnmarshaller();

            xr.setContentHandler(unmarshaller.getUnmarshallerHandler());
            InputSource inputSource = new InputSource(input);
            SAXSource source = new SAXSource(xmlFilter, inputSource);

            // Declaring Remoteconfiguration2 as the target type binds the root element to it;
            // getValue yields the bean that the sub-managers read.
            JAXBElement<Remoteconfiguration2> doc = unmarshaller.unmarshal(source, Remoteconfiguration2.class);
            this.mConfig = doc.getValue();
        } catch (Exception e) {
            // Every parsing or binding failure becomes a ConfigException carrying the original
            // message, which doInit logs.
            throw new ConfigException("XML parsing exception: " + e.getMessage());
        }
    }

    // ====================================================================
    // Convenient methods for accessing app settings from DataMap config
    // ====================================================================

    public DataMapInfo getDataMapInfo(String dmId) {
        return this.mDataMapMgr.getDataMapInfo(dmId);
    }

    /**
     * Return the graphics package prefix from App Settings in DataMap config
     *
     * @return Graphics Package Prefix
     */
    public String getAppGraphicsPackagePrefix() {
        // Reads item "graphicsPackagePrefix" from the data map with id "AppSettings", so
        // DataMapManager must already be initialized.
        DataMapInfo settings = getDataMapInfo(KEY_APPSETTING);
        return settings.getItemValue(KEY_GRAPHICS_PREFIX);
    }

    /**
     * Return the splash screen image file name without extension name.
     *
     * @return Splash screen image file name (without extension name)
     */
    public String getSplashImageName() {
        // A fixed name, not read from the configuration.
        return "splash_screen";
    }
}
