/*
 * Robolectric tests drive the settings tab of the main screen and the change-password screen,
 * signing in first with the base class's signIn and starting each screen with its start helper.
 * Settings rows are read from the SettingsFragment's ListView after the main looper is idled, so
 * the rows exist as laid-out children. Steps that finish later, such as the master sync or the
 * password request, are awaited with waitUntil on a visible result before anything is asserted.
 * The private helpers find the settings list, read and click its rows the way a tap does, and fill
 * and submit the three password fields.
 */
package com.garrivik.showcase;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrivik.showcase.Activity.ChangePasswordActivity;
import com.garrivik.showcase.Activity.LoginActivity;
import com.garrivik.showcase.Activity.MainActivity;
import com.garrivik.showcase.Components.OKDialog;
import com.garrivik.showcase.Fragment.SettingsFragment;
import com.garrivik.showcase.Utility.Session;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends BackendTestCase {

    @Test
    public void settingsShowSyncTimeSyncMastersShowTermsAndVersionAndSignOut() throws Exception {
        signIn("priya", "priya123");
        // The login's sync shows with its time.
        assertSyncedNow(text(row(settingsList(start(MainActivity.class, null)), 0), R.id.txt_menusubtitle));
        // With this stored value the row reads "Not Updated", so when the subtitle changes later
        // it proves that a new sync stored a new time.
        new Session(app).setLastSyncTime("1900-01-01");
        // A new main screen is started so that its list is built after the stored time was
        // changed.
        MainActivity main = start(MainActivity.class, null);
        final ListView settings = settingsList(main);
        assertEquals("Last Sync", text(row(settings, 0), R.id.txt_menutitle));
        assertEquals("Not Updated", text(row(settings, 0), R.id.txt_menusubtitle));
        // Rows in order: 0 last sync, 1 change password, 2 terms, 3 app version.
        assertEquals("App Version - 1.0", text(row(settings, 3), R.id.txt_menutitle));

        // The sync row does not sync straight away; it first shows an OKDialog that asks for
        // confirmation.
        click(settings, 0);
        OKDialog ask = (OKDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("Are you sure?\nYou want to sync your master details?", ask.txt_message.getText().toString());
        ask.txt_ok.performClick();
        // The sync runs asynchronously, and each poll goes through row(), which idles the looper,
        // so the subtitle can update between checks.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !text(row(settings, 0), R.id.txt_menusubtitle).equals("Not Updated");
            }
        });
        assertSyncedNow(text(row(settings, 0), R.id.txt_menusubtitle));

        // Row 2 opens the terms dialog.
        click(settings, 2);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertEquals("Disclaimer & Agreement", ((TextView) terms.findViewById(R.id.txt_dia_title)).getText().toString());
        assertTrue(((TextView) terms.findViewById(R.id.txt_conditions)).getText().toString().startsWith("Disclaimer"));
        terms.dismiss();

        // Signing out finishes the main activity.
        main.findViewById(R.id.btn_signout).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void lastSyncRowShowsTheStoredTimeOrTheRawValue() throws Exception {
        signIn("priya", "priya123");
        Session session = new Session(app);
        session.setLastSyncTime("2024-03-05 14:30:00");
        // The stored form yyyy-MM-dd HH:mm:ss is shown as dd-MMM-yyyy hh:mm a, so 14:30 on
        // 2024-03-05 becomes 05-Mar-2024 02:30 PM.
        assertEquals("05-Mar-2024 02:30 PM", text(row(settingsList(start(MainActivity.class, null)), 0), R.id.txt_menusubtitle));
        // A value that does not parse as a date is shown exactly as stored.
        session.setLastSyncTime("unknown");
        assertEquals("unknown", text(row(settingsList(start(MainActivity.class, null)), 0), R.id.txt_menusubtitle));
    }

    @Test
    public void changedPasswordWorksAtNextLogin() throws Exception {
        signIn("priya", "priya123");
        MainActivity main = start(MainActivity.class, null);
        click(settingsList(main), 1);
        // The started intent is taken from the shadow rather than run, then passed to start so the
        // new screen gets the same extras.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());

        final ChangePasswordActivity change = start(ChangePasswordActivity.class, next);
        submit(change, "priya123", "fresh456", "fresh456");
        // The change request completes asynchronously; the screen finishes only after it succeeds.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return change.isFinishing();
            }
        });
        assertEquals("Password changed successfully", snackbarText(change));

        // A fresh login that reaches MainActivity with the new password shows that the backend
        // kept the change.
        LoginActivity again = start(LoginActivity.class, null);
        enterCredentials(again, "priya", "fresh456");
        waitForStart(again, MainActivity.class);
    }

    @Test
    public void passwordFieldsAreCheckedAndAWrongOldPasswordIsRefused() throws Exception {
        signIn("priya", "priya123");
        ChangePasswordActivity change = start(ChangePasswordActivity.class, null);
        // The fields are checked in the order old, new, confirm, then whether the two new
        // passwords match; each call fills the earlier fields so that only the next check can
        // fail.
        submit(change, "", "a1", "a1");
        assertEquals("Ensure valid Old Password!", snackbarText(change));
        submit(change, "priya123", "", "a1");
        assertEquals("Ensure valid New Password!", snackbarText(change));
        submit(change, "priya123", "a1", "");
        assertEquals("Ensure valid Confirm Password!", snackbarText(change));
        submit(change, "priya123", "a1", "a2");
        assertEquals("New password and confirm password should match!", snackbarText(change));

        // A wrong old password passes the local checks; the refusal comes back later as a toast,
        // and the screen stays open.
        submit(change, "wrong", "a1", "a1");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("Old password is incorrect", latestToastText());
        assertFalse(change.isFinishing());
    }

    /** The row shows the date and the minute of a sync that has just run. */
    private static void assertSyncedNow(String shown) throws Exception {
        // Parsing with the row's minute-precision format truncates the seconds, so the parsed time
        // is never later than the sync itself. For example, a row showing 10:05 AM parses to
        // 10:05:00; if the time is now 10:06:30, ago is 90000 ms, which is inside the two-minute
        // window. A ParseException fails the test.
        long ago = new Date().getTime() - new SimpleDateFormat("dd-MMM-yyyy hh:mm a").parse(shown).getTime();
        assertTrue(shown, ago >= 0 && ago < 120000);
    }

    private static void submit(ChangePasswordActivity change, String old, String fresh, String confirm) {
        ((EditText) change.findViewById(R.id.edt_oldpassword)).setText(old);
        ((EditText) change.findViewById(R.id.edt_newpassword)).setText(fresh);
        ((EditText) change.findViewById(R.id.edt_confirmpassword)).setText(confirm);
        // All three fields are set before the click because the submit handler reads them when it
        // runs.
        change.findViewById(R.id.btn_submit).performClick();
    }

    private static ListView settingsList(MainActivity main) {
        // Searches the fragments attached to the main activity for the settings tab and fails the
        // test if none is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof SettingsFragment)
                return (ListView) f.getView().findViewById(R.id.lst_settings);
        throw new AssertionError("no settings tab");
    }

    /** The laid-out row at that position. */
    private static View row(ListView list, int position) {
        // Idling for 50 ms lets layout run. getChildAt counts only visible children, so the
        // position matches the adapter position only while the list is unscrolled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.getChildAt(position);
    }

    private static void click(ListView list, int position) {
        // Passing the row view, its position and its adapter id makes the list's
        // OnItemClickListener run as it would for a tap.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
