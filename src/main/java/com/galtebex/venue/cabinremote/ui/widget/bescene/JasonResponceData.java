/*
 * Plain holder that pairs a list of scene items, STATUS, with an integer control id, CTLID,
 * through getters and setters.
 */
package com.galtebex.venue.cabinremote.ui.widget.bescene;

import java.util.List;

public class JasonResponceData {

    private List<SceneItem> STATUS;
    private int CTLID;

    public List<SceneItem> getSTATUS() {
        return STATUS;
    }

    public void setSTATUS( List<SceneItem> STATUS ){
        this.STATUS = STATUS;
    }

    public int getCTLID() {
        return CTLID;
    }

    public void setCTLID(int CTLID) {
        this.CTLID = CTLID;
    }
}
