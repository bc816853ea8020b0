package com.garrivik.showcase.Tableview.model;

/**
 * One table cell. Header-row cells (isHeaderRow) carry the State-City title (isHeaderTitle) or a
 * counter name; data cells carry the showroom name or a counter value such as "3/5" or "-".
 */
public class Cell {
    private String mId;
    private String mData;
    private String mBrandId;
    private String mCompleteCount;
    private boolean mHeaderRow;
    private boolean mHeaderTitle;

    public Cell(String id, String data, String brandId, String completeCount, boolean isHeaderRow, boolean isHeaderTitle) {
        this.mId = id;
        this.mData = data;
        this.mBrandId = brandId;
        this.mCompleteCount = completeCount;
        this.mHeaderRow = isHeaderRow;
        this.mHeaderTitle = isHeaderTitle;
    }

    /** The showroom id (SRID). */
    public String getmId() {
        return mId;
    }

    /** The text shown. */
    public String getmData() {
        return mData;
    }

    /** The counter id, or "" for the first cell of a row. */
    public String getBrandId() {
        return mBrandId;
    }

    /** The row's CompletedCounter. */
    public String getCompleteCount() {
        return mCompleteCount;
    }

    public boolean isHeaderRow() {
        return mHeaderRow;
    }

    public boolean isHeaderTitle() {
        return mHeaderTitle;
    }
}
