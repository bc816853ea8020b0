/*
 * Holds an integer id, a name, a title and a double value, and the constructor takes the value
 * last.
 */
package com.garrivik.showcase.Interface;

public class CategoryItem {
    public int ID;
    public double Value;
    public String Name, Title;

    public CategoryItem(int ID, String name, String title, double value) {
        this.ID = ID;
        Name = name;
        Title = title;
        Value = value;
    }
}
