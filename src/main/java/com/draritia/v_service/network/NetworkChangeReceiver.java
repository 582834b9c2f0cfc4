/*
 * Reacts to network changes and boot by starting or cancelling a repeating alarm that broadcasts
 * to CheckNewLeadsReceiver, which in turn starts UpdateRequestService. onReceive stores the
 * context in cxt, then calls startAlarm when the active network is connected and stopAlarm when it
 * is not. Both alarm methods build a PendingIntent with the same target and request code, so
 * stopAlarm cancels what startAlarm scheduled.
 */
package com.draritia.v_service.network;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NetworkChangeReceiver extends BroadcastReceiver implements IBackgroundService {

    /**
     * Set at the top of onReceive, and startAlarm and stopAlarm read it, so they must not run
     * before onReceive on this instance.
     */
    private Context cxt;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        cxt=context;
        System.out.println("In NetworkChangeReceiver ");
        /**
         * If network is disconnected then stop the background service alarm.
         * If network is connected then start the background service alarm.
         */
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                || intent.getAction().equals(
                ConnectivityManager.CONNECTIVITY_ACTION) || intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // Only the Wi-Fi network state, connectivity and boot-completed actions reach this
            // point; any other action is ignored.
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService
                    (Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                // A missing active network counts as disconnected, so losing all networks cancels
                // the alarm rather than leaving it running.
                if ((connMgr.getActiveNetworkInfo() != null) && (connMgr.getActiveNetworkInfo().isConnected())) {
                    System.out.println("Network available ///////////////// ");
                    startAlarm();
                } else {
                    stopAlarm();
                    System.out.println("Network Not available ");
                }
            }
        }
    }

    /**
     * Show Alert dialog, when there is loss in network connectivity
     * @param context
     */
    private void dialogMethod(Context context) {
        // The Ok handler is empty because AlertDialog buttons dismiss the dialog themselves, and
        // setCancelable(false) makes that button the only way to close it.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);
        alertDialogBuilder.setTitle("Internet Connection");
        alertDialogBuilder
                .setMessage(
                        "No Internet Connection, Please connect to Internet..")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private String getDate() {
        Calendar cal = Calendar.getInstance();
        Date nextYear = cal.getTime();
        SimpleDateFormat newDate = new SimpleDateFormat("dd-MM-yyyy");
        String strDate = newDate.format(nextYear);
        return strDate;
    }

    @Override
    public void startAlarm() {
        System.out.println("startAlarm   ////  /");
        Intent myIntent = new Intent(cxt, CheckNewLeadsReceiver.class);
        // With flag 0 an existing matching PendingIntent is reused, and setting an alarm for the
        // same PendingIntent replaces the earlier one instead of adding a second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(cxt, 1234567, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) cxt.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND,5);
        // 1 * 60 * 1000 = 60000 ms, so the alarm repeats once a minute from now; API 23 and later
        // use the inexact variant, which lets the system batch these repeats.
        long frequency= 1*60 * 1000;
        if(Build.VERSION.SDK_INT>22){
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    frequency, pendingIntent);}
        else{
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    frequency, pendingIntent);
        }
    }

    @Override
    public void stopAlarm() {
        System.out.println("//////////////////  stopAlarm ////////////////");
        Intent intent = new Intent(cxt, CheckNewLeadsReceiver.class);
        intent.putExtra(CheckNewLeadsReceiver.ACTION_ALARM, CheckNewLeadsReceiver.ACTION_ALARM);
        // The extra added above does not take part in PendingIntent matching, so this equals the
        // intent from startAlarm and the cancel removes that alarm.
        PendingIntent pIntent = PendingIntent.getBroadcast(cxt, 1234567, intent, 0);

        AlarmManager alarms = (AlarmManager) cxt.getSystemService(Context.ALARM_SERVICE);
        alarms.cancel(pIntent);
    }
}
