/*
 * One row's state in the scene list: its ID, its displayed name, and two flags that
 * SceneListAdapter reads to decide how the row is drawn.
 */
package com.galtebex.venue.cabinremote.ui.widget.bescene;

public class SceneListItem {

    /**
     * isEditable is fixed by the row's position when the list is built. isEditEnabled marks the
     * row currently open for editing, and the adapter sets it only on editable rows.
     */
    private boolean isEditable;
    private String string;
    private boolean isEditEnabled;
    private String Id;

    public SceneListItem() {



    }

    public SceneListItem(String id, String string, boolean isEditable, boolean isEditEnabled){
        this.Id = id;
        this.string = string;
        this.isEditable = isEditable;
        this.isEditEnabled = isEditEnabled;

    }
    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    public boolean isEditEnabled() {
        return isEditEnabled;
    }

    public void setEditEnabled(boolean isEditEnabled) {
        this.isEditEnabled = isEditEnabled;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

}
