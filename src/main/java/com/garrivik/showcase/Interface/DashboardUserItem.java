/*
 * Holds one dashboard row per SRID: location text (state, city, showroom name), three role-named
 * strings, Completed and Total counts, and a type name with its TypeIDS number.
 */
package com.garrivik.showcase.Interface;

public class DashboardUserItem {
    public int SRID;
    public String State, City, ShowromName,
            ASM, ARSM, RSM;
    public int Completed, Total;
    public String TypeName;
    public int TypeIDS;

    /**
     * Each argument is stored as passed. Completed is not checked against Total, so any pair of
     * ints is accepted.
     */
    public DashboardUserItem(int SRID, String state, String city, String showromName,
                             String ASM, String ARSM, String RSM, int completed,
                             int total, String typeName, int typeIDS) {
        this.SRID = SRID;
        State = state;
        City = city;
        ShowromName = showromName;
        this.ASM = ASM;
        this.ARSM = ARSM;
        this.RSM = RSM;
        Completed = completed;
        Total = total;
        TypeName = typeName;
        TypeIDS = typeIDS;
    }
}
