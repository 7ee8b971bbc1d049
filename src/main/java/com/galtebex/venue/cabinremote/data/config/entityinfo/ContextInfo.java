/*
 * Holds one context bean plus a selected sub-context; every getter reads straight through to the
 * bean rather than copying its values, and the selection changes only through setActiveSubContext.
 */
package com.galtebex.venue.cabinremote.data.config.entityinfo;

import com.galtebex.venue.cabinremote.core.exception.ContextException;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;

import java.util.List;

/**
 * Wraps one configured context (a zone or a seat) and the sub-context (role) active in it. No
 * sub-context is active until one is set.
 */
public class ContextInfo extends AbstractEntityInfo {
    private final Remoteconfiguration2.ContextList.Context mContext;
    private Remoteconfiguration2.ContextList.Context.SubContextList.SubContext mActiveSubContext = null;

    public ContextInfo(Remoteconfiguration2.ContextList.Context context) {
        this.mContext = context;
    }

    @Override
    public String getId() {
        return this.mContext.getId();
    }

    public String getLabel() {
        return this.mContext.getLabel();
    }

    public String getType() {
        return this.mContext.getType();
    }

    public String getGuiPlanRef() {
        return this.mContext.getGuiPlanRef();
    }

    /**
     * Null when the context has no sub-context list.
     */
    public List<Remoteconfiguration2.ContextList.Context.SubContextList.SubContext> getSubContextList() {
        // The list element is optional in the bean, so its absence is passed on as null rather
        // than as an empty list; hasSubContext treats both alike.
        if (this.mContext.getSubContextList() == null) {
            return null;
        }
        return this.mContext.getSubContextList().getSubContext();
    }

    public boolean hasSubContext() {
        List<Remoteconfiguration2.ContextList.Context.SubContextList.SubContext> list = getSubContextList();
        return list != null && !list.isEmpty();
    }

    public Remoteconfiguration2.ContextList.Context.SubContextList.SubContext getActiveSubContext() {
        return this.mActiveSubContext;
    }

    /**
     * @throws ContextException when the context has no sub-context of that id
     */
    public void setActiveSubContext(String subContextId) throws ContextException {
        // Searches the sub-contexts in configuration order and keeps the first whose id equals the
        // argument; a null argument never matches.
        if (hasSubContext()) {
            for (Remoteconfiguration2.ContextList.Context.SubContextList.SubContext subContext : getSubContextList()) {
                if (subContext.getId().equals(subContextId)) {
                    this.mActiveSubContext = subContext;
                    return;
                }
            }
        }
        // Reached for no match and for a context without sub-contexts; the active sub-context then
        // keeps its previous value.
        throw new ContextException("Unknown SubContext " + subContextId + " for the context: " + getId());
    }
}
