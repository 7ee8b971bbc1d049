/*
 * Top-level node for the main stack, built from one of five config node types. The Object
 * constructor picks the type from confData's toString. A gen method then copies the image, the
 * localized label, an id and a type name into this node's own fields and keeps the config object
 * in the matching field. getText and getImgId return those copied fields, not widget config, which
 * is never set here.
 */
package com.galtebex.venue.cabinremote.ui.datatypes;

import android.view.View;

import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.MapNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.PresetsEditNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsNodeType;
import com.galtebex.venue.cabinremote.util.Localization;

/**
 * Main stack panel nodes. Used to hold config data types in a central data object.
 *
 */
public class MainNodeBase extends AbstractNode {

    private String mImgId;
    private String mText;
    private String mType;

    /**
     * A view held for callers, separate from the base node view that buildNodeView creates.
     */
    private View mMainNodeView;

    private EntertainmentNodeType mEntNode;
    private MapNodeType mMapNode;
    private SettingsNodeType mSettingsNode;
    private GenericNodeType mGenericNode;

    private PresetsEditNodeType mPresetsEditNodeType;

    public View getMainNodeView() {
        return mMainNodeView;
    }

    public void setMainNodeView(View nodeView) {
        mMainNodeView = nodeView;
    }

    public MainNodeBase() { }

    public MainNodeBase(Object confData) {
        // A null config leaves every field null.
        if (confData == null) return;

        // Matching relies on this string holding the class's simple name. Object's default
        // toString gives the fully qualified name followed by @ and a hash code, which contains
        // it.
        String confType = confData.toString();

        // The checks run in this order and the first match wins. A match on an object of another
        // class throws ClassCastException at the cast, and no match leaves all fields null.
        if (confType.contains(EntertainmentNodeType.class.getSimpleName())) {
            genEntertainmentType((EntertainmentNodeType) confData);
        } else if (confType.contains(GenericNodeType.class.getSimpleName())) {
            genGenericType((GenericNodeType) confData);
        } else if (confType.contains(SettingsNodeType.class.getSimpleName())) {
            genSettingsType((SettingsNodeType) confData);
        } else if (confType.contains(MapNodeType.class.getSimpleName())) {
            genMapType((MapNodeType) confData);
        } else if (confType.contains(PresetsEditNodeType.class.getSimpleName())) {
            genPresetsEditType((PresetsEditNodeType) confData);
        }

    }

    private void genEntertainmentType(EntertainmentNodeType node) {
        setImgId(node.getImg());
        setText(Localization.localize(node.getLabel()));
        // Entertainment and generic nodes use the raw, unlocalized label as id. The settings, map
        // and presets-edit kinds use their class name, so every node of one of those kinds shares
        // the same id.
        setId(node.getLabel());
        // Stored as the fully qualified name, unlike the simple name the constructor uses for
        // matching.
        setType(EntertainmentNodeType.class.getName());
        mEntNode = node;
    }

    private void genGenericType(GenericNodeType node) {
        setImgId(node.getImg());
        setText(Localization.localize(node.getLabel()));
        setId(node.getLabel());
        setType(GenericNodeType.class.getName());
        mGenericNode = node;
    }

    private void genSettingsType(SettingsNodeType node) {
        setImgId(node.getImg());
        setText(Localization.localize(node.getLabel()));
        setId(SettingsNodeType.class.getName());
        setType(SettingsNodeType.class.getName());
        mSettingsNode = node;
    }

    private void genMapType(MapNodeType node) {
        setImgId(node.getImg());
        setText(Localization.localize(node.getLabel()));
        setId(MapNodeType.class.getName());
        setType(MapNodeType.class.getName());
        mMapNode = node;
    }

    private void genPresetsEditType(PresetsEditNodeType type) {
        setImgId(type.getImg());
        setText(Localization.localize(type.getLabel()));
        setId(PresetsEditNodeType.class.getName());
        setType(PresetsEditNodeType.class.getName());
        mPresetsEditNodeType = type;
    }

    public void setEntNode(EntertainmentNodeType node) {
        mEntNode = node;
    }

    public EntertainmentNodeType getEntNode() {
        return mEntNode;
    }

    /**
     * Takes a node and assigns mMapNode, which the no-argument getMapNode returns.
     */
    public void getMapNode(MapNodeType node) {
        mMapNode = node;
    }

    public MapNodeType getMapNode() {
        return mMapNode;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public SettingsNodeType getSettingsNode() {
        return mSettingsNode;
    }

    public void setSettingsNode(SettingsNodeType node) {
        mSettingsNode = node;
    }

    public void setGenericNode(GenericNodeType node) {
        mGenericNode = node;
    }

    public GenericNodeType getGenericNode() {
        return mGenericNode;
    }

    public void setPresetsEditNode(PresetsEditNodeType node) {
        mPresetsEditNodeType = node;
    }

    public PresetsEditNodeType getPresetsEditNodeType() {
        return mPresetsEditNodeType;
    }

    public void setImgId(String imgId) {
        mImgId = imgId;
    }

    public String getImgId() {
        // Overrides the base version, which reads widget config; here it returns the value copied
        // by a gen method or set directly.
        return mImgId;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

}
