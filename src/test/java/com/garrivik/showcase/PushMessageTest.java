/*
 * Feeds the messaging service a token and data messages as if they came from Firebase. It checks
 * that each message posts a system notification with its title and text, then follows each
 * notification's content intent into the detail screen. assertOpens sends a notification's
 * PendingIntent and reads the activity start it caused from the application shadow. It then starts
 * that intent and reads the title and message shown. A separate test checks only the fixed text of
 * the unauthorised screen.
 */
package com.garrivik.showcase;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrivik.showcase.Activity.NotificationDetailActivity;
import com.garrivik.showcase.Activity.UnauthorizedActivity;
import com.garrivik.showcase.Firebase.MyFirebaseMessagingService;
import com.garrivik.showcase.Utility.Session;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PushMessageTest extends BackendTestCase {

    @Test
    public void dataMessageNotifiesAndItsTapOpensTheDetail() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The token is read back through Session, so onNewToken must store it there.
        service.onNewToken("token-42");
        assertEquals("token-42", new Session(app).FCMID());

        Bundle data = new Bundle();
        data.putString("title", "Planogram update");
        data.putString("message", "Move the soundbars to the end cap.");
        // Only data keys are set, so the service must build the notification itself from title and
        // message.
        service.onMessageReceived(new RemoteMessage(data));

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification shown = posted.get(0);
        assertEquals("Planogram update", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Move the soundbars to the end cap.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A second message stays beside the first, and each opens its own text.
        data.putString("title", "Stock count");
        // The same Bundle is overwritten and sent again; the first notification passes assertOpens
        // only if its intent does not pick up these later values.
        data.putString("message", "Count the fridges by noon.");
        service.onMessageReceived(new RemoteMessage(data));
        posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, posted.size());
        assertOpens(shown, "Planogram update", "Move the soundbars to the end cap.");
        // The order of posted notifications is not relied on: the one that is not the first
        // notification is chosen by identity.
        assertOpens(posted.get(posted.get(0) == shown ? 1 : 0), "Stock count", "Count the fridges by noon.");
    }

    private void assertOpens(Notification shown, String title, String message) throws Exception {
        shown.contentIntent.send();
        // No activity sent the PendingIntent, so the start is read from the application's record
        // of started activities.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(NotificationDetailActivity.class.getName(), opened.getComponent().getClassName());
        NotificationDetailActivity detail = start(NotificationDetailActivity.class, opened);
        assertEquals(title, ((TextView) detail.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(message, ((TextView) detail.findViewById(R.id.txt_message)).getText().toString());
    }

    @Test
    public void unauthorizedScreenShowsItsMessage() {
        UnauthorizedActivity screen = start(UnauthorizedActivity.class, null);
        // The message view has no id used here, so it is read as the first child of the root
        // layout inside the content frame.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("You are not authorised to use this app.", ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
