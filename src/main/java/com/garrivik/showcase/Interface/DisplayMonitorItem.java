/*
 * Holds one display-monitor row for a rack: category and brand as text and as ids, a status
 * string, and Approved, Rejected and Pending counts with a date string.
 */
package com.garrivik.showcase.Interface;

public class DisplayMonitorItem {
    public int SDID;
    public String RackName,Category, Brand, Status;
    public int Approved, Rejected, Pending;
    public String Date;
    public int CategoryId, BrandId;

    /**
     * Counts follow status and precede date, and the two ids come last. Positional callers must
     * keep this order.
     */
    public DisplayMonitorItem(int SDID, String rackName, String category, String brand, String status, int approved, int rejected, int pending,
                              String date, int categoryId, int brandId) {
        this.SDID = SDID;
        RackName = rackName;
        Category = category;
        Brand = brand;
        Status = status;
        Approved = approved;
        Rejected = rejected;
        Pending = pending;
        Date = date;
        CategoryId = categoryId;
        BrandId = brandId;
    }
}
