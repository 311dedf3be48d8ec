package com.dalrolio.wa_statussaver;

/**
 * One status or saved file in a grid: its path and name, and whether it is checked in a selection.
 */
public class ItemListModel {

    public String path;
    private String name;
    public boolean isChecked;

    public ItemListModel(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    /**
     * Identifies the file: the same path always gives the same id.
     */
    public int getId() {
        return path.hashCode();
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean getchecked() {
        return isChecked;
    }
}
