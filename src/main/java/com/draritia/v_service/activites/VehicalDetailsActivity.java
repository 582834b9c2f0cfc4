/*
 * Collects a vehicle's registration number, manufacture year, service date and service types, then
 * books the service by posting them with the vendor, brand, model and discount received in the
 * launching Intent. Choosing a date runs a local check that it is tomorrow or later, then a server
 * call that clears the date again if the vendor reports no free slots. The submit button validates
 * the form and copies field values into activity fields, and only then are they sent through a
 * Volley request. A successful booking starts a repeating broadcast alarm and opens ThankActivity
 * with the returned job code. Google App Indexing is connected in onStart and ended in onStop.
 */
package com.draritia.v_service.activites;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.draritia.v_service.R;
import com.draritia.v_service.app.AppController;
import com.draritia.v_service.app.UrlConfig;
import com.draritia.v_service.app.Utilities;
import com.draritia.v_service.exceptions.ExceptionLog;
import com.draritia.v_service.network.CheckNewLeadsReceiver;
import com.draritia.v_service.network.ConnectionDetector;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Values read from widgets in the submit handler are stored in fields because the Volley getParams
 * callbacks read them later, when the request body is built.
 */
public class VehicalDetailsActivity extends AppCompatActivity{

    TextView headingTv,tv_errorData, tv_time;
    LinearLayout ly_choosedate,ly_choosetime;
    Typeface typeHeavy,typeLight,typeExtraLight;
    private GoogleApiClient client;
    SharedPreferences sharedPreferences;
    Button bt_sub;
    /**
     * tv_date is an EditText filled by the date picker, and validation reads it as the selected
     * date.
     */
    EditText et_vreg,et_manufactureyear, tv_date;
    /**
     * date2 starts as the raw text of tv_date and is replaced by its reformatted value only when
     * it parses; dateTime joins it directly to the time text.
     */
    String vreg,enginno,manufacture,time, date2, dateTime;
    int user_Id;
    String PhoneNumber, discount, job_id;
    static final int DATE_DIALOG_ID = 999;
    ConnectionDetector connectionDetector;
    private int myear;
    private int mmonth;
    private int mday;
    /**
     * Holds the last picked date; it starts at now and seeds the date picker each time it opens.
     */
    Calendar myCalendar = Calendar.getInstance();
    String vender_id = "";
    String vtype = "";
    String brand_id = "";
    String model_id = "";
    /**
     * Always a copy of vtype (set in onCreate), so the booking sends the same value under both
     * "v_type" and "wheels".
     */
    String wheels = "";
    String ServiceType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehical_details);

        connectionDetector = new ConnectionDetector(this);
        typeHeavy = Typeface.createFromAsset(getAssets(), "font/Oswald-Heavy.ttf");
        typeLight = Typeface.createFromAsset(getAssets(), "font/Oswald-Light.ttf");
        typeExtraLight = Typeface.createFromAsset(getAssets(), "font/Oswald-ExtraLight.ttf");
        sharedPreferences = getSharedPreferences("Vehicleservice", MODE_PRIVATE);

        headingTv = (TextView) findViewById(R.id.headingTv);
        headingTv.setTypeface(typeLight);
        // Falls back to 0 when no "UserId" is stored, and that 0 is then sent as "c_id".
        user_Id = sharedPreferences.getInt("UserId", 0);
        ly_choosetime = (LinearLayout)findViewById(R.id.ly_choosetime);
        et_vreg = (EditText) findViewById(R.id.et_vreg);
        et_manufactureyear = (EditText) findViewById(R.id.et_manufactureyear);
        tv_date = (EditText) findViewById(R.id.tv_date);
        tv_time = (TextView) findViewById(R.id.tv_time);

        // Each extra is null if the caller did not supply it, which replaces the empty-string
        // default of these fields.
        vender_id = getIntent().getStringExtra("vender_id");
        vtype = getIntent().getStringExtra("vtype");
        brand_id = getIntent().getStringExtra("brand_id");
        model_id = getIntent().getStringExtra("model_id");
        discount = getIntent().getStringExtra("discount");
        PhoneNumber = getIntent().getStringExtra("PHONE");
        wheels = vtype;
        setCurrentDateOnView();
        addListenerOnButton();



        bt_sub = (Button) findViewById(R.id.bt_sub);
        bt_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation must pass before any field is read, so sendData never runs with an
                // empty date or a registration number shorter than three characters.
                if (validation()) {
                    ServiceType = "";
                    vreg = et_vreg.getText().toString().trim();
                    // The engine number is not entered on this screen; a fixed "00" is sent.
                    enginno = "00";
                    manufacture = et_manufactureyear.getText().toString().trim();
                    date2 = tv_date.getText().toString().trim();

                    SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
                    // Non-lenient parsing rejects out-of-range parts, such as month 13 or day 31
                    // in a 30-day month, instead of rolling them into the next month or year.
                    sdfDate.setLenient(false);

                    Date date = null;
                    try {
                        date = sdfDate.parse(date2);
                        // Round-tripping through the formatter normalises the text, e.g. a month
                        // typed as "3" comes back as "03"; on ParseException date2 keeps the raw
                        // text and is sent unchanged.
                        date2 = sdfDate.format(date);
                        System.out.println("////////// date2 : "+date2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    CheckBox checkbox1 = (CheckBox)findViewById(R.id.checkbox1);

                    CheckBox checkbox2 = (CheckBox)findViewById(R.id.checkbox2);
                    String checkBox1="", checkBox2 ="";

                    // Builds ServiceType from the two checkboxes: only the first checked gives its
                    // label, only the second gives its label, both give "label1,label2", and
                    // neither leaves the empty string set above.
                    if(checkbox1.isChecked()){
                        checkBox1 = checkbox1.getText().toString();
                        ServiceType = checkBox1;
                        if(checkbox2.isChecked()){
                            checkBox2 = checkbox2.getText().toString();
                            ServiceType = checkBox1+","+checkBox2;
                        }
                    }
                    // When both boxes are checked this block rebuilds the same joined value, so
                    // the result does not depend on which block runs last.
                    if(checkbox2.isChecked()){
                        checkBox2 = checkbox2.getText().toString();
                        ServiceType = checkBox2;
                        if(checkbox1.isChecked()){
                            checkBox1 = checkbox1.getText().toString();
                            ServiceType = checkBox1+","+checkBox2;
                        }
                    }

                    System.out.println("checkBox1 //////////////// "+ checkBox1);
                    System.out.println("checkBox2 //////////////// "+ checkBox2);
                    System.out.println("ServiceType //////////////// "+ ServiceType);


                    time = tv_time.getText().toString().trim();




                    // Without a connection the booking is not queued and the user is sent to the
                    // dialog that closes the app.
                    if (connectionDetector.isConnectingToInternet()) {

                        sendData();

                    } else {
                        alertdialog();
                    }

                }
            }
        });
        final ImageView btn = (ImageView) findViewById(R.id.btn);
        btn.setImageResource(R.drawable.backicon);
        btn.setPadding(10, 10, 10, 10);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VehicalDetailsActivity.this.onBackPressed();
            }
        });
        // The client is built here so it exists before onStart connects it, since onCreate always
        // runs first.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    public void setCurrentDateOnView() {

    }

    public void addListenerOnButton() {

        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Making the field non-focusable after a tap keeps the on-screen keyboard from
                // opening, so the picker is the normal way to fill it.
                tv_date.setFocusable(false);
                tv_date.requestFocus();
                tv_date.setSelection(tv_date.getText().length());
                // The dialog opens one day after myCalendar; on the first open myCalendar is now,
                // so tomorrow is preselected, and after a pick it opens one day past the last
                // chosen date.
                new DatePickerDialog(VehicalDetailsActivity.this, date,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH) +1).show();
            }
        });

    }

    /**
     * Accepts the picked date only if it is tomorrow or later; an accepted date is written to
     * tv_date and checked against the vendor's availability.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String myFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

            // Formatting to yyyy-MM-dd drops the time of day, so the comparison below works on
            // whole days.
            String fdate = sdf.format(myCalendar.getTime());

            // Tomorrow is the earliest date that can be chosen
            final Calendar c = Calendar.getInstance();
            myear = c.get(Calendar.YEAR);
            mmonth = c.get(Calendar.MONTH);
            // Calendar is lenient by default, so adding one to the last day of a month rolls over,
            // e.g. day 31 plus one becomes the first of the next month.
            mday = c.get(Calendar.DAY_OF_MONTH)+1;

            c.set(Calendar.YEAR, myear);
            c.set(Calendar.MONTH, mmonth);
            c.set(Calendar.DAY_OF_MONTH, mday);
            String tdate = sdf.format(c.getTime());

            Date dateFD = null;
            Date dateTD = null;

            try {
                // Parsing both strings back yields two Dates at midnight, so compareTo decides
                // purely on the calendar day.
                dateFD = sdf.parse(fdate);
                dateTD = sdf.parse(tdate);
                System.out.println("tdate is Greater than my dateFD " + dateFD);
                System.out.println("tdate is Greater than my dateTD " + dateTD);
                System.out.println("tdate is Greater than my tdate " + tdate);
                System.out.println("tdate is Greater than my fdate " + fdate);

                // dateTD <= dateFD means the pick is tomorrow or later; picking today makes dateTD
                // one day after dateFD, which lands in the else branch.
                if (dateTD.compareTo(dateFD) <= 0) {
                    tv_date.setError(null);
                    tv_date.setText(fdate.toString());

                    // The date is shown before the server answers, and the availability response
                    // may clear it again.
                    checkTheVendorAvailability(fdate);


                } else {
                    tv_date.setText("");
                    tv_date.setError("Select valid Date");
                    Toast.makeText(VehicalDetailsActivity.this, "Select Tomorrow's Date", Toast.LENGTH_LONG).show();
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

    };

    private void updateLabel() {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        String date = sdf.format(myCalendar.getTime());

        tv_date.setText(sdf.format(myCalendar.getTime()));
        checkTheVendorAvailability(date);

    }

    /**
     * Posts the vendor id and the chosen date; the parameter is final because the anonymous
     * getParams reads it when Volley builds the body.
     */
    private void checkTheVendorAvailability(final String date) {

        Utilities.setApplicationContext(VehicalDetailsActivity.this);
        Utilities.showProgressDialog("", "Please Wait", false);

        // Use this when you want to send data to the server.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.URL_CHECK_VENDOR_AVAILABLE, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {

                System.out.println("RES >>. " + s);

                Utilities.hideProgressDialog();

                try {
                    JSONObject res = new JSONObject(s);

                    if(res != null) {

                        int success = res.getInt("success");

                        // A "success" of 100 is the only value that changes anything: it empties
                        // the date field so validation blocks submission until another date is
                        // chosen; any other value leaves the date in place.
                        if(success == 100) {


                            tv_date.setText("");

                            showDialogMessage("Choose other Date.", "No Available Slats On "+date);


                        }

                    }else {
                        Toast.makeText(getApplicationContext(), "server is busy please try after some time", Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    // A body that is not JSON or lacks an integer "success" lands here and leaves
                    // the date field as it was.
                    e.printStackTrace();
                }

                Utilities.hideProgressDialog();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utilities.hideProgressDialog();
                System.out.println("RES    >>. volleyError " + volleyError);
                try {
                    // Only an exact TimeoutError gets a message; every error type, timeouts
                    // included, is then passed to ExceptionLog.logWrite.
                    if (volleyError.getClass().equals(TimeoutError.class)) {

                        // Show timeout error message
                        Toast.makeText(VehicalDetailsActivity.this,
                                "Oops. Timeout !",
                                Toast.LENGTH_LONG).show();


                    }

                    ExceptionLog.logWrite();
                    Utilities.hideProgressDialog();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("v_id", vender_id);
                params.put("date", date);

                return params;
            }
        };

        // The backoff multiplier of 1 doubles the timeout on every retry, as in the other requests.
        RetryPolicy policy = new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        stringRequest.setRetryPolicy(policy);

        AppController.getInstance().addToRequestQueue(stringRequest);

        // Added to queue, all done

    }

    /**
     * Shows a one-button dialog whose OK only dismisses it, leaving the activity open.
     */
    private void showDialogMessage(String title, String Mess ) {

        AlertDialog.Builder adb = new AlertDialog.Builder(VehicalDetailsActivity.this);
        adb.setTitle(title);
        adb.setMessage(Mess);
        adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
            }
        });

        adb.show();

    }

    /**
     * Checks run in order and stop at the first failure, so only one field shows an error at a
     * time; a registration number needs at least three non-space characters.
     */
    private boolean validation() {
        boolean result = false;

        if (et_vreg.getText().toString().trim().length() <= 2) {
            et_vreg.setError("Enter valid number");
        }
        else if (tv_date.getText().toString().trim().length() == 0) {
            tv_date.setError("Enter date");
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Pressing OK both finishes this activity and ends the whole process with System.exit(0), not
     * just this screen.
     */
    private void alertdialog() {
        android.support.v7.app.AlertDialog.Builder dialog1 = new android.support.v7.app.AlertDialog.Builder(this);
        dialog1.setMessage("No Internet Connection Please Connect To Internet");
        dialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int id) {
                finish();
                System.exit(0);
            }
        });

        android.support.v7.app.AlertDialog alertDialog = dialog1.create();
        alertDialog.show();

    }

    /**
     * Relies on the submit handler having filled vreg, enginno, manufacture, date2, time and
     * ServiceType first; it is only called from there.
     */
    private void sendData() {

        // No separator is inserted, so the server receives the yyyy-MM-dd date immediately
        // followed by the time text.
        dateTime = date2+time;
        System.out.println("///////////////////dateTime///////////" +dateTime);

        System.out.println("///////////////////vender_id///////////" +vender_id);
        System.out.println("///////////////////vtype///////////" +vtype);
        System.out.println("///////////////////brand_id///////////" +brand_id);
        System.out.println("///////////////////model_id///////////" +model_id);
        System.out.println("///////////////////wheels///////////" +wheels);

        System.out.println("///////////////////vreg///////////" +vreg);
        System.out.println("///////////////////enginno///////////" +enginno);
        System.out.println("///////////////////manufacture///////////" +manufacture);
        System.out.println("///////////////////date///////////" +date2);
        System.out.println("///////////////////time///////////" +time);
        System.out.println("///////////////////userId///////////" +user_Id);


        Utilities.setApplicationContext(VehicalDetailsActivity.this);
        Utilities.showProgressDialog("", "Please Wait", false);
        // Use this when you want to send data to the server.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.URL_SAVE, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {

                System.out.println("RES >>. " + s);

                Utilities.hideProgressDialog();

                try {
                    JSONObject res = new JSONObject(s);

                    if(res != null) {

                        int success = res.getInt("success");

                        // A "success" of 100 starts the alarm, reads the job code and moves on;
                        // 101 shows the raw response; any other value does nothing visible.
                        if(success == 100) {

                            // The alarm is started before "code" is read, so a response missing
                            // "code" still starts it but throws JSONException and never opens
                            // ThankActivity.
                            startAlarm();

                            job_id = res.getString("code");
                            System.out.println("/////////////job_id//////////"+job_id);

                            Intent in = new Intent(VehicalDetailsActivity.this,ThankActivity.class);
                            in.putExtra("job_id",job_id);
                            in.putExtra("PHONE",PhoneNumber);
                            startActivity(in);
                            // Finishing here removes the form from the back stack, so Back from
                            // ThankActivity does not return to a submitted booking.
                            finish();

                        } else if(success == 101) {

                            Toast.makeText(getApplicationContext(), "please try after some time : "+s, Toast.LENGTH_LONG).show();

                        }

                    }else {
                        Toast.makeText(getApplicationContext(), "server is busy please try after some time", Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Utilities.hideProgressDialog();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utilities.hideProgressDialog();
                System.out.println("RES    >>. volleyError " + volleyError);
                try {
                    if (volleyError.getClass().equals(TimeoutError.class)) {

                        // Show timeout error message
                        Toast.makeText(VehicalDetailsActivity.this,
                                "Oops. Timeout !",
                                Toast.LENGTH_LONG).show();


                    }

                    ExceptionLog.logWrite();
                    Utilities.hideProgressDialog();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // user_Id is an int, so it is turned into a String for the form map; every value
                // is read from the fields when Volley calls getParams.
                params.put("c_id", ""+user_Id);
                params.put("v_id", vender_id);
                params.put("v_engine_no", enginno);
                params.put("brand_id", brand_id);
                params.put("make", manufacture);
                params.put("model_id", model_id);
                params.put("v_type", vtype);
                params.put("wheels", wheels);
                // discount is passed through exactly as received in the launching Intent.
                params.put("discount",discount);
                params.put("date_time", dateTime);
                params.put("v_reg", vreg);
                params.put("service_type", ServiceType);

                return params;
            }
        };

        RetryPolicy policy = new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        stringRequest.setRetryPolicy(policy);

        AppController.getInstance().addToRequestQueue(stringRequest);

        // Added to queue, all done
    }

    /**
     * Schedules CheckNewLeadsReceiver to be broadcast first about 5 seconds from now and then
     * every 60 000 ms, waking the device because of RTC_WAKEUP.
     */
    public void startAlarm() {
        System.out.println("startAlarm   ////  /");
        Intent myIntent = new Intent(VehicalDetailsActivity.this, CheckNewLeadsReceiver.class);
        // The fixed request code and an equal Intent give back the same PendingIntent on each
        // call, so rebooking replaces the existing repeating alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(VehicalDetailsActivity.this, 1234567, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, 5);
        long frequency = 60 * 1000;
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), frequency, pendingIntent);
    }

    private void setData() {
    }

    /**
     * Builds the view action that onStart starts and onStop ends; both calls create a fresh but
     * equal action.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("VehicalDetails Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();

    }

    @Override
    public void onStart() {
        super.onStart();
        // The client is connected before the indexing start call so the call has a connection to
        // use.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The action is ended before the client disconnects, mirroring the order in onStart.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
