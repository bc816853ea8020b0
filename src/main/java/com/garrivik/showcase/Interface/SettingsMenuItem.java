/*
 * Holds one settings menu row: id, name, a LastSynced string and an int image id.
 */
package com.garrivik.showcase.Interface;

public class SettingsMenuItem {
    public int ID;
    public String Name,LastSynced;
    public int ImageId;

    public SettingsMenuItem(int ID, String name, String LastSynced,int ImageId) {
        this.ID = ID;
        Name = name;
        this.LastSynced = LastSynced;
        this.ImageId = ImageId;
    }
}
