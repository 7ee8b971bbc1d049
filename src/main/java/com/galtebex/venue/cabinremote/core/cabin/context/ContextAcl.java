/*
 * Keeps the most recently loaded access control entries, keyed by context id.
 */
package com.galtebex.venue.cabinremote.core.cabin.context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContextAcl {

    private final Map<String, ContextAclEntry> aclMap = new HashMap<>();

    /*package*/ ContextAcl() {
    }

    public boolean isEmpty() {
        return aclMap.isEmpty();
    }

    public void cleanup() {
        aclMap.clear();
    }

    /**
     * Each load replaces all earlier entries. A null list leaves the map empty. When two entries
     * name the same context, the later one wins.
     */
    public void loadList(List<ContextAclEntry> list) {
        aclMap.clear();
        if (list != null) {
            for (ContextAclEntry entry : list) {
                aclMap.put(entry.context, entry);
            }
        }
    }

    public ContextAclEntry getContextAclEntry(String context) {
        return context != null ? aclMap.get(context) : null;
    }

    public Set<String> getContextList() {
        return aclMap.keySet();
    }
}
