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

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns a data message into a notification that opens NotificationDetailActivity.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFMService";
    private Gson gson = new Gson();
    private Function _fun = new Function();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Any exception is only printed and dropped, so no notification is shown for that message.
        try {
            _fun.writeLog("Message Received");
            if (remoteMessage.getData() != null) {
                _fun.writeLog("Message Received Data=" + remoteMessage.getData());
                String msgbody = "", msgtitle = "";
                try {
                    // A missing "title" or "message" key yields null rather than "", and that null
                    // reaches the extras and the notification text.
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
                // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
                // PendingIntent whose extras are overwritten, so tapping an older notification
                // opens the latest title and content.
                PendingIntent notifyresultPendingIntent = PendingIntent.getActivity(this, 0, gotoNotifyPage, PendingIntent.FLAG_UPDATE_CURRENT);
                Uri notifyDefaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notifybuilder;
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
                // Notification id is the current second of the minute
                SimpleDateFormat sdf = new SimpleDateFormat("ss");
                String currentDateandTime = sdf.format(new Date());
                // Only ids 0 to 59 occur; "07" gives 7. A message arriving in the same second of
                // any minute as a still-visible one replaces it.
                int m_notifyNumber = Integer.valueOf(currentDateandTime).intValue();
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

    @Override
    public void onNewToken(String token) {
        // Sent with the OTP at the first login (MRV_OTP).
        new Session(this).setFCMID(token);
    }
}
