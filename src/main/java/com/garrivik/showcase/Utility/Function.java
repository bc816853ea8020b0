/*
 * Gathers small helpers around Android services, Gson and file input. The instance methods share
 * one Gson; the static ones need only a Context or a path. Several fall back to a neutral value
 * instead of throwing: an empty string when the package info or a file cannot be read, false when
 * a permission is missing or no network is connected, and 0 for an unknown file type. Permission
 * names, extension lists and the log tag come from Constant.
 */
package com.garrivik.showcase.Utility;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;

import com.garrivik.showcase.Interface.BGRequest;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class Function {
    /**
     * Created once per Function instance and reused by every get101_Values call.
     */
    private Gson gson = new Gson();

    public Function() {
    }

    public void writeLog(String msg) {
        // String.valueOf turns a null message into "null", so Log.d never receives null.
        Log.d(Constant.AppLog, String.valueOf(msg));
    }

    /**
     * One request object of the request_details array that BGTask posts.
     */
    public String get101_Values(String requestName, String[] params, String rid) {
        // Gson serialises the BGRequest fields set here into one JSON object; the JSON names
        // follow that class.
        BGRequest request = new BGRequest();
        request.Request_Name = requestName;
        request.Request_Params = params;
        request.RID = rid;
        return gson.toJson(request);
    }

    /**
     * Asks for every permission of Constant.Permissions that is not granted yet.
     */
    public boolean checkPermission(Activity activity) {
        // Stops at the first permission not yet granted and requests the whole list in one dialog.
        // The false result means the answer arrives later with PERMISSION_REQUEST_CODE. True only
        // when all permissions are already granted, which includes an empty list.
        for (String permission : Constant.Permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, Constant.Permissions, Constant.PERMISSION_REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    public void openUrl(Activity activity, String url) {
        // If no app can handle the URL, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * 1 for an image, 2 for a document, 3 for a pdf, 0 for anything else.
     */
    public int getFileType(String fileName) {
        // With no dot, lastIndexOf gives -1, so the whole name becomes the extension: "Photo.JPG"
        // gives "jpg", "README" gives "readme". A null name throws NullPointerException.
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        // The image list is checked before the document list, so an extension in both counts as an
        // image.
        if (Arrays.asList(Constant.imgExtensions).contains(extension))
            return 1;
        if (Arrays.asList(Constant.docExtensions).contains(extension))
            return 2;
        if (extension.equals(Constant.pdfExtension))
            return 3;
        return 0;
    }

    public String getAppVersionName(Activity activity) {
        try {
            // Flags 0 ask for basic package info only; the versionName comes from the installed
            // package.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public boolean isInternetAvailable(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getAndroidId(Context context) {
        // Static and Context-based, so it works from services and the application as well as from
        // activities.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static Uri getUriToDrawable(Context context, int drawableId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.getResources().getResourcePackageName(drawableId)
                + '/' + context.getResources().getResourceTypeName(drawableId)
                + '/' + context.getResources().getResourceEntryName(drawableId));
    }

    public static String getBase64String(String filePath) {
        try {
            InputStream in = new FileInputStream(filePath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8 KB chunks into memory. The whole file and its Base64 text, about 4/3 the
            // file size, are held at once.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // Base64.DEFAULT pads the output and breaks lines every 76 characters.
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
            // Any read error, including a missing file, yields an empty string.
            return "";
        }
    }
}
