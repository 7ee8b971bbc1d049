/*
 * NodeList of GenericScreenBase entries with a prepared flag; GenericScreenList searches these
 * lists by key through getGenericScreenBase. Add and remove by node act only on GenericScreenBase
 * instances, getters cast results, and clear resets the flag.
 */
package com.galtebex.venue.cabinremote.ui.data;

import com.galtebex.venue.cabinremote.ui.datatypes.GenericScreenBase;
import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;

public class GenericScreenNodes extends NodeList
{
    private boolean mIsPrepared = false;

    public GenericScreenNodes()
    {
        super();
    }

    //Convenience getters and setters
    public void addGenericScreenBase(NodeKey node)
    {
        // Other node types and null are ignored without error.
        if (node instanceof GenericScreenBase)
            super.add((GenericScreenBase)node);
    }

    public GenericScreenBase getGenericScreenBase(String key)
    {
        // Resolves to NodeList's get(String), since this class overrides only get(int), so the
        // cast is done here.
        return (GenericScreenBase)get(key);
    }

    public boolean removeGenericScreenBase(NodeKey node)
    {
        if (node instanceof GenericScreenBase)
            return super.remove(node);

        return false;
    }

    public GenericScreenBase removeGenericScreenBase(int position) throws ArrayIndexOutOfBoundsException
    {
        // Negative positions yield null instead of reaching NodeList.
        if (position >= 0)
            return (GenericScreenBase)super.remove(position);
        else
            return null;
    }

    public GenericScreenBase updateGenericScreenBase(GenericScreenBase updatedNode) throws ArrayIndexOutOfBoundsException
    {
        // NodeList's return value is discarded and the argument is returned, so callers get back
        // the node they passed in.
        super.update(updatedNode);
        return updatedNode;
    }

    public GenericScreenBase set(int position, GenericScreenBase newNode) throws ArrayIndexOutOfBoundsException
    {
        return (GenericScreenBase)super.set(position, newNode);
    }

    //Return the type that makes sense for this object.
    @Override
    public GenericScreenBase get(int position) throws ArrayIndexOutOfBoundsException
    {
        return (GenericScreenBase)super.get(position);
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

}
