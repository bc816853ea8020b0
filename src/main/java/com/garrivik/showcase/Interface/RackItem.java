/*
 * Holds a rack entry's id, name and model, with numeric category and brand values. It is grouped
 * into DetailsUploadItem lists.
 */
package com.garrivik.showcase.Interface;

public class RackItem {
    public int ID;
    public String Name,Model;
    public int Category,Brand;

    public RackItem(int ID, String name, String model, int category, int brand) {
        this.ID = ID;
        Name = name;
        Model = model;
        Category = category;
        Brand = brand;
    }
}
