/*
 * Drives the login screen against the test backend through its UI. It covers the credential
 * checks, the OTP dialog on first sign-in, the stored secret key and the master-data sync that
 * fills the local database. Each test then reads what the app wrote into Session and DBHelper, or
 * the snackbar, toast, dialog and started-activity state that Robolectric records. The
 * returning-user test relies on its first signIn leaving today's sync date. It rewinds that date
 * and empties the showroom table to force a second sync and observe it.
 */
package com.garrivik.showcase;

import android.text.InputType;

import com.garrivik.showcase.Activity.LoginActivity;
import com.garrivik.showcase.Activity.MainActivity;
import com.garrivik.showcase.Components.OTPDialog;
import com.garrivik.showcase.Utility.DBHelper;
import com.garrivik.showcase.Utility.Session;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends BackendTestCase {

    @Test
    public void firstLoginChecksOtpStoresKeyAndSyncsMasters() throws Exception {
        signIn("admin", "admin123");
        Session session = new Session(app);
        assertEquals("101", session.UserID());
        assertFalse(session.SecretKey().isEmpty());
        assertTrue(session.isAlreadyLogin());
        DBHelper db = new DBHelper(app, session);
        // These rows exist only if signIn waited for the sync that follows a good OTP, so empty
        // tables here mean that sync never ran.
        assertEquals(4, db.getShowrooms(0).size());
        assertEquals(7, db.getMasters(10, 0).size());
    }

    @Test
    public void returningUserSkipsOtpAndSyncsOnlyOncePerDay() throws Exception {
        signIn("priya", "priya123");
        Session session = new Session(app);
        // Synced today: MainActivity opens without another sync.
        LoginActivity again = start(LoginActivity.class, null);
        enterCredentials(again, "priya", "priya123");
        waitForStart(again, MainActivity.class);
        // Fails only if an OTPDialog is both the latest dialog and showing, so a dismissed dialog
        // left over from the earlier signIn does not count.
        assertFalse(ShadowDialog.getLatestDialog() instanceof OTPDialog && ShadowDialog.getLatestDialog().isShowing());

        // Not synced today: the masters are downloaded again first.
        session.setLastSyncTime("1900-01-01");
        // The rewound date no longer matches today, so the next login must sync again; emptying
        // the showroom rows lets the count below prove they were downloaded anew rather than kept
        // from the first sync.
        new DBHelper(app, session).getWritableDatabase().delete("SHOWROOMDETAILS", null, null);
        LoginActivity later = start(LoginActivity.class, null);
        enterCredentials(later, "priya", "priya123");
        waitForStart(later, MainActivity.class);
        // Two showrooms for priya against four for admin in the first test, so these rows came
        // from this user's sync.
        assertEquals(2, new DBHelper(app, session).getShowrooms(0).size());
    }

    @Test
    public void emptyFieldsAndWrongPasswordGoNoFurther() throws Exception {
        final LoginActivity login = start(LoginActivity.class, null);
        enterCredentials(login, "", "x");
        assertEquals("Ensure valid username!", snackbarText(login));
        enterCredentials(login, "admin", "");
        assertEquals("Ensure valid password!", snackbarText(login));

        enterCredentials(login, "admin", "wrong");
        // The rejection arrives asynchronously after the click, so the test waits for any toast
        // before checking what did not happen.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertFalse(latestToastText().isEmpty());
        // A rejected password stops at the toast: no OTP dialog and no next screen.
        assertFalse(ShadowDialog.getLatestDialog() instanceof OTPDialog);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongOtpKeepsTheDialogOpen() throws Exception {
        final LoginActivity login = start(LoginActivity.class, null);
        enterCredentials(login, "admin", "admin123");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof OTPDialog;
            }
        });
        final OTPDialog otp = (OTPDialog) ShadowDialog.getLatestDialog();
        // The code is typed from the user's mobile, as text, never filled in from the reply.
        assertEquals("", otp.edt_otp.getText().toString());
        // Masking with TYPE_MASK_CLASS keeps only the class bits, so variations and flags are
        // ignored; a text class lets the letter in "000000x" below be typed at all.
        assertEquals(InputType.TYPE_CLASS_TEXT, otp.edt_otp.getInputType() & InputType.TYPE_MASK_CLASS);
        otp.edt_otp.setText("000000x");
        otp.txt_save.performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        // After a rejected code the dialog stays open, the secret key stays empty and no screen
        // starts, so the user can try again.
        assertTrue(otp.isShowing());
        assertTrue(new Session(app).SecretKey().isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
