/*
 * Pairs an edited entity of any type with the string passed as sqno, both replaceable after
 * construction; nothing is checked, so either may be null.
 */
package com.nokia.themeapp.creationview.editingarea.main;

public class EditingAreaDataObject {
    private Object editedEntity = null;
    private String themeGraphicSqno = null;

    public EditingAreaDataObject(Object object, String sqno){
        this.editedEntity = object;
        this.themeGraphicSqno = sqno;
    }
    
    public Object getEditedEntity() {
        return editedEntity;
    }

    public void setEditedEntity(Object editedEntity) {
        this.editedEntity = editedEntity;
    }

    public String getThemeGraphicSqno() {
        return themeGraphicSqno;
    }

    public void setThemeGraphicSqno(String themeGraphicSqno) {
        this.themeGraphicSqno = themeGraphicSqno;
    }

}
