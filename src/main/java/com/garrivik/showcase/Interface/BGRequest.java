/*
 * Carries a request name, an id string and string parameters, and a new instance starts with empty
 * values rather than nulls.
 */
package com.garrivik.showcase.Interface;

public class BGRequest {
    public String Request_Name = "";
    public String RID = "";
    public String[] Request_Params;

    public BGRequest() {
        Request_Params=new String[0];
    }
}
