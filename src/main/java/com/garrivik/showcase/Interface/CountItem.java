/*
 * Holds three strings (an id, a name and content), each set by the constructor.
 */
package com.garrivik.showcase.Interface;

public class CountItem {
    public String ID;
    public String Name, Content;

    public CountItem(String ID, String name, String Content) {
        this.ID = ID;
        Name = name;
        this.Content = Content;
    }
}
