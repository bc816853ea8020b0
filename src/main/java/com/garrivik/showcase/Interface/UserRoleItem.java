/*
 * Holds a user id and name together with the RleName and RleId values passed in.
 */
package com.garrivik.showcase.Interface;

public class UserRoleItem {
    public int Id;
    public String Name,RleName;
    public int RleId;

    public UserRoleItem(int id, String name, String rleName,int rleId) {
        Id = id;
        Name = name;
        RleName = rleName;
        RleId=rleId;
    }
}
