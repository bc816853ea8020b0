package com.garrivik.showcase;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.garrivik.showcase.Activity.LoginActivity;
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
import static org.junit.Assert.assertTrue;

public class SyncMastersTest extends BackendTestCase {

    private static List<String> names(List<FilterItem> items) {
        List<String> names = new ArrayList<>();
        for (FilterItem item : items) {
            names.add(item.Name);
        }
        return names;
    }

    @Test
    public void requestIsOneJsonObjectWithNameParamsAndRid() throws Exception {
        String value = new Function().get101_Values("MRS_ChangePassword", new String[]{"a\"b,c", "[x]"}, "");
        JSONObject request = new JSONArray("[" + value + "]").getJSONObject(0);
        assertEquals("MRS_ChangePassword", request.getString("Request_Name"));
        assertEquals("a\"b,c", request.getJSONArray("Request_Params").getString(0));
        assertEquals("[x]", request.getJSONArray("Request_Params").getString(1));
        assertEquals("", request.getString("RID"));
    }

    @Test
    public void syncReplacesEachMasterByItsTag() throws Exception {
        LoginActivity login = signIn("kiran", "kiran123");
        Session session = new Session(app);
        DBHelper db = new DBHelper(app, session);
        SQLiteDatabase sql = db.getWritableDatabase();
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
        assertTrue(session.LastSyncTime().startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
    }
}
