/*
 * Turns an incoming broadcast's extras into a tappable status-bar notification that reopens the
 * VQMM activity. It reads the message, falling back to the "default" extra, along with a category
 * and a notification id. It posts only when both category and id are present and either VQMM is
 * not running or the sender turned the dialog off. The notification's intent carries those extras
 * forward, marked as coming from a notification.
 */
package com.symetor.game.slots;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class ExternalReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // The "message" extra wins, and "default" is only the fallback; msgObj can still end
            // up null if neither key is present.
            Object msgObj = bundle.get("message");
            if (msgObj == null) {
                msgObj = bundle.get("default");
            }
            Object cateId = bundle.get("cate");
            Object notiId = bundle.get("notiId");

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent gameInte = new Intent(context, VQMM.class);
            // The dialog stays on by default; a "showDialog" extra keeps it on only when its text
            // is exactly "1", so "0" or "true" both turn it off.
            boolean showDialog = true;
            Object showD = bundle.get("showDialog");
            if (showD != null) {
                showDialog = showD.toString().equals("1");
            }

            if (cateId != null && notiId != null) {
                gameInte.putExtra("fromNotification", true);
                gameInte.putExtra("cate", cateId.toString());
                gameInte.putExtra("message", msgObj == null ? null : msgObj.toString());
                gameInte.putExtra("notiId", notiId.toString());
                // When VQMM is running and a dialog is wanted, no notification is posted and only
                // a log line is written.
                if (!VQMM.isRunning || !showDialog) {
                    gameInte.putExtra("dontShowDialog", "");
                    // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
                    // PendingIntent, whose extras are overwritten by the latest broadcast.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, gameInte, PendingIntent.FLAG_UPDATE_CURRENT);

                    Notification mNotification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_noti).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher)).setContentTitle(context.getString(R.string.app_name)).setContentText((CharSequence) msgObj)
                            .setContentIntent(contentIntent).setAutoCancel(true).setSound(Settings.System.DEFAULT_NOTIFICATION_URI).getNotification();

                    // A fixed id means each new notification replaces the previous one instead of
                    // stacking.
                    mNotificationManager.notify(R.string.notification_number, mNotification);
                } else {
                    Log.e("VQMM_NOTI", "5");
                }
            }

            Log.e("VQMM_NOTI", "6");
        }
    }

}
