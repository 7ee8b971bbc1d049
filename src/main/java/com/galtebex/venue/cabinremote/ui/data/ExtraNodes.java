/*
 * Holds ExtraNodeBase entries in a NodeList along with a title and a prepared flag. Add and remove
 * by node act only on ExtraNodeBase instances, and get by position or key casts to ExtraNodeBase,
 * while update and set return NodeList's plain NodeKey. clear empties the list and resets the flag
 * but keeps the title.
 */
package com.galtebex.venue.cabinremote.ui.data;

import com.galtebex.venue.cabinremote.ui.datatypes.ExtraNodeBase;
import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;

public class ExtraNodes extends NodeList
{
    private boolean mIsPrepared = false;
    private String mTitle;

    public ExtraNodes()
    {
        super();
    }

    public void setTitle(String title)
    {
        mTitle = title;
    }

    public String getTitle()
    {
        return mTitle;
    }

    //Convenience getters and setters
    public void addExtraNode(NodeKey node)
    {
        // Other node types and null are skipped silently.
        if (node instanceof ExtraNodeBase)
            super.add((ExtraNodeBase)node);
    }

    public ExtraNodeBase getExtraNode(String key)
    {
        // Resolves to the overridden get(String) below, so the cast happens there.
        return get(key);
    }

    public boolean removeExtraNode(NodeKey node)
    {
        if (node instanceof ExtraNodeBase)
            return super.remove(node);

        return false;
    }

    public ExtraNodeBase removeExtraNode(int position) throws ArrayIndexOutOfBoundsException
    {
        // Negative positions return null; positions past the end are left to NodeList.
        if (position >= 0)
            return (ExtraNodeBase)super.remove(position);
        else
            return null;
    }

    public NodeKey updateExtraNode(ExtraNodeBase updatedNode) throws ArrayIndexOutOfBoundsException
    {
        return super.update(updatedNode);
    }

    @Override
    public NodeKey set(int position, NodeKey newNode) throws ArrayIndexOutOfBoundsException
    {
        // Accepts any NodeKey, so a node stored here is not checked against ExtraNodeBase, yet a
        // later get on that position casts it to ExtraNodeBase.
        return super.set(position, newNode);
    }

    public boolean isPrepared() {
        return mIsPrepared;
    }

    public void setPrepared(boolean isPrepared) {
        mIsPrepared = isPrepared;
    }

    @Override
    public void clear() {
        super.clear();
        setPrepared(false);
    }

    //Return the type that makes sense for this object.
    @Override
    public ExtraNodeBase get(int position)
    {
        return (ExtraNodeBase)super.get(position);
    }

    //Return the type that makes sense for this object.
    @Override
    public ExtraNodeBase get(String key)
    {
        return (ExtraNodeBase)super.get(key);
    }
}
