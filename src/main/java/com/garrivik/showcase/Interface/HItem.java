/*
 * Holds an id, a name and a mode, as used in UploadItem lists.
 */
package com.garrivik.showcase.Interface;

public class HItem {
    public int ID;
    public String Name;
    public int Mode;

    public HItem(int ID, String name, int mode) {
        this.ID = ID;
        Name = name;
        Mode = mode;
    }
}
