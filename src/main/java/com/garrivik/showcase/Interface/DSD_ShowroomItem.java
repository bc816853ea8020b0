/*
 * Holds one showroom row: type, category and brand as text, plus an Images integer and numeric
 * category and brand ids.
 */
package com.garrivik.showcase.Interface;

public class DSD_ShowroomItem {
    public int ShowromId;
    public String Type, Category, Brand;
    public int Images, CategoryId, BrandId;

    /**
     * The constructor copies each argument as given, without checking it.
     */
    public DSD_ShowroomItem(int showromId, String type, String category, String brand, int images,
                            int categoryId, int brandId) {
        ShowromId = showromId;
        Type = type;
        Category = category;
        Brand = brand;
        Images = images;
        CategoryId = categoryId;
        BrandId = brandId;
    }
}
