/*
 * Groups HItem entries under an id and title. The list is stored by reference, not copied.
 */
package com.garrivik.showcase.Interface;

import java.util.ArrayList;

public class UploadItem {
    public int ID;
    public String Title;
    public ArrayList<HItem> Listitems;

    public UploadItem(int ID, String title, ArrayList<HItem> listitems) {
        this.ID = ID;
        Title = title;
        Listitems = listitems;
    }
}
