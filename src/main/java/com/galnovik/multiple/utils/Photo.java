package com.galnovik.multiple.utils;

/** A photo file of the album and whether it is selected. */
public class Photo {

    public String path;
    private boolean select;

    public Photo(String path) {
        this.path = path;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
