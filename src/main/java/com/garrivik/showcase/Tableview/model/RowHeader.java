package com.garrivik.showcase.Tableview.model;

/**
 * One row header: (SRID, City) or (SRID, counter name).
 */
public class RowHeader {
    private String mData;

    /** The id is the caller's; only the text is shown. */
    public RowHeader(String id, String data) {
        this.mData = data;
    }

    public String getmData() {
        return mData;
    }
}
