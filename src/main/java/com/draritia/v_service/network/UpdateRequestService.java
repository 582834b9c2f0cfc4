/*
 * Asks the server whether the logged-in user has anything in a ready list, and posts a
 * notification if so. Each onStartCommand reads the user id from the shared preferences. When the
 * device is online and the id is positive, it sends one Volley POST; when offline, it cancels the
 * repeating alarm that restarts it through CheckNewLeadsReceiver. A success code of 100 with a
 * non-empty ready_list triggers showNotificationForQuery, which then stops the service. Any other
 * reply, or a failure, posts nothing.
 */
package com.draritia.v_service.network;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritia.v_service.R;
import com.draritia.v_service.activites.OngoningActivity;
import com.draritia.v_service.app.AppController;
import com.draritia.v_service.app.UrlConfig;
import com.draritia.v_service.db.AppSharedPrefDb;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateRequestService extends Service {
    Notification myNotication;
    NotificationManager manager;
    String formattedDate;
    public static final String COPA_RESULT = "com.draritia.REQUEST_PROCESSED";
    public static final String COPA_MESSAGE = "com.draritia.MSG";
    LocalBroadcastManager broadcaster;
    /**
     * Static, so it is replaced each time onCreate runs; it opens the same file named by
     * AppSharedPrefDb, so values stored there under its keys are read here.
     */
    public static SharedPreferences sharedPreferences;
    ConnectionDetector connectionDetector;
    Intent b_intent;

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferences = getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, Context.MODE_PRIVATE);
        connectionDetector = new ConnectionDetector(this);
        broadcaster = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A stored UserId of 0, or no entry at all (which gives the default 0), means not logged
        // in; the int is widened to long for the request.
        long user_id = sharedPreferences.getInt(AppSharedPrefDb.UserId, 0);
        System.out.println("///// onStartCommand user_id " + user_id);
        Log.d("//////// ", "onStartCommand ");
        if (connectionDetector.isConnectingToInternet()) {
            if (user_id > 0) {
                autoSearchRequest(user_id);
            } else {
                System.out.println("///// not login " + user_id);
            }
        } else {
            stopAlarm();
        }
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand with a null intent, which this method does not read.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void autoSearchRequest(final long user_id) {
        System.out.println("RES    searchString. ///////////////////  user_id " + user_id);
        // Volley runs onResponse and onErrorResponse on the main thread later, after
        // onStartCommand has already returned.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                UrlConfig.URL_CHECK_STATUS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println("new Request    >>.  " + s);
                        try {
                            JSONObject response = new JSONObject(s);
                            if (response != null) {
                                int success = response.getInt("success");
                                System.out.println("///// success UpdateRequestService  " + response);
                                // For example, success 100 with a ready_list of one item posts a
                                // notification, while an empty ready_list or any other code does
                                // nothing. A missing key or a non-JSON body throws and is caught
                                // below.
                                if (success == 100) {
                                    JSONArray jsonArray = response.getJSONArray("ready_list");
                                    if (jsonArray.length() > 0) {
                                        showNotificationForQuery(UpdateRequestService.this);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        try {
                            volleyError.getClass().equals(TimeoutError.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as form fields, so a user id of 42 becomes c_id=42, and
                // status is always 0.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("c_id", "" + user_id);
                params.put("status", "0");
                return params;
            }
        };
        // The timeout and retry count come from UrlConfig, and the default backoff multiplier
        // grows the timeout on each retry.
        RetryPolicy policy = new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * To start the repeating alarm for the background service, every 10 seconds
     */
    public void startAlarm() {
        System.out.println("startAlarm   ////  /");
        Intent myIntent = new Intent(this, CheckNewLeadsReceiver.class);
        // Uses the same target class and request code 1234567 as NetworkChangeReceiver, so both
        // classes schedule and cancel one shared alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1234567, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, 5);
        long frequency = 10 * 1000;

        // The trigger time 1000 is a wall-clock time long past, so the first broadcast fires at
        // once and then every 10 * 1000 = 10000 ms.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 1000,
                frequency, pendingIntent);
    }

    /**
     * To stop the repeating alarm of the background service
     */
    public void stopAlarm() {
        System.out.println("//////////////////  stopAlarm ////////////////");
        Intent intent = new Intent(this, CheckNewLeadsReceiver.class);
        intent.putExtra(CheckNewLeadsReceiver.ACTION_ALARM, CheckNewLeadsReceiver.ACTION_ALARM);
        // Extras are ignored when PendingIntents are matched, so this matches the alarm's intent
        // and the cancel takes effect.
        PendingIntent pIntent = PendingIntent.getBroadcast(this, 1234567, intent, 0);

        AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarms.cancel(pIntent);
    }

    private void showNotificationForQuery(Context context) {
        Intent notificationIntent = new Intent(context, OngoningActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing OngoningActivity to the front and hands it
        // the intent instead of stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        Notification mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icond)
                .setContentTitle("One Click Garage")
                .setContentText("Your Vehicle Status")
                .setContentIntent(contentIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true).build();

        NotificationManager mNotificationManager = (NotificationManager)
                context.
                        getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means a later notification replaces this one instead of adding another.
        mNotificationManager.notify(0, mBuilder);
        // This is the only place the service stops itself, so it keeps running until a
        // notification is posted or the system stops it.
        stopSelf();
    }
}
