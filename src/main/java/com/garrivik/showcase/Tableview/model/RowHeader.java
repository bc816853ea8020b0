package com.garrivik.showcase.Tableview.model;

/**
 * One row header: (SRID, City) or (SRID, counter name).
 */
public class RowHeader {
    private String mId;
    private String mData;

    public RowHeader(String id, String data) {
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
