package com.garrivik.showcase.Utility;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.util.LruCache;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.garrivik.showcase.Interface.SearchItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class AppController extends Application {
    /**
     * Names a server (e.g. "http://127.0.0.1:8765") that gets every request instead of the host
     * written in the code, keeping the path and query. Unset, requests go where the code says.
     */
    public static final String BACKEND_PROPERTY = "showcase.backend";

    private static AppController mInstance;
    public static ArrayList<SearchItem> mst_searchItem = new ArrayList<>();
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any getInstance call, since getInstance returns this static field
        // unchanged.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Created on first call and then reused. The application context keeps the queue from
            // holding on to an activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    // Runs for each request as it executes, so a backend property set after the
                    // queue exists still takes effect.
                    return rewriteToBackend(originalUrl);
                }
            }) {
                // Photos taken on this device are shown by their file:// URL, answered from the file.
                @Override
                public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
                    // Checked before super, so file URLs never reach the rewriter or an HTTP
                    // connection.
                    if (!request.getUrl().startsWith("file://"))
                        return super.executeRequest(request, additionalHeaders);
                    File file = new File(Uri.parse(request.getUrl()).getPath());
                    // Replies with status 200, no headers and the file size as the content length.
                    // A missing file makes FileInputStream throw FileNotFoundException, which
                    // surfaces as the declared IOException.
                    return new HttpResponse(200, Collections.<Header>emptyList(), (int) file.length(), new FileInputStream(file));
                }
            });
        }
        return mRequestQueue;
    }

    static String rewriteToBackend(String url) {
        // The property is read on every call. When it is null or empty, or the URL is not http(s)
        // (matched case-insensitively), the URL is returned unchanged.
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (backend == null || backend.isEmpty() || !url.matches("(?i)https?://.*"))
            return url;
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return backend.replaceAll("/+$", "") + (pathStart < 0 ? "/" : url.substring(pathStart));
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // With LruCache's default size of one per entry, this keeps at most 20 bitmaps
                // keyed by URL and evicts the least recently used.
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The tag lets RequestQueue.cancelAll(tag) cancel every request added under it.
        req.setTag(tag);
        getRequestQueue().add(req);
    }

    /**
     * Masters are read from SQLite whenever a screen needs them, so no copy is kept here.
     */
    public void doRefreshData() {
    }
}
