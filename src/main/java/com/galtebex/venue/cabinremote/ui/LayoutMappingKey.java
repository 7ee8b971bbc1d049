/*
 * A map key made of a layout reference, a widget name and a ViewLocation, built only through the
 * two factory methods. The two-argument factory leaves location at ViewLocation.NEXT. equals and
 * hashCode both cover all three fields and accept null strings, so keys behave consistently in
 * hash-based collections, and two keys that differ only in location are distinct. No setter
 * changes the fields after construction.
 */
package com.galtebex.venue.cabinremote.ui;

import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

public class LayoutMappingKey {
    private String layoutRef;
    private String widgetName;
    /**
     * A null location passed to the three-argument factory is stored as null. It matches only
     * another key whose location is also null.
     */
    private ViewLocation location = ViewLocation.NEXT;

    private LayoutMappingKey(String layoutRef, String widgetName) {
        this.layoutRef = layoutRef;
        this.widgetName = widgetName;
    }

    private LayoutMappingKey(String layoutRef, ViewLocation location, String widgetName) {
        this.layoutRef = layoutRef;
        this.widgetName = widgetName;
        this.location = location;
    }

    public static LayoutMappingKey newInstance(String layoutRef, String widgetName) {
        return new LayoutMappingKey(layoutRef, widgetName);
    }

    public static LayoutMappingKey newInstance(String layoutRef, ViewLocation location, String widgetName) {
        return new LayoutMappingKey(layoutRef, location, widgetName);
    }

    public String getLayoutRef() {
        return layoutRef;
    }

    public String getWidgetName() {
        return widgetName;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash is 31*(31*(31*1 + h(layoutRef)) + h(location)) + h(widgetName), where each null
        // field contributes 0.
        result = prime * result + ((layoutRef == null) ? 0 : layoutRef.hashCode());
        result = prime * result + ((location == null) ? 0 : location.hashCode());
        result = prime * result + ((widgetName == null) ? 0 : widgetName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing classes rather than using instanceof means an instance of a subclass never
        // equals a plain LayoutMappingKey, which keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        LayoutMappingKey other = (LayoutMappingKey) obj;
        if (layoutRef == null) {
            if (other.layoutRef != null)
                return false;
        } else if (!layoutRef.equals(other.layoutRef))
            return false;
        if (location != other.location)
            return false;
        if (widgetName == null) {
            if (other.widgetName != null)
                return false;
        } else if (!widgetName.equals(other.widgetName))
            return false;
        return true;
    }
}
