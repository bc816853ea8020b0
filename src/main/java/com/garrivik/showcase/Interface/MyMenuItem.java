/*
 * Ties a menu entry id and name to two int image values, one for selected and one for not-selected
 * state. It also holds the support-library Fragment the entry carries.
 */
package com.garrivik.showcase.Interface;

import android.support.v4.app.Fragment;

public class MyMenuItem {
    public int ID;
    public String Name;
    public int SelectedImage, NotSelectedImage;
    public Fragment CFragment;

    public MyMenuItem(int ID, String name, int selectedImage,
                      int notSelectedImage, Fragment CFragment) {
        this.ID = ID;
        Name = name;
        SelectedImage = selectedImage;
        NotSelectedImage = notSelectedImage;
        this.CFragment = CFragment;
    }
}
