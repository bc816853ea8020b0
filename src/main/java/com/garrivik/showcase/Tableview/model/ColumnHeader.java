package com.garrivik.showcase.Tableview.model;

/**
 * One column header: (SRID, City) or (SRID, counter name).
 */
public class ColumnHeader {
    private String mId;
    private String mData;

    public ColumnHeader(String id, String data) {
        this.mId = id;
        this.mData = data;
    }

    public String getmId() {
        return mId;
    }

    public String getmData() {
        return mData;
    }
}
