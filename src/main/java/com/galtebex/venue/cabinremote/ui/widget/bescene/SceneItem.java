/*
 * Scene entry with NAME and ID strings, ordered by the ID read as an integer.
 */
package com.galtebex.venue.cabinremote.ui.widget.bescene;

public class SceneItem implements Comparable<SceneItem> {

    private String NAME;
    private String ID;

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    @Override
    public int compareTo( SceneItem obj) {

            // Both IDs are parsed on each comparison, so a null or non-numeric ID throws
            // NumberFormatException during sorting.
            return Integer.parseInt(this.ID) - Integer.parseInt(obj.getID());

    }
}
