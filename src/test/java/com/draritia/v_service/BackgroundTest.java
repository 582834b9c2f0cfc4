/*
 * Drives the background status check end to end on Robolectric's main looper. A connectivity
 * broadcast schedules an alarm, and firing that alarm's pending intent starts
 * UpdateRequestService. A broadcast with no active network removes the alarm again. The second
 * test runs the service directly against bookings that have been moved through their stages, then
 * reads the posted notifications. Requests go out asynchronously, so each run is followed by a
 * wait on a counter that a request-finished listener on the shared request queue increments; the
 * assertions hold only once that count has caught up.
 */
package com.draritia.v_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.draritia.v_service.activites.OngoningActivity;
import com.draritia.v_service.app.AppController;
import com.draritia.v_service.network.UpdateRequestService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The background status check: armed by connectivity, run by the alarm, told by a notification.
 */
public class BackgroundTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The alarm manager is the one the receiver schedules on; its shadow exposes the next
     * scheduled alarm, which is null once none is pending.
     */
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    @Test
    public void connectivityArmsTheAlarmWhoseTickStartsTheCheckAndNoNetworkCancelsIt() throws Exception {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are queued on the main looper, so the receiver runs only once the looper is
        // idled; asserting before that would find no alarm.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());

        // Sending the scheduled alarm's pending intent does what the alarm does when it fires; the
        // service it starts must be the update service.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UpdateRequestService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Clearing the active network info makes the next connectivity broadcast look like a lost
        // connection, and the receiver must then cancel the alarm rather than schedule one.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void theCheckNotifiesOnceForEachReadyService() throws Exception {
        int customer = loggedInCustomer();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A one-element array, because a lambda may capture only effectively final locals; each
        // finished request adds one.
        int[] answered = new int[1];
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(request -> answered[0]++);

        // A booking still in the washing stage is not ready, so the first run must post nothing.
        ServicesTest.booking(customer, "washing");
        Robolectric.buildService(UpdateRequestService.class).create().startCommand(0, 1);
        // Waiting for the first finished request makes sure the service's answer has been handled
        // before the notifications are read.
        waitFor(() -> answered[0] == 1);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // The customer's second booking reaches Ready, and the check must notify for it alone, not
        // for the washing one.
        ServicesTest.booking(customer, "Ready");
        Robolectric.buildService(UpdateRequestService.class).create().startCommand(0, 2);
        waitFor(() -> answered[0] == 2);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // The notification's content intent, read through the shadow of its PendingIntent, must
        // open the ongoing list.
        Notification told = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(OngoningActivity.class.getName(),
                shadowOf(told.contentIntent).getSavedIntent().getComponent().getClassName());

        // the service was told once; the next check finds nothing new
        notifications.cancelAll();
        // A third run sees the same Ready booking; after cancelAll, an empty list proves that no
        // new notification was posted for a service already told.
        Robolectric.buildService(UpdateRequestService.class).create().startCommand(0, 3);
        waitFor(() -> answered[0] == 3);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
