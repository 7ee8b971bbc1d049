/*
 * Node for one generic screen entry whose label and image come from the screen config given to the
 * constructor. A second screen config, a panel type and a context reference name are set
 * separately by callers.
 */
package com.galtebex.venue.cabinremote.ui.datatypes;

import com.galtebex.venue.cabinremote.data.beans.config.GenericScreenType;

/**
 * Node item for holding a single generic screen entry from config data
 *
 */
public class GenericScreenBase extends AbstractNode {

    /**
     * Final and read by getImgId and getText; distinct from mGenericScreen, which setGenericScreen
     * may change without affecting the label or image.
     */
    private final GenericScreenType mGenericScreenType;
    private GenericScreenType mGenericScreen;
    private String mPanelType;
    private String mContextRefName;

    public GenericScreenBase(GenericScreenType genericScreenType) {
        // Uses the no-argument super constructor, so the base widget config stays null.
        mGenericScreenType = genericScreenType;
    }

    public void setGenericScreen(GenericScreenType genericScreen) {
        mGenericScreen = genericScreen;
    }

    public GenericScreenType getGenericScreen() {
        return mGenericScreen;
    }

    @Override
    public String getImgId() {
        return mGenericScreenType.getImg();
    }

    public String getText() {
        return mGenericScreenType.getLabel();
    }

    public void setPanelType(String panelType) {
        mPanelType = panelType;
    }

    public String getPanelType() {
        return mPanelType;
    }

    public String getContextRefName() {
        return mContextRefName;
    }

    public void setContextRefName(String name) {
        mContextRefName = name;
    }

}
