/*
 * Typed wrapper over NodeList for ContextData entries. Add and remove accept a generic NodeKey but
 * act only on ContextData, while get, set and update cast results back to ContextData. A prepared
 * flag records whether the list has been filled, and clear resets it to false.
 */
package com.galtebex.venue.cabinremote.ui.data;

import com.galtebex.venue.cabinremote.ui.datatypes.ContextData;
import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;

import java.util.ArrayList;
import java.util.Iterator;

public class Contexts extends NodeList
{
    private boolean mIsPrepared = false;

    public Contexts()
    {
        super();
    }

    //Convenience getters and setters
    public void addContext(NodeKey node)
    {
        // Nodes of other types, and null, are dropped silently, which keeps the casts in the
        // getters valid for anything added here.
        if (node instanceof ContextData)
            super.add((ContextData)node);
    }

    public ContextData getContext(String key)
    {
        return get(key);
    }

    public boolean removeContext(NodeKey node)
    {
        if (node instanceof ContextData)
            return super.remove(node);

        return false;
    }

    public ContextData removeContext(int position) throws ArrayIndexOutOfBoundsException
    {
        // A negative position returns null instead of reaching NodeList; a position past the end
        // is left to NodeList.
        if (position >= 0)
            return (ContextData)super.remove(position);
        else
            return null;
    }

    public ContextData updateContext(ContextData updatedNode) throws ArrayIndexOutOfBoundsException
    {
        return (ContextData)super.update(updatedNode);
    }

    @Override
    public ContextData set(int position, NodeKey newNode) throws ArrayIndexOutOfBoundsException
    {
        return (ContextData)super.set(position, newNode);
    }

    @Override
    public Iterator<NodeKey> getIterator()
    {
        return super.getIterator();
    }

    //Exposing the list as a list of the super type.
    public ArrayList<NodeKey> getContexts()
    {
        // Returns the inherited list field itself, so changes made through it act on this
        // collection directly.
        return mList;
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
        // Clearing also resets prepared, so whoever refills the list must set it again.
        setPrepared(false);
    }

    //Return the type that makes sense for this object.
    @Override
    public ContextData get(int position)
    {
        return (ContextData)super.get(position);
    }

    //Return the type that makes sense for this object.
    @Override
    public ContextData get(String key)
    {
        return (ContextData)super.get(key);
    }

}
