/*
 * Holds one picture record: date, category, brand, statuses, user name, remarks, branch, rack
 * name, a pictures string and two ids.
 */
package com.garrivik.showcase.Interface;

public class PictureItem {
    public String Date,Category, Brand, Status;
    public String Pictures;
    public String RackStatus, UserName;
    public String Remarks,Branch,RackName;
    public int SrId;
    public int ID;

    /**
     * Parameter order differs from field order: rackStatus and userName come before pictures and
     * status, and srId is last, so positional arguments must follow this list.
     */
    public PictureItem(int ID, String date, String category, String brand, String rackStatus, String userName,
                       String pictures, String status,
                       String remarks, String branch, String rackName, int srId) {
        this.ID = ID;
        Date = date;
        Category = category;
        Status = status;
        Brand = brand;
        Pictures = pictures;
        Status = status;
        RackStatus = rackStatus;
        UserName=userName;
        Remarks=remarks;
        Branch=branch;
        RackName=rackName;
        SrId=srId;
    }

}
