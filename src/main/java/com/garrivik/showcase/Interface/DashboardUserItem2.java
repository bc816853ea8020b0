/*
 * String-typed counterpart of a dashboard user row. Ids and both counters are kept as text, and it
 * carries a list of CountItem entries for per-item breakdowns.
 */
package com.garrivik.showcase.Interface;

import java.util.ArrayList;

public class DashboardUserItem2 {
    public String SRID;
    public String State, City, ShowromName,
            ASM, ARSM, RSM, CompletedCounter, TotalCounter;
    public ArrayList<CountItem> CountItems;

    public DashboardUserItem2(String SRID, String state, String city, String showromName, String ASM,
                              String ARSM, String RSM, String CompletedCounter, String totalCounter,
                              ArrayList<CountItem> countItems) {
        // The list created here is replaced by countItems at the end of the constructor. The field
        // therefore holds exactly what the caller passed, including null, and shares that list by
        // reference.
        CountItems = new ArrayList<>();
        this.SRID = SRID;
        State = state;
        City = city;
        ShowromName = showromName;
        this.ASM = ASM;
        this.ARSM = ARSM;
        this.RSM = RSM;
        this.CompletedCounter = CompletedCounter;
        TotalCounter = totalCounter;
        CountItems = countItems;
    }
}
