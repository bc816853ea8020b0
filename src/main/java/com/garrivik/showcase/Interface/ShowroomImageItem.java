/*
 * Describes one showroom file by id, name, path and Uri, with isUrl and isImage flags.
 */
package com.garrivik.showcase.Interface;

import android.net.Uri;

public class ShowroomImageItem {
    public int ID;
    public String FileName, FilePath;
    public boolean isUrl,isImage;
    public Uri FileUri;

    /**
     * The parameter url sets isUrl, and isImage comes last, after fileUri, so both booleans must
     * be passed in this order.
     */
    public ShowroomImageItem(int ID,String fileName, String filePath, boolean url, Uri fileUri,boolean isImage) {
        this.ID = ID;
        FileName = fileName;
        FilePath = filePath;
        this.isUrl = url;
        this.FileUri = fileUri;
        this.isImage=isImage;
    }
}
