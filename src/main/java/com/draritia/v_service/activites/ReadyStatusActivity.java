/*
 * Loads the signed-in customer's bookings that are ready and shows them in a list. On create it
 * reads the stored customer id. If the connectivity check passes, it POSTs that id with status 1
 * to the status endpoint; otherwise it shows a dialog that ends the app. The response callback
 * fills ongoingList with StatusBean rows and only then calls getlistview, which binds a
 * ReadyAdapter to the ListView. The list field is the state shared between the network callback
 * and the adapter, so the adapter is only created once data has arrived.
 */
package com.draritia.v_service.activites;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritia.v_service.R;
import com.draritia.v_service.adapter.ReadyAdapter;
import com.draritia.v_service.app.AppController;
import com.draritia.v_service.app.UrlConfig;
import com.draritia.v_service.app.Utilities;
import com.draritia.v_service.bean.StatusBean;
import com.draritia.v_service.exceptions.ExceptionLog;
import com.draritia.v_service.network.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadyStatusActivity extends AppCompatActivity {

    Typeface typeHeavy, typeLight, typeExtraLight;
    ConnectionDetector connectionDetector;
    int UserId;
    SharedPreferences sharedPreferences;
    ListView lv_ongoing;
    ReadyAdapter readyAdapter;
    String status, v_name, v_phone, v_address, service_id, v_type;
    /**
     * Filled only by the success branch of the response listener and handed to the adapter by
     * reference; rows are appended, and getData is called just once from onCreate.
     */
    ArrayList<StatusBean> ongoingList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ongoning);
        connectionDetector = new ConnectionDetector(this);
        typeHeavy = Typeface.createFromAsset(getAssets(), "font/Oswald-Heavy.ttf");
        typeLight = Typeface.createFromAsset(getAssets(), "font/Oswald-Light.ttf");
        typeExtraLight = Typeface.createFromAsset(getAssets(), "font/Oswald-ExtraLight.ttf");
        // The same "Vehicleservice" preferences file and "UserId" key that RegisterActivity writes
        // after a successful registration.
        sharedPreferences = getSharedPreferences("Vehicleservice", MODE_PRIVATE);
        // Defaults to 0 when no id was saved, so an unregistered user sends c_id "0".
        UserId = sharedPreferences.getInt("UserId", 0);
        lv_ongoing = (ListView) findViewById(R.id.lv_ongoing);
        // The request is only sent when the connectivity check passes; otherwise the list stays
        // without an adapter and the dialog offers only an exit.
        if (connectionDetector.isConnectingToInternet()) {
            getData();
        } else {
            alertdialog();
        }
        lv_ongoing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        ImageView btn = (ImageView) findViewById(R.id.btn);
        btn.setImageResource(R.drawable.backicon);
        btn.setPadding(10, 10, 10, 10);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The default back handling already finishes this activity, and finish() is then
                // called again on it.
                onBackPressed();
                finish();
            }
        });
    }

    /**
     * Shows a blocking progress dialog, then queues a Volley POST whose listeners run on the main
     * thread. The success listener parses the body and builds the list. The error listener logs
     * the failure and shows a toast for timeouts and server errors. The progress dialog is hidden
     * in both paths.
     */
    private void getData() {
        Utilities.setApplicationContext(this);
        // Utilities needs the context set just before, since the dialog is shown on this activity.
        Utilities.showProgressDialog("", "Please Wait", false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.URL_CHECK_STATUS, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                System.out.println("RES >>. " + s);
                Utilities.hideProgressDialog();
                try {
                    JSONObject res = new JSONObject(s);
                    if (res != null) {
                        int success = res.getInt("success");
                        // Only code 100 builds the list. Any other code leaves the screen empty
                        // with no message, and a body that is not JSON or lacks "success" reaches
                        // the JSONException toast.
                        if (success == 100) {
                            JSONArray jsonArray = res.getJSONArray("ready_list");
                            // Each element must have all eight keys read below, because getString
                            // throws on a missing key, which aborts the whole loop with the
                            // "server is busy" toast.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject res1 = jsonArray.getJSONObject(j);
                                StatusBean statusBean = new StatusBean();
                                statusBean.setBookingCode(res1.getString("booking_code"));
                                statusBean.setVendorName(res1.getString("vender_name"));
                                statusBean.setVendorAddress(res1.getString("vender_address"));
                                statusBean.setVendorPhone(res1.getString("vender_phone"));
                                statusBean.setStatus(res1.getString("status"));
                                statusBean.setTotalPrice(res1.getString("total_price"));
                                statusBean.setTax("" + res1.getString("tax"));
                                statusBean.setGrandTotal(res1.getString("grand_total"));
                                // A JSON null comes back from org.json getString as the text
                                // "null". For example, total_price: null is first stored as "null"
                                // and then replaced by "--" so the adapter shows a dash instead of
                                // the word.
                                if(res1.getString("total_price").equals("null"))
                                {
                                    statusBean.setTotalPrice("--");
                                }
                                if(res1.getString("tax").equals("null"))
                                {
                                    statusBean.setTax("--");
                                }
                                if(res1.getString("grand_total").equals("null"))
                                {
                                    statusBean.setGrandTotal("--");
                                }
                                ongoingList.add(statusBean);
                            }
                            getlistview();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "server is busy please try after some time", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Toast.makeText(getApplicationContext(), "server is busy please try after some time", Toast.LENGTH_LONG).show();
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
                        Toast.makeText(ReadyStatusActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
                    }
                    ExceptionLog.logWrite();
                    Utilities.hideProgressDialog();
                    NetworkResponse response = volleyError.networkResponse;
                    // Volley gives no networkResponse when no HTTP reply arrived, as on a timeout
                    // or lost connection, so the status code is logged only when the server
                    // actually answered.
                    if (response != null) {
                        Log.e("Volley", "*********** Error. HTTP Status Code:" + response.statusCode);
                    }


                    // NoConnectionError is a subclass of NetworkError in Volley, so it must be
                    // tested before NetworkError or that branch could never match.
                    if (volleyError instanceof TimeoutError) {
                        Toast.makeText(ReadyStatusActivity.this, "Time out", Toast.LENGTH_LONG).show();
                    } else if (volleyError instanceof NoConnectionError) {
                        System.out.println("*********** NoConnectionError");
                    } else if (volleyError instanceof AuthFailureError) {
                        System.out.println("*********** AuthFailureError");
                    } else if (volleyError instanceof ServerError) {
                        System.out.println("*********** ServerError" + ServerError.class);
                        Toast.makeText(getApplicationContext(), "server is busy please try after some time", Toast.LENGTH_LONG).show();
                    } else if (volleyError instanceof NetworkError) {
                        System.out.println("*********** NetworkError");
                    } else if (volleyError instanceof ParseError) {
                        System.out.println("*********** ParseError");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The int id is turned into a string because Volley form parameters are String to
                // String; status "1" selects which bookings the server returns.
                params.put("c_id", "" + UserId);
                params.put("status", "1");

                return params;
            }
        };
        // Arguments are the initial socket timeout in milliseconds, the number of retries and
        // Volley's default backoff multiplier, which grows the timeout on each retry.
        RetryPolicy policy = new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Called from the response listener after the loop, so the adapter is built from the complete
     * list; it gets the light and extra-light fonts loaded in onCreate.
     */
    private void getlistview() {
        readyAdapter = new ReadyAdapter(this, ongoingList, typeLight, typeExtraLight);
        lv_ongoing.setAdapter(readyAdapter);
    }

    private void alertdialog() {
        android.support.v7.app.AlertDialog.Builder dialog1 = new android.support.v7.app.AlertDialog.Builder(this);
        dialog1.setMessage("No Internet Connection Please Connect To Internet");
        dialog1.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // finish() closes this screen and System.exit(0) then ends the whole
                        // process, so the app cannot go on without a connection.
                        finish();
                        System.exit(0);
                    }
                });
        android.support.v7.app.AlertDialog alertDialog = dialog1.create();
        alertDialog.show();
    }
}
