/*
 * Groups RackItem entries under an id and a title for one upload section.
 */
package com.garrivik.showcase.Interface;

import java.util.ArrayList;

public class DetailsUploadItem {
    public int ID;
    public String Title;
    public ArrayList<RackItem> Listitems;

    public DetailsUploadItem(int ID, String title, ArrayList<RackItem> listitems) {
        this.ID = ID;
        Title = title;
        // The list is stored by reference, so later changes the caller makes to it show up here.
        Listitems = listitems;
    }
}
