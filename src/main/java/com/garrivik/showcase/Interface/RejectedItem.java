/*
 * Holds one rejected showroom entry: the showroom's id and name, five paired id and name fields, a
 * reference id, a picture string and an SDetailId.
 */
package com.garrivik.showcase.Interface;

public class RejectedItem {
    public int ShowroomId;
    public String Showroom;
    public int TypeId, ModelId, PositionId, CategoryId, BrandId;
    public String Type, Model, Position, Category, Brand;
    public int RefId;
    public String Picture;
    public int SDetailId;

    /**
     * Arguments come in groups: the five ids, then the five matching names in the same order
     * (type, model, position, category, brand), then refId, picture and SDetailId.
     */
    public RejectedItem(int showroomId, String showroom, int typeId, int modelId, int positionId,
                        int categoryId, int brandId, String type, String model, String position,
                        String category, String brand, int refId, String picture, int SDetailId) {
        ShowroomId = showroomId;
        Showroom = showroom;
        TypeId = typeId;
        ModelId = modelId;
        PositionId = positionId;
        CategoryId = categoryId;
        BrandId = brandId;
        Type = type;
        Model = model;
        Position = position;
        Category = category;
        Brand = brand;
        RefId = refId;
        Picture = picture;
        this.SDetailId = SDetailId;
    }
}
