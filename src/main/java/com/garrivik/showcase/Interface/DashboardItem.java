/*
 * Holds a named entry with Completed and Total counts and two colour strings. The constructor
 * copies each argument unchanged, so no ratio or range check is applied.
 */
package com.garrivik.showcase.Interface;

public class DashboardItem {
    public int ID;
    public String Name;
    public int Completed, Total;
    public String FirstColor, SecondColor;

    public DashboardItem(int ID, String name, int completed, int total, String firstColor, String secondColor) {
        this.ID = ID;
        Name = name;
        Completed = completed;
        Total = total;
        FirstColor = firstColor;
        SecondColor = secondColor;
    }
}
