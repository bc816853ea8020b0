package com.garrivik.showcase.Tableview.model;

/**
 * One column header: (SRID, City) or (SRID, counter name).
 */
public class ColumnHeader {
    private String mData;

    /** The id is the caller's; only the text is shown. */
    public ColumnHeader(String id, String data) {
        this.mData = data;
    }

    public String getmData() {
        return mData;
    }
}
