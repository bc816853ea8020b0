/*
 * Robolectric tests cover the upload tab, the rack upload screen, the UploadFragment and the
 * detailed view, each run after signing in. They use the ShowroomTestCase helpers: openTab selects
 * a bottom tab, pick taps an entry in the showing pick dialog, and row and column read
 * RecyclerView rows after idling the main looper. Each photo is made by writing a JPEG to the
 * cache and passing it through the real CropImageActivity, whose result is handed back to the
 * upload screen. Sent uploads are checked against the backend's recorded uploads and stored
 * picture bytes. The racks helper turns each group of the upload tab into one line of text and
 * reads the uploaded mark from the cell's background colour.
 */
package com.garrivik.showcase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.volley.Request;
import com.garrivik.showcase.Activity.DetailedViewActivity;
import com.garrivik.showcase.Activity.MainActivity;
import com.garrivik.showcase.Activity.UploadActivity;
import com.garrivik.showcase.Components.MaxproImageCropper.CropImageActivity;
import com.garrivik.showcase.Fragment.DetailsUploadFragment;
import com.garrivik.showcase.Fragment.HomeFragment;
import com.garrivik.showcase.Fragment.UploadFragment;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.Constant;
import com.garrivik.showcase.Utility.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UploadTest extends ShowroomTestCase {

    @Test
    public void uploadTabGroupsTheShowroomsRacksAndOpensARack() throws Exception {
        // The racks of the shown showroom uploaded today are marked, at first and after a pick.
        MainActivity main = openMain("admin", "admin123");
        // openTab returns the fragment; its view holds both the showroom name and the list of rack
        // groups.
        View root = openTab(main, "Upload", DetailsUploadFragment.class).getView();
        RecyclerView groups = root.findViewById(R.id.rcv_rackitem);
        assertEquals("Connaught Place", text(root, R.id.txt_branchname));
        assertEquals(Arrays.asList("End Cap: Soundbar End (Premium)", "Gondola: Fridge Aisle (Standard)",
                "Wall Bay: TV Wall A (Premium) uploaded, TV Wall B (Standard)"), racks(groups));

        // Tapping the showroom name opens the pick dialog, and picking another showroom rebuilds
        // the groups from that showroom's racks.
        root.findViewById(R.id.txt_branchname).performClick();
        pick("Sector 17");
        assertEquals("Sector 17", text(root, R.id.txt_branchname));
        assertEquals(Arrays.asList("Gondola: Cooling Zone (Standard)", "Wall Bay: TV Wall (Premium) uploaded"), racks(groups));

        // After the pick, group 0 rack 0 is Cooling Zone, so the intent carries that rack's ids.
        rack(groups, 0, 0).performClick();
        Intent upload = shadowOf(main).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
        // The extras are compared as one list so that a failure shows every value at once; RefID
        // is a string extra, not an int.
        assertEquals(Arrays.<Object>asList("Sector 17", 2, 202, "Cooling Zone", 2, 3, "0"), Arrays.<Object>asList(
                upload.getStringExtra("ShowroomName"), upload.getIntExtra("ShowroomID", 0), upload.getIntExtra("RackID", 0),
                upload.getStringExtra("RackName"), upload.getIntExtra("CategoryID", 0), upload.getIntExtra("BrandID", 0),
                upload.getStringExtra("RefID")));
    }

    @Test
    public void rackUploadSendsTheDetailsThenEachPhotoAndMarksTheRack() throws Exception {
        MainActivity main = openMain("admin", "admin123");
        RecyclerView groups = openTab(main, "Upload", DetailsUploadFragment.class).getView().findViewById(R.id.rcv_rackitem);
        rack(groups, 0, 0).performClick();
        // The intent that the tap started is run through start, so the upload screen receives the
        // rack's extras.
        final UploadActivity upload = start(UploadActivity.class, shadowOf(main).getNextStartedActivity());
        // The rack name, category and sub category fields are filled in from the rack's own values
        // before anything is picked.
        assertEquals(Arrays.asList("Soundbar End", "Audio", "Orion"), Arrays.asList(text(upload, R.id.edt_rackname),
                text(upload, R.id.edt_categories), text(upload, R.id.edt_subcategories)));
        // Each of the three fields is changed through its own pick dialog.
        upload.findViewById(R.id.edt_categories).performClick();
        pick("Televisions");
        upload.findViewById(R.id.edt_subcategories).performClick();
        pick("Kelvo");
        upload.findViewById(R.id.edt_status).performClick();
        pick("Needs Attention");
        ((EditText) upload.findViewById(R.id.edt_remarks)).setText("Price tags missing");

        File picture = picture();
        // Every tap on the photo button starts the cropper, so one picture file is cropped three
        // times to give three photos.
        for (int i = 0; i < 3; i++)
            crop(upload, upload.findViewById(R.id.img_photo_upload), picture);
        RecyclerView photos = upload.findViewById(R.id.rcv_images);
        // Photo names are the rack name followed by a three-digit count that starts at 001.
        assertEquals(Arrays.asList("Soundbar End - 001", "Soundbar End - 002", "Soundbar End - 003"), column(photos, R.id.txt_imagename));
        // The photo shows in the strip, read from its file and scaled to the 80px thumbnail.
        final ImageView shown = row(photos, 0).findViewById(R.id.img_image);
        // Each poll idles the looper first, so any work posted to the main thread can set the
        // thumbnail between checks.
        waitUntil(() -> {
            idle();
            return shown.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) shown.getDrawable()).getBitmap() != null;
        });
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // The 581x775 cropped photo scaled to 80 pixels wide keeps its aspect ratio: 775 × 80 /
        // 581 ≈ 106.7, which comes out as 106.
        assertEquals(Arrays.asList(80, 106), Arrays.asList(bitmap.getWidth(), bitmap.getHeight()));

        // The menu of a photo views it, retakes it, or deletes it.
        menu(photos, 0, R.id.mnu_view);
        Intent view = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        String first = view.getData().getLastPathSegment();
        assertEquals(Uri.fromFile(new File(Constant.DIR_IMAGE, first)), view.getData());
        assertTrue(first.startsWith("Soundbar End_1_"));
        // Retake starts the cropper itself, so crop is called with no trigger.
        menu(photos, 1, R.id.mnu_retake);
        crop(upload, null, picture);
        // After the delete the remaining names are not renumbered, because the retaken photo keeps
        // its place as 002.
        menu(photos, 2, R.id.mnu_delete);
        assertEquals(Arrays.asList("Soundbar End - 001", "Soundbar End - 002"), column(photos, R.id.txt_imagename));

        upload.findViewById(R.id.btn_upload).performClick();
        waitUntil(upload::isFinishing);
        // The screen finishes with result code 1211 once the upload completes.
        assertEquals(1211, shadowOf(upload).getResultCode());

        // One record per photo left, the retaken one under its new name, and each photo's bytes.
        List<BackendServer.Upload> added = server.uploads().subList(9, server.uploads().size());
        assertEquals(2, added.size());
        assertEquals(first, added.get(0).picture);
        // The retake was the fourth crop, so its file name carries 4 where the first photo's
        // carries 1.
        assertTrue(added.get(1).picture.startsWith("Soundbar End_4_"));
        for (BackendServer.Upload record : added) {
            // Both records carry the same rack, showroom, category, brand, status and user ids.
            assertEquals(Arrays.asList(104, 1, 1, 3, 2, 101), Arrays.asList(record.rackId, record.showroomId,
                    record.categoryId, record.brandId, record.rackStatusId, record.userId));
            assertEquals("Pending", record.status);
            assertEquals("Price tags missing", record.remarks);
            // The bytes the server received equal the local file, so the file is sent unchanged.
            assertArrayEquals(Files.readAllBytes(new File(Constant.DIR_IMAGE, record.picture).toPath()),
                    server.uploadedPicture(1, record.picture));
            // The cropper scaled the 1200x1600 picture to fit 581x1032.
            BufferedImage sent = ImageIO.read(new ByteArrayInputStream(server.uploadedPicture(1, record.picture)));
            // Scaling 1200x1600 by 581/1200 gives a height of 1600 × 581 / 1200 ≈ 774.7, which
            // becomes 775 and fits inside 1032.
            assertEquals(Arrays.asList(581, 775), Arrays.asList(sent.getWidth(), sent.getHeight()));
        }

        // Back on the upload tab the rack shows as uploaded today.
        openTab(main, "Home", HomeFragment.class);
        // Switching to Home and back makes the Upload tab build its groups again, so they reflect
        // the new upload.
        groups = openTab(main, "Upload", DetailsUploadFragment.class).getView().findViewById(R.id.rcv_rackitem);
        assertEquals("End Cap: Soundbar End (Premium) uploaded", racks(groups).get(0));
    }

    @Test
    public void uploadChecksEachFieldAndAPhotoBeforeSendingAnything() throws Exception {
        signIn("admin", "admin123");
        // Only the rack id and name are given, so the category, sub category and status fields
        // start empty.
        Intent intent = new Intent(app, UploadActivity.class).putExtra("RackID", 201).putExtra("RackName", "TV Wall");
        UploadActivity upload = start(UploadActivity.class, intent);
        final List<Request<?>> sent = new ArrayList<>();
        // The listener records every request event on the app's queue, so the final empty-list
        // check proves that validation sent nothing.
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> sent.add(request));
        View send = upload.findViewById(R.id.btn_upload);
        send.performClick();
        assertEquals("Ensure valid category!", snackbarText(upload));
        upload.findViewById(R.id.edt_categories).performClick();
        pick("Televisions");
        send.performClick();
        assertEquals("Ensure valid sub category!", snackbarText(upload));
        upload.findViewById(R.id.edt_subcategories).performClick();
        pick("Zenix");
        send.performClick();
        assertEquals("Ensure valid status!", snackbarText(upload));
        upload.findViewById(R.id.edt_status).performClick();
        pick("Good");
        send.performClick();
        assertEquals("Ensure valid remarks!", snackbarText(upload));
        ((EditText) upload.findViewById(R.id.edt_remarks)).setText(" ");
        send.performClick();
        assertEquals("You should upload minimum one image!", snackbarText(upload));
        assertEquals(Collections.emptyList(), sent);
        assertFalse(upload.isFinishing());
    }

    @Test
    public void uploadFragmentListsRacksByTypeAndOpensUpload() throws Exception {
        MainActivity main = openMain("admin", "admin123");
        // The rack ids are set to an empty JSON array before the fragment is created.
        new Session(app).setRackIds("[]");
        UploadFragment fragment = new UploadFragment();
        // commitNow adds the fragment synchronously, so its view is ready on the next line.
        main.getSupportFragmentManager().beginTransaction().add(R.id.lay_root, fragment).commitNow();
        View root = fragment.getView();
        assertEquals("Connaught Place", text(root, R.id.txt_branchname));
        RecyclerView groups = root.findViewById(R.id.rcv_rackitem);
        assertEquals(Arrays.asList("End Cap", "Gondola", "Wall Bay"), column(groups, R.id.txt_title));
        List<List<String>> racks = new ArrayList<>();
        for (int i = 0; i < 3; i++)
            racks.add(column((RecyclerView) row(groups, i).findViewById(R.id.rcv_rackitem), R.id.txt_hitem));
        assertEquals(Arrays.asList(Arrays.asList("Soundbar End"), Arrays.asList("Fridge Aisle"), Arrays.asList("TV Wall A", "TV Wall B")), racks);
        // Both racks are shown as not uploaded, each on a background of its own.
        RecyclerView walls = (RecyclerView) row(groups, 2).findViewById(R.id.rcv_rackitem);
        // The two backgrounds are distinct instances, so recolouring one rack cannot change the
        // other.
        assertNotSame(row(walls, 0).findViewById(R.id.txt_hitem).getBackground(), row(walls, 1).findViewById(R.id.txt_hitem).getBackground());

        // Tapping the second wall rack starts the upload screen with that rack's id and name.
        row((RecyclerView) row(groups, 2).findViewById(R.id.rcv_rackitem), 1).findViewById(R.id.txt_hitem).performClick();
        Intent upload = shadowOf(main).getNextStartedActivity();
        assertEquals(Arrays.<Object>asList(UploadActivity.class.getName(), 102, "TV Wall B"), Arrays.<Object>asList(
                upload.getComponent().getClassName(), upload.getIntExtra("RackID", 0), upload.getStringExtra("RackName")));

        // Another showroom's pick lists its own racks alone.
        root.findViewById(R.id.txt_branchname).performClick();
        // After the pick, Sector 17 has no End Cap group, so only two groups are listed.
        pick("Sector 17");
        assertEquals(Arrays.asList("Gondola", "Wall Bay"), column(groups, R.id.txt_title));
        assertEquals(Arrays.asList("Cooling Zone"), column((RecyclerView) row(groups, 0).findViewById(R.id.rcv_rackitem), R.id.txt_hitem));
    }

    @Test
    public void detailedViewShowsOneRacksDetailsAndPictures() throws Exception {
        signIn("admin", "admin123");
        new Session(app).setShowroomId(1);
        final DetailedViewActivity detail = start(DetailedViewActivity.class, new Intent(app, DetailedViewActivity.class).putExtra("RackID", 101));
        final RecyclerView pictures = detail.findViewById(R.id.rcv_uploadedimages);
        // Waits until the picture list has an adapter before reading any field.
        waitUntil(() -> pictures.getAdapter() != null);
        // The newest picture's details, top to bottom as the screen lists them.
        ViewGroup fields = (ViewGroup) detail.findViewById(R.id.txt_branchname).getParent();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < fields.getChildCount(); i++)
            if (fields.getChildAt(i) instanceof TextView)
                shown.add(((TextView) fields.getChildAt(i)).getText().toString());
        // daysAgo(0) is today's date in Constant.sqldateformat.
        assertEquals(Arrays.asList("Connaught Place", "TV Wall A", "Orion", "Televisions", "Pending", daysAgo(0), "10:15:00",
                "Front display complete"), shown);
        assertEquals(2, pictures.getAdapter().getItemCount());
        // The image view's URL is read through reflection from its mUrl field. It joins the image
        // base, the showroom folder 1 and the file name, with the space encoded as %20.
        assertEquals("https://app.showroom.example/showcase/API/images//1/TV%20Wall%20A_1_101500.jpg",
                ReflectionHelpers.getField(row(pictures, 1).findViewById(R.id.img_image), "mUrl"));
    }

    /** "type: rack (model) [uploaded], ..." for every group of the upload tab. */
    private List<String> racks(RecyclerView groups) {
        List<String> out = new ArrayList<>();
        // A rack counts as uploaded when its cell is drawn in the success colour.
        int uploaded = app.getResources().getColor(R.color.success);
        for (int g = 0; g < groups.getAdapter().getItemCount(); g++) {
            View group = row(groups, g);
            GridView grid = group.findViewById(R.id.grv_rackitem);
            StringBuilder line = new StringBuilder(text(group, R.id.txt_title) + ":");
            // GridView.getChildAt counts only laid-out children, so only racks that are on screen
            // are listed.
            for (int r = 0; r < grid.getChildCount(); r++) {
                View rack = grid.getChildAt(r).findViewById(R.id.lay_base);
                // getCurrent picks the drawable for the current state, whose GradientDrawable
                // colour is then compared with the success colour.
                boolean marked = ((GradientDrawable) rack.getBackground().getCurrent()).getColor().getDefaultColor() == uploaded;
                // The first rack follows the colon after a space and the others after commas, for
                // example "Wall Bay: TV Wall A (Premium) uploaded, TV Wall B (Standard)".
                line.append(r > 0 ? ", " : " ").append(text(rack, R.id.txt_rackname)).append(" (").append(text(rack, R.id.txt_modelname))
                        .append(")").append(marked ? " uploaded" : "");
            }
            out.add(line.toString());
        }
        return out;
    }

    private static View rack(RecyclerView groups, int group, int rack) {
        // Returns the lay_base view of the rack cell at that index in the group's grid, which is
        // the view that takes the tap.
        return ((GridView) row(groups, group).findViewById(R.id.grv_rackitem)).getChildAt(rack).findViewById(R.id.lay_base);
    }

    /** A camera-sized JPEG the gallery hands back. */
    private File picture() throws Exception {
        // The pixel values vary across the image, so encoding and cropping work on real content.
        // Red is x/5 and green is y/7, at most 239 and 228, so neither value spills into the next
        // colour channel.
        BufferedImage image = new BufferedImage(1200, 1600, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 1200; x++)
            for (int y = 0; y < 1600; y++)
                image.setRGB(x, y, (x / 5) << 16 | (y / 7) << 8);
        // The file is written to the app's cache directory, and the cropper's gallery result later
        // points at it through a file URI.
        File file = new File(app.getCacheDir(), "gallery.jpg");
        ImageIO.write(image, "jpeg", file);
        return file;
    }

    /**
     * Taps the view that starts the cropper (null when the app already started it), picks the
     * picture in the cropper's gallery and hands the cropper's answer back to the upload screen.
     */
    private static void crop(UploadActivity upload, View trigger, File picture) {
        // SplashActivity makes this folder when the app starts; the tests start at the login.
        new File(Constant.DIR_IMAGE).mkdirs();
        // When the menu's retake has already started the cropper, no trigger is passed and no tap
        // is made.
        if (trigger != null)
            trigger.performClick();
        // The upload screen starts the cropper for a result with request code 203.
        IntentForResult request = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(203, request.requestCode);
        // setup runs the cropper's create, start and resume steps with the upload screen's intent.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        cropper.findViewById(R.id.btn_cropimage_gallery).performClick();
        Intent gallery = shadowOf(cropper).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery answer is fed straight to the cropper as its result, with the picture's file
        // URI.
        shadowOf(cropper).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The cropper's result code and intent are handed back to the upload screen under its
        // original request.
        shadowOf(upload).receiveResult(request.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
    }

    private static void menu(RecyclerView photos, int position, int item) {
        // Tapping the thumbnail shows a popup menu.
        row(photos, position).findViewById(R.id.img_image).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's listener is called directly with the chosen item, which has the same effect
        // as tapping that menu entry.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }
}
