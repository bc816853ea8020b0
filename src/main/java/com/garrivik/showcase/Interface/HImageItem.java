/*
 * Describes one image by id, file name, path and Uri, with an isUrl flag stored alongside. Each
 * value is taken as passed.
 */
package com.garrivik.showcase.Interface;

import android.net.Uri;

public class HImageItem {
    public int ID;
    public String FileName, FilePath;
    public boolean isUrl;
    public Uri FileUri;

    public HImageItem(int ID,String fileName, String filePath, boolean isUrl, Uri fileUri) {
        this.ID = ID;
        FileName = fileName;
        FilePath = filePath;
        this.isUrl = isUrl;
        this.FileUri = fileUri;
    }
}
