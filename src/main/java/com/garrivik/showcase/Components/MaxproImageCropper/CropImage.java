package com.garrivik.showcase.Components.MaxproImageCropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Entry point of the image cropper. activity() builds the request, start() opens
 * CropImageActivity, and the caller reads the answer in onActivityResult with
 * getActivityResult(). The answer comes back with request code 203; RESULT_OK carries the output
 * Uri, and result code 204 carries the error.
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_REQUESTED_WIDTH = "CROP_IMAGE_EXTRA_REQUESTED_WIDTH";
    static final String EXTRA_REQUESTED_HEIGHT = "CROP_IMAGE_EXTRA_REQUESTED_HEIGHT";
    static final String EXTRA_COMPRESS_QUALITY = "CROP_IMAGE_EXTRA_COMPRESS_QUALITY";
    static final String EXTRA_OUTPUT_URI = "CROP_IMAGE_EXTRA_OUTPUT_URI";
    static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /**
     * Reads the answer of CropImageActivity. A null intent (the user backed out) gives null.
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        // 0 means the picture is not resized.
        private int requestedWidth = 0;
        private int requestedHeight = 0;
        private int compressQuality = 90;
        private Uri outputUri = null;

        private ActivityBuilder() {
        }

        /** The picture is scaled down, keeping its aspect ratio, to fit inside width x height. */
        public ActivityBuilder setRequestedSize(int width, int height) {
            requestedWidth = width;
            requestedHeight = height;
            return this;
        }

        /** JPEG quality, 0-100. */
        public ActivityBuilder setOutputCompressQuality(int quality) {
            compressQuality = quality;
            return this;
        }

        /** Where the JPEG is written (file:// or content://). */
        public ActivityBuilder setOutputUri(Uri uri) {
            outputUri = uri;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_REQUESTED_WIDTH, requestedWidth);
            intent.putExtra(EXTRA_REQUESTED_HEIGHT, requestedHeight);
            intent.putExtra(EXTRA_COMPRESS_QUALITY, compressQuality);
            intent.putExtra(EXTRA_OUTPUT_URI, outputUri);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The written image, or null on error. */
        public Uri getUri() {
            return uri;
        }

        /** The failure, or null on success. */
        public Exception getError() {
            return error;
        }
    }
}
