/*
 * Turns each incoming push message's data into a system notification that opens a detail screen
 * showing the message's title and text, and saves the device's push token in the session when a
 * new one is issued. onMessageReceived reads the "title" and "message" keys and packs them into an
 * Intent. It wraps that Intent in a PendingIntent keyed by a fresh id from the shared static
 * counter, builds the notification, and posts it under the same id. Any exception thrown along the
 * way is printed, and the message then yields no notification.
 */
package com.garrivik.showcase.Firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.garrivik.showcase.Activity.NotificationDetailActivity;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.Function;
import com.garrivik.showcase.Utility.Session;

import java.util.concurrent.atomic.AtomicInteger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFMService";
    private Gson gson = new Gson();
    private Function _fun = new Function();
    // Starts from the clock, so ids stay apart from those of notifications posted before a restart.
    private static final AtomicInteger notifyNumber = new AtomicInteger((int) System.currentTimeMillis());

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {
            _fun.writeLog("Message Received");
            if (remoteMessage.getData() != null) {
                _fun.writeLog("Message Received Data=" + remoteMessage.getData());
                String msgbody = "", msgtitle = "";
                try {
                    // If a key is missing from the data map, get returns null, so the title or
                    // body stays null rather than the empty default, and that null flows into the
                    // extras and the notification text.
                    msgtitle = remoteMessage.getData().get("title");
                    msgbody = remoteMessage.getData().get("message");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent gotoNotifyPage = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                gotoNotifyPage.putExtra("isNotification", true);
                gotoNotifyPage.putExtra("NotifyTitle", msgtitle);
                gotoNotifyPage.putExtra("NotifyContent", msgbody);
                // Each message gets its own id, used as the request code too, so every notification
                // keeps its own PendingIntent and extras.
                int m_notifyNumber = notifyNumber.incrementAndGet();
                // FLAG_UPDATE_CURRENT would replace the extras of a pending intent with the same
                // request code, but fresh ids keep earlier notifications' extras intact.
                PendingIntent notifyresultPendingIntent = PendingIntent.getActivity(this, m_notifyNumber, gotoNotifyPage, PendingIntent.FLAG_UPDATE_CURRENT);
                Uri notifyDefaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notifybuilder;
                // BigTextStyle shows the whole body when the notification is expanded, while
                // setContentText gives the collapsed one-line view; auto-cancel dismisses it once
                // tapped.
                notifybuilder = new NotificationCompat.Builder(this)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msgbody).setBigContentTitle(msgtitle))
                        .setSmallIcon(R.drawable.icon_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_launcher))
                        .setContentTitle(msgtitle)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentText(msgbody)
                        .setContentIntent(notifyresultPendingIntent)
                        .setSound(notifyDefaultSoundUri)
                        .setAutoCancel(true);
                NotificationManager notifymanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Because every message posts under a new id, notifications pile up instead of
                // replacing one another.
                notifymanager.notify(m_notifyNumber, notifybuilder.build());
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Firebase calls this whenever a registration token is created or refreshed, so the session
     * holds the latest token.
     */
    @Override
    public void onNewToken(String token) {
        // Sent with the OTP at the first login (MRV_OTP).
        new Session(this).setFCMID(token);
    }
}
