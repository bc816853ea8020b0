/*
 * Holds a search hit: its ID, showroom and rack names, and a Photos integer given last to the
 * constructor.
 */
package com.garrivik.showcase.Interface;

public class SearchItem {
    public int ID,Photos;
    public String ShowromName,RackName;

    public SearchItem(int ID, String ShowromName, String RackName, int photos) {
        this.ID = ID;
        this.ShowromName = ShowromName;
        this.RackName = RackName;
        Photos = photos;
    }
}
