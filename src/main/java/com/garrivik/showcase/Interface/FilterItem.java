/*
 * Holds a named filter option with an ID, a mode and an optional reference id.
 */
package com.garrivik.showcase.Interface;

public class FilterItem {
    /**
     * RefId starts at 0 and keeps that value when the three-argument constructor is used.
     */
    public int ID, RefId = 0;
    public String Name;
    public int Mode;

    public FilterItem(int ID, String name, int Mode) {
        this.ID = ID;
        Name = name;
        this.Mode = Mode;
    }


    public FilterItem(int ID, String name, int refId, int Mode) {
        this.ID = ID;
        Name = name;
        RefId = refId;
        this.Mode = Mode;
    }
}
