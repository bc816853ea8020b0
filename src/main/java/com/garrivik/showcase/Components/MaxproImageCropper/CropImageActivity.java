/*
 * Work moves through shared state in a fixed order. onClick launches the camera or the gallery.
 * onActivityResult picks the source Uri and reads the output Uri from the launching intent.
 * writeImage then reads the picture twice, first for its size and then at a reduced size, scales
 * it and writes the JPEG. Every failure goes through finishWithError. The camera's temporary file
 * is the only state kept between these calls, and it survives recreation of the activity through
 * the saved instance state.
 */
package com.garrivik.showcase.Components.MaxproImageCropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.garrivik.showcase.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user take a picture with the camera or pick one from the gallery, then scales it down
 * to fit the requested size (aspect ratio kept) and writes it as JPEG to
 * the output Uri. It finishes with RESULT_OK and the output Uri as data, or with result code 204
 * and the exception in the result. Backing out of the chooser finishes with RESULT_CANCELED and
 * no data; a cancelled camera or gallery returns to the chooser.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

    /**
     * onActivityResult tells the camera and gallery answers apart by these codes and ignores any
     * other request code.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final String STATE_CAMERA_FILE = "camera_file";

    /**
     * Temporary file the camera app writes its picture into. It is null when no capture is pending
     * and is deleted after every handled result.
     */
    private File cameraFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_cropimage);
        findViewById(R.id.btn_cropimage_camera).setOnClickListener(this);
        findViewById(R.id.btn_cropimage_gallery).setOnClickListener(this);
        // The activity can be recreated while the camera app is in front. Without restoring the
        // path here, the camera result would find no file and end with "No image was returned".
        if (savedInstanceState != null && savedInstanceState.getString(STATE_CAMERA_FILE) != null) {
            cameraFile = new File(savedInstanceState.getString(STATE_CAMERA_FILE));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.btn_cropimage_camera) {
                // A second tap on the camera button discards the file left by an earlier capture
                // that never came back.
                if (cameraFile != null) {
                    cameraFile.delete();
                }
                File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
                cameraFile = File.createTempFile("capture_", ".jpg", dir);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its full picture into this file, so the camera result is read
                // from the file and its intent data is not used.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(intent, REQUEST_CAMERA);
            } else if (view.getId() == R.id.btn_cropimage_gallery) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_GALLERY);
            }
        } catch (Exception e) {
            finishWithError(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery returns here without finishing, which leaves the chooser
        // on screen.
        if (resultCode != RESULT_OK || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)) {
            return;
        }
        try {
            Uri source = null;
            if (requestCode == REQUEST_CAMERA && cameraFile != null) {
                source = Uri.fromFile(cameraFile);
            } else if (requestCode == REQUEST_GALLERY && data != null) {
                source = data.getData();
            }
            if (source == null) {
                throw new IOException("No image was returned");
            }
            // This Uri is the one ActivityBuilder.start put into the launching intent.
            Uri output = getIntent().getParcelableExtra(CropImage.EXTRA_OUTPUT_URI);
            if (output == null) {
                throw new IOException("No output Uri was given");
            }
            writeImage(source, output);
            Intent result = new Intent();
            result.setData(output);
            setResult(RESULT_OK, result);
            finish();
        } catch (Exception e) {
            finishWithError(e);
        } finally {
            // Runs on both success and error, after writeImage has fully read the temporary file.
            if (cameraFile != null) {
                cameraFile.delete();
                cameraFile = null;
            }
        }
    }

    /**
     * Ends with result code 204. CropImage.getActivityResult reads the exception back from
     * EXTRA_ERROR.
     */
    private void finishWithError(Exception e) {
        // The caller logs getMessage(), which must not be null.
        Exception error = e.getMessage() != null ? e : new Exception(e.toString(), e);
        Intent result = new Intent();
        result.putExtra(CropImage.EXTRA_ERROR, error);
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        finish();
    }

    private void writeImage(Uri source, Uri output) throws IOException {
        int reqWidth = getIntent().getIntExtra(CropImage.EXTRA_REQUESTED_WIDTH, 0);
        int reqHeight = getIntent().getIntExtra(CropImage.EXTRA_REQUESTED_HEIGHT, 0);
        int quality = getIntent().getIntExtra(CropImage.EXTRA_COMPRESS_QUALITY, 90);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight and returns no bitmap. decode opens a
        // fresh stream for each pass.
        options.inJustDecodeBounds = true;
        decode(source, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("The picture could not be read");
        }
        // Decode at the largest power-of-two reduction that is still not smaller than the target.
        float scale = fitScale(options.outWidth, options.outHeight, reqWidth, reqHeight);
        int sample = 1;
        // For example, a 4000x3000 picture with a 1000x1000 request gives a scale of 0.25. The
        // sample grows to 2 (0.5 <= 1) and then to 4 (1 <= 1), and stops there because 2 > 1. The
        // picture is then decoded at about 1000x750.
        while (scale * sample * 2 <= 1f) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) {
            throw new IOException("The picture could not be read");
        }

        // The scale is recomputed from the decoded bitmap's real size. In the example this gives
        // 1, so no further scaling happens. A decoder that rounds the sample differently still
        // gets scaled down here.
        scale = fitScale(bitmap.getWidth(), bitmap.getHeight(), reqWidth, reqHeight);
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }

        // UploadActivity passes a file:// output Uri.
        OutputStream out = new FileOutputStream(output.getPath());
        // The finally block closes the file even when compress fails or throws.
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("Cannot write " + output);
            }
        } finally {
            out.close();
        }
    }

    /**
     * Factor (at most 1) that makes a width x height picture fit inside reqWidth x reqHeight. A
     * size of 0 means no limit.
     */
    private static float fitScale(int width, int height, int reqWidth, int reqHeight) {
        // A zero or negative value in either dimension turns off resizing completely, even when
        // the other dimension is set.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return 1f;
        }
        return Math.min(1f, Math.min((float) reqWidth / width, (float) reqHeight / height));
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("Cannot open " + source);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
