/*
 * Background service that registers the device with Google Cloud Messaging when created and
 * exposes the registration token to bound clients through the IMessageService interface.
 * Registration runs on an AsyncTask, so until it finishes, or if it fails, getToken returns the
 * empty string. The service returns START_STICKY and starts itself again from onDestroy. The
 * static sendToApp forwards a bundle to the VQMM activity.
 */
package com.symetor.game.slots;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.symetor.util.IMessageService;

import java.io.IOException;

public class MessageReceivingService extends Service {
    /**
     * Stays empty until registration succeeds; an IOException leaves it unchanged.
     */
    public String token = "";
    private final IBinder mBinder = new MyBinder();
    private GoogleCloudMessaging gcm;

    @Override
    public void onCreate() {
        super.onCreate();

        gcm = GoogleCloudMessaging.getInstance(getBaseContext());
        register();
        Log.d("context", this.getApplicationContext().getPackageName());
    }

    public class MyBinder extends Binder {
        MessageReceivingService getService() {
            return MessageReceivingService.this;
        }
    }

    public static void sendToApp(Bundle data, Context context) {
        Intent newIntent = new Intent();
        newIntent.setClass(context, VQMM.class);
        newIntent.putExtras(data);
        // NEW_TASK allows starting an activity from a non-activity context, and NO_HISTORY keeps
        // the launched activity out of the back stack once the user leaves it.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(newIntent);
    }

    private void register() {
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    // gcm.register is a blocking network call, hence the background thread; the
                    // sender id comes from the project_number string resource.
                    token = gcm.register(getString(R.string.project_number));
                    Log.d("registrationId", token);
                } catch (IOException ex) {
                    Log.d("Registration Error", ex.getMessage());
                }
                return true;
            }
        }.execute(null, null, null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is ignored; START_STICKY asks the system to recreate the service after it is
        // killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // restart the service when it gets destroyed
        startService(new Intent(this, MessageReceivingService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new stub that reads the shared token field, so a client sees its
        // value at call time.
        return new IMessageService.Stub() {

            @Override
            public String getToken() {
                return token;
            }
        };
    }
}
