/*
 * A started service whose static instance lets other code check whether the stream is running.
 * onStartCommand decides by the action extra. START records this service as the instance, clears
 * the pause flag and, if asked, goes foreground with a notification built from extras. Any other
 * action sets the pause flag, removes the notification and stops the service, and onDestroy clears
 * the instance.
 */
package com.mirotix.matrix.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

/**
 * Keeps the app running while the Matrix event stream is open; START shows the foreground
 * notification, STOP ends the service.
 */
public class EventStreamService extends Service {

    public enum StreamAction {
        START,
        STOP
    }

    private static final String CHANNEL_ID = "event_stream";
    private static final int NOTIFICATION_ID = 61;

    private static EventStreamService instance;
    private boolean paused;

    public static EventStreamService getInstance() {
        return instance;
    }

    public static boolean isStopped() {
        // True before any START, after onDestroy, and in the gap between a STOP and the service's
        // destruction.
        return instance == null || instance.paused;
    }

    /** Carries on with the stream after a pause. */
    public void resume() {
        paused = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The action is compared by enum ordinal, START 0 and STOP 1; a null intent, which a
        // restart of a sticky service can deliver, or a missing extra means STOP.
        int action = intent == null ? StreamAction.STOP.ordinal()
                : intent.getIntExtra("EVENT_STREAM_SERVICE_STREAM_ACTION", StreamAction.STOP.ordinal());
        if (action == StreamAction.START.ordinal()) {
            instance = this;
            paused = false;
            if (intent.getBooleanExtra("EXTRA_NOTIFICATION_FOREGROUND", false)) {
                startForeground(NOTIFICATION_ID, buildNotification(intent));
            }
            return START_STICKY;
        }
        paused = true;
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }

    private Notification buildNotification(Intent intent) {
        // From Android 8 the channel must exist before the notification can show; creating it
        // again with the same id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    intent.getStringExtra("EXTRA_NOTIFICATION_SERVICE_TITLE"), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(intent.getStringExtra("EXTRA_NOTIFICATION_SERVICE_TITLE"))
                .setContentText(intent.getStringExtra("NOTIFICATION_SERVICE_SUB_TITLE"))
                .setSmallIcon(intent.getIntExtra("EXTRA_NOTIFICATION_ICON", 0))
                .build();
    }

    @Override
    public void onDestroy() {
        // The static field is cleared only if it still points at this service.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
