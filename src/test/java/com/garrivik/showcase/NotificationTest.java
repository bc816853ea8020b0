/*
 * Tests the notification tab of the main screen: the rejected-pictures list, the general alerts
 * list and swipe-to-refresh. It also follows the retake flow, which opens the upload screen for a
 * rejected rack and sends a new picture, and the cases where a retake result must leave the list
 * unchanged. The shared helpers wait until a list's adapter holds a given count, then idle the
 * looper so the rows are laid out. Activity results travel between the upload screen and main by
 * hand through receiveResult. openNotifications sets main, which retake and deliverResult use, so
 * each test must call it first.
 */
package com.garrivik.showcase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrivik.showcase.Activity.MainActivity;
import com.garrivik.showcase.Activity.UploadActivity;
import com.garrivik.showcase.Components.FilterDialog;
import com.garrivik.showcase.Fragment.NotificationFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends BackendTestCase {
    /**
     * Set by openNotifications; retake and deliverResult read it and throw NullPointerException if
     * called before it.
     */
    private MainActivity main;

    @Test
    public void retakeOfRejectedPictureUploadsAndLeavesTheList() throws Exception {
        View tab = openNotifications();
        RecyclerView rejected = (RecyclerView) tab.findViewById(R.id.rcv_rejected);
        View row = rows(rejected, 1)[0];
        assertEquals("Connaught Place", text(row, R.id.txt_showroom));
        assertEquals("Type: Wall Bay", text(row, R.id.txt_rackname));
        assertEquals("Category: Televisions", text(row, R.id.txt_categoryname));
        assertEquals("Brand: Zenix", text(row, R.id.txt_brandname));

        // RackID 102 and ShowroomID 1 match the row shown, RefID 5004 is the record that must
        // disappear from the server below, and SelectedIndex 0 is the row's position in the list.
        ShadowActivity.IntentForResult retake = retake(row);
        assertEquals(102, retake.intent.getIntExtra("RackID", 0));
        assertEquals(1, retake.intent.getIntExtra("ShowroomID", 0));
        assertEquals("5004", retake.intent.getStringExtra("RefID"));
        assertEquals(0, retake.intent.getIntExtra("SelectedIndex", -1));

        final UploadActivity upload = start(UploadActivity.class, retake.intent);
        // Opens the status picker and takes its first entry; the cast relies on the picker being
        // the latest dialog shown.
        upload.findViewById(R.id.edt_status).performClick();
        FilterDialog status = (FilterDialog) ShadowDialog.getLatestDialog();
        status.lst_filter.performItemClick(null, 0, 0);
        ((EditText) upload.findViewById(R.id.edt_remarks)).setText("Price tags added");
        takePhoto(upload);
        upload.findViewById(R.id.btn_upload).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return upload.isFinishing();
            }
        });
        // The upload screen holds its result code and intent only once it is finishing, which the
        // wait above ensures.
        deliverResult(retake, upload);

        // Waiting for zero items proves the retaken row left the list once main received the
        // result.
        rows(rejected, 0);
        // The rejected record is replaced by the new picture, which reached the server.
        List<BackendServer.Upload> records = server.uploads();
        // Nine records, none with id 5004 and the new one last: the rejected record was replaced
        // by a Pending one for the same rack, whose picture file the server can return.
        assertEquals(9, records.size());
        for (BackendServer.Upload up : records)
            assertTrue(up.id != 5004);
        assertEquals(102, records.get(8).rackId);
        assertEquals("Pending", records.get(8).status);
        assertNotNull(server.uploadedPicture(1, records.get(8).picture));
    }

    @Test
    public void generalTabListsAlertsAndSwipeReloadsEachList() throws Exception {
        View tab = openNotifications();
        RecyclerView rejected = (RecyclerView) tab.findViewById(R.id.rcv_rejected);
        RecyclerView general = (RecyclerView) tab.findViewById(R.id.rcv_notifications);
        rows(rejected, 1);
        // Robolectric's TabHost stand-in keeps both tab contents laid out, so the General list
        // is read without switching tabs.
        View[] alerts = rows(general, 3);
        assertEquals("Upload today's display pictures before 6 PM", text(alerts[0], R.id.txt_message));
        // The alert's time is today at 09:00:00, so the expected text is built from the current
        // date in the same yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 09:00:00", text(alerts[0], R.id.txt_dttime));
        assertEquals("New festive planogram is available", text(alerts[2], R.id.txt_message));

        // A reload installs a fresh adapter, so a changed adapter object shows the reload
        // finished; the item count alone would not, since it stays at three.
        RecyclerView.Adapter before = general.getAdapter();
        swipe((SwipeRefreshLayout) tab.findViewById(R.id.swp_refreshnotification));
        waitForNewAdapter(general, before);
        assertEquals("Upload today's display pictures before 6 PM", text(rows(general, 3)[0], R.id.txt_message));

        before = rejected.getAdapter();
        swipe((SwipeRefreshLayout) tab.findViewById(R.id.swp_refreshreject));
        waitForNewAdapter(rejected, before);
        assertEquals("Connaught Place", text(rows(rejected, 1)[0], R.id.txt_showroom));
    }

    @Test
    public void rejectedRowStaysUnlessARealIndexComesBack() throws Exception {
        RecyclerView rejected = (RecyclerView) openNotifications().findViewById(R.id.rcv_rejected);
        ShadowActivity.IntentForResult retake = retake(rows(rejected, 1)[0]);

        // Backing out of the upload screen sends index -1.
        UploadActivity upload = start(UploadActivity.class, retake.intent);
        upload.onBackPressed();
        deliverResult(retake, upload);
        // Still one row: the -1 index from backing out leaves the rejected record in place.
        rows(rejected, 1);

        // No result intent at all.
        shadowOf(main).receiveResult(retake.intent, Activity.RESULT_CANCELED, null);
        rows(rejected, 1);
        // Still nine records on the server, so neither cancelled retake uploaded anything.
        assertEquals(9, server.uploads().size());
    }

    /** Signs priya in; the view of the notification tab of the main screen started after it. */
    private View openNotifications() throws Exception {
        signIn("priya", "priya123");
        main = start(MainActivity.class, null);
        // Finds the tab's fragment by type rather than by pager position; its view exists only
        // once start has created the fragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof NotificationFragment)
                return f.getView();
        throw new AssertionError("no notification tab");
    }

    private ShadowActivity.IntentForResult retake(View row) {
        row.findViewById(R.id.btn_retake).performClick();
        // Takes the recorded request so its intent can later be answered through receiveResult
        // with the same request.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UploadActivity.class.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    /** Hands the finished upload screen's result back to the main screen, as Android does. */
    private void deliverResult(ShadowActivity.IntentForResult started, Activity finished) {
        // The upload screen must finish with result code 1211; that code and its result intent are
        // replayed to main against the original request, and idling lets main's reload run.
        assertEquals(1211, shadowOf(finished).getResultCode());
        shadowOf(main).receiveResult(started.intent, 1211, shadowOf(finished).getResultIntent());
        idle();
    }

    /** Answers the crop screen UploadActivity opens with a picture written to the Uri it asked for. */
    private static void takePhoto(Activity upload) throws Exception {
        upload.findViewById(R.id.img_photo_upload).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(upload).getNextStartedActivityForResult();
        // Request code 203 and the CROP_IMAGE_EXTRA_OUTPUT_URI extra mark the crop request; the
        // file must exist at that Uri before the result is sent, because the result only carries
        // the Uri.
        assertEquals(203, crop.requestCode);
        Uri out = crop.intent.getParcelableExtra("CROP_IMAGE_EXTRA_OUTPUT_URI");
        File file = new File(out.getPath());
        // The parent folders may not exist under the test file system, so they are created before
        // writing.
        file.getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(file);
        // A blank 40x60 JPEG at quality 50 is enough to make a readable picture file.
        Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 50, stream);
        stream.close();
        shadowOf(upload).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(out));
    }

    /**
     * A pull-down sets the spinner going, but the layout calls its listener only at the end of a
     * view animation, which Robolectric never finishes; so the listener is called directly.
     */
    private static void swipe(SwipeRefreshLayout layout) throws Exception {
        // The listener is a private field reached by reflection, so a different field name in the
        // support library makes this fail with NoSuchFieldException.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static void waitForNewAdapter(final RecyclerView list, final RecyclerView.Adapter old) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != old;
            }
        });
    }

    private static void waitForItems(final RecyclerView list, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A list has no adapter until its first load, hence the null check before the
                // count.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
    }

    /** The laid-out rows of the list once it holds that many items. */
    private static View[] rows(RecyclerView list, int count) throws Exception {
        // The adapter can hold its items before layout, so idling lets the RecyclerView create the
        // child rows, and the count check below catches rows that were never laid out.
        waitForItems(list, count);
        idle();
        View[] rows = new View[list.getChildCount()];
        for (int i = 0; i < rows.length; i++)
            rows[i] = list.getChildAt(i);
        assertEquals(count, rows.length);
        return rows;
    }

    private static void idle() {
        // Advances the main looper clock by 100 ms, running posted work and anything delayed by
        // less than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
