/*
 * Holds one detail row for a showroom: names, a type and model type with its numeric id, category
 * and brand ids, a last-modified string and a mode.
 */
package com.garrivik.showcase.Interface;

public class BG_ShowroomDetails {
    public int ID;
    public String Name, BName;
    public int RefId;
    public String Type, ModelType;
    public int ModelTypeId, Category, Brand;
    public String LastModified;
    public int Mode;

    /**
     * BName comes before name here, unlike the field declarations, so callers must pass them in
     * that order.
     */
    public BG_ShowroomDetails(int ID, String BName, String name, int refId, String type, String modelType,
                              int modelTypeId, int category, int brand, String lastModified,
                              int mode) {
        this.ID = ID;
        Name = name;
        this.BName = BName;
        RefId = refId;
        Type = type;
        ModelType = modelType;
        ModelTypeId = modelTypeId;
        Category = category;
        Brand = brand;
        LastModified = lastModified;
        Mode = mode;
    }
}
