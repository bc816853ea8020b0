/*
 * Tests cover three things: the request text built by Function.get101_Values, how BGTask reports a
 * reply of the wrong shape, and how SyncMasters replaces the local master tables. The asynchronous
 * classes report through a delegate. Each test captures that report in a one-element array,
 * because anonymous classes can only capture effectively final locals, and waitUntil polls it. The
 * sync test first seeds a stale row and runs a full sync against the backend, then checks each
 * master through DBHelper. It then feeds a hand-built reply straight into doBGTaskResponse to show
 * that a failed sync leaves the tables and the session time alone.
 */
package com.garrivik.showcase;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.garrivik.showcase.Activity.LoginActivity;
import com.garrivik.showcase.AsynTask.BGTask;
import com.garrivik.showcase.AsynTask.SyncMasters;
import com.garrivik.showcase.Interface.FilterItem;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.DBHelper;
import com.garrivik.showcase.Utility.Function;
import com.garrivik.showcase.Utility.Session;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SyncMastersTest extends BackendTestCase {

    /**
     * Keeps the items' order, so the joined string also checks how DBHelper sorts them; an empty
     * list gives "[]".
     */
    private static List<String> names(List<FilterItem> items) {
        List<String> names = new ArrayList<>();
        for (FilterItem item : items) {
            names.add(item.Name);
        }
        return names;
    }

    @Test
    public void requestIsOneJsonObjectWithNameParamsAndRid() throws Exception {
        // The parameters hold a quote, a comma and brackets so the test shows that they are
        // escaped as JSON strings and not pasted in raw.
        String value = new Function().get101_Values("MRS_ChangePassword", new String[]{"a\"b,c", "[x]"}, "");
        // The value is wrapped in brackets and parsed as an array whose element 0 must be the
        // single request object.
        JSONObject request = new JSONArray("[" + value + "]").getJSONObject(0);
        assertEquals("MRS_ChangePassword", request.getString("Request_Name"));
        assertEquals("a\"b,c", request.getJSONArray("Request_Params").getString(0));
        assertEquals("[x]", request.getJSONArray("Request_Params").getString(1));
        // The empty third argument gives an empty RID.
        assertEquals("", request.getString("RID"));
    }

    @Test
    public void replyOfAnotherShapeIsReportedAsFailure() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        // The code starts at 0, so the wait ends on any callback: a success stores -1, which fails
        // the check, and a failure stores its response mode.
        final int[] code = {0};
        BGTask task = new BGTask(login);
        task.delegate = new BGTask.AsyncResponse() {
            public void doBGTaskResponse(JSONArray outputArray, int funmode, String methodname, int responsemode, boolean success) {
                code[0] = success ? -1 : responsemode;
            }
        };
        // The MRV_User reply has Clr and Msg, but not under the name the caller reads.
        task.processUrl(new Function().get101_Values("MRV_User", new String[]{"0", "admin", "admin123", "device-1"}, ""), 1, "MRV_OTP", false);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return code[0] != 0;
            }
        });
        // Because a success would have left -1 here, this checks both that the task failed and
        // which response mode it reported.
        assertEquals(198, code[0]);
    }

    @Test
    public void syncReplacesEachMasterByItsTag() throws Exception {
        LoginActivity login = signIn("kiran", "kiran123");
        Session session = new Session(app);
        DBHelper db = new DBHelper(app, session);
        SQLiteDatabase sql = db.getWritableDatabase();
        // A tag-1 row with ID 99 is inserted so that the sync must remove the old rows and not
        // just add new ones; the tag-1 check afterwards lists only the synced names.
        ContentValues stale = new ContentValues();
        stale.put("ID", 99);
        stale.put("Name", "Stale region");
        stale.put("RefId", 0);
        stale.put("TAG", 1);
        sql.insert("MASTERS", null, stale);

        final boolean[] done = {false};
        SyncMasters sync = new SyncMasters(login, (AppController) app);
        sync.delegate = new SyncMasters.AsyncResponse() {
            public void doMasterSyncResponse(boolean output) {
                done[0] = output;
            }
        };
        // done becomes true only when the delegate reports success, so the wait ends only on a
        // successful sync.
        sync.doMasterSync();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });

        assertEquals("[North, South]", names(db.getMasters(1, 0)).toString());
        assertEquals("[Bengaluru, Chennai]", names(db.getMasters(2, 2)).toString());
        assertEquals("[Audio, Refrigerators, Televisions]", names(db.getMasters(6, 0)).toString());
        assertEquals("[Kelvo, Orion, Zenix]", names(db.getMasters(7, 0)).toString());
        assertEquals("[Premium, Standard]", names(db.getMasters(12, 0)).toString());
        assertEquals("[Dashboard, Home, Report, Search, Settings]", names(db.getMasters(10, 0)).toString());
        assertEquals("[Meena Iyer, Ravi Kumar]", names(db.getUserRoles("ASM")).toString());
        assertEquals(2, db.getShowrooms(0).size());
        // The session time starts with today's date in yyyy-MM-dd, the same stored form the
        // settings screen parses.
        assertTrue(session.LastSyncTime().startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));

        // A reply that lacks its last tab keeps every master and the last sync time, and fails.
        session.setLastSyncTime("1900-01-01");
        // The hand-built reply has tab1 with Clr 1 and an empty Msg, plus tab3 to tab17 as empty
        // arrays; no other tab is present.
        JSONObject tabs = new JSONObject("{\"tab1\":[{\"Clr\":1,\"Msg\":\"\"}]}");
        for (int t = 3; t <= 17; t++)
            tabs.put("tab" + t, new JSONArray());
        final Boolean[] result = {null};
        sync = new SyncMasters(login, (AppController) app);
        sync.delegate = new SyncMasters.AsyncResponse() {
            public void doMasterSyncResponse(boolean output) {
                result[0] = output;
            }
        };
        // The reply is passed straight in under the MRG_ACCESSRIGHTS1 name with success true, so
        // only SyncMasters' handling of the tabs decides the result.
        sync.doBGTaskResponse(new JSONArray().put(new JSONObject().put("MRG_ACCESSRIGHTS1", tabs)), 1, "MRG_ACCESSRIGHTS1", 1, true);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return result[0] != null;
            }
        });
        // A false report, together with the unchanged masters, showroom count and sentinel time,
        // shows that nothing was written.
        assertFalse(result[0]);
        assertEquals("[North, South]", names(db.getMasters(1, 0)).toString());
        assertEquals(2, db.getShowrooms(0).size());
        assertEquals("1900-01-01", session.LastSyncTime());
    }
}
