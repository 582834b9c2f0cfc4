/*
 * On every broadcast it gets, logs the DATE extra and starts UpdateRequestService, which does the
 * actual status check.
 */
package com.draritia.v_service.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CheckNewLeadsReceiver extends BroadcastReceiver {
    Context context;
    public static String ACTION_ALARM = "com.draritia";

    @Override
    public void onReceive(Context context, Intent intent) {
        String strDate = intent.getStringExtra("DATE");
        System.out.println("Service receiver date ////  /" + strDate);
        System.out.println("Service started   Receiver ////  /");
        Intent backgroundService = new Intent(context, UpdateRequestService.class);
        // Calling startService on a running service does not create a second instance; it delivers
        // another onStartCommand call.
        context.startService(backgroundService);
    }
}
