/*
 * Holds one showroom's location (state, city, name) with its NoOfCounter value and type id, all
 * copied from the constructor.
 */
package com.garrivik.showcase.Interface;

public class RegionItem {
    public int ShowromId;
    public String State, City, ShowromName;
    public int NoOfCounter, TypeId;

    public RegionItem(int showromId, String state, String city, String showromName, int NoOfCounter, int typeId) {
        ShowromId = showromId;
        State = state;
        City = city;
        ShowromName = showromName;
        this.NoOfCounter = NoOfCounter;
        TypeId = typeId;
    }
}
