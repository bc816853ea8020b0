package com.garrivik.showcase;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrivik.showcase.Activity.LoginActivity;
import com.garrivik.showcase.Activity.MainActivity;
import com.garrivik.showcase.Components.OTPDialog;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend replacement on this machine, with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {
    protected BackendServer server;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        System.setProperty(AppController.BACKEND_PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Constant.Permissions);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void stopBackend() {
        System.clearProperty(AppController.BACKEND_PROPERTY);
        server.stop();
    }

    /**
     * Runs the main looper (and its timers) until the condition holds, while replies arrive.
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("condition not reached in time", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Logs in through LoginActivity as a new user would: credentials, then the OTP sent to the
     * user's mobile, then the master sync; returns once MainActivity is started.
     */
    protected LoginActivity signIn(String username, String password) throws Exception {
        final LoginActivity login = start(LoginActivity.class, null);
        enterCredentials(login, username, password);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof OTPDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((OTPDialog) ShadowDialog.getLatestDialog()).edt_otp.setText(server.sentOtp(username));
        ((OTPDialog) ShadowDialog.getLatestDialog()).txt_save.performClick();
        waitForStart(login, MainActivity.class);
        return login;
    }

    protected static void enterCredentials(Activity login, String username, String password) {
        ((EditText) login.findViewById(R.id.edt_username)).setText(username);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Waits until the activity starts the given one, and returns that intent.
     */
    protected static Intent waitForStart(final Activity from, final Class<?> type) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(from).peekNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(type.getName());
            }
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * The text of the latest failure/success toast, whose view holds txt_message.
     */
    protected static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.txt_message)).getText().toString();
    }

    /**
     * The text of the snackbar Declaration shows on the activity, or null.
     */
    protected static String snackbarText(Activity activity) {
        ShadowLooper.idleMainLooper();
        TextView text = (TextView) activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }
}
