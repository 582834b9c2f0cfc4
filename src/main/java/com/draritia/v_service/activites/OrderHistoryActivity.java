/*
 * Shows the signed-in customer's completed orders in a list. onCreate reads the stored UserId,
 * then calls getData if ConnectionDetector reports a connection, or shows a dialog that ends the
 * app. getData posts the id to UrlConfig.URL_GET_COMPLETED_ORDERS through Volley. On success code
 * 100, each entry of service_list becomes an OrderHistoryBean appended to ongoingList, and
 * getlistview then binds that list to lv_ongoing. v_name, v_address, v_phone and ongoingBean hold
 * per-row values while the response loop runs.
 */
package com.draritia.v_service.activites;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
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
import com.draritia.v_service.adapter.OrderHistoryAdapter;
import com.draritia.v_service.app.AppController;
import com.draritia.v_service.app.UrlConfig;
import com.draritia.v_service.app.Utilities;
import com.draritia.v_service.bean.OrderHistoryBean;
import com.draritia.v_service.exceptions.ExceptionLog;
import com.draritia.v_service.network.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryActivity extends AppCompatActivity {
    Typeface typeHeavy,typeLight,typeExtraLight;

    ConnectionDetector connectionDetector;
    String status,service_id,v_name,v_address,v_phone,v_type;
    SharedPreferences sharedPreferences;
    int UserId;
    ListView lv_ongoing;
    /**
     * Accumulates one bean per service_list entry. Every successful response appends to this list,
     * and getlistview hands this same list to the adapter.
     */
    ArrayList<OrderHistoryBean> ongoingList = new ArrayList<OrderHistoryBean>();
    OrderHistoryBean ongoingBean;
    OrderHistoryAdapter ongoingAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ongoning);
        connectionDetector=new ConnectionDetector(this);
        // createFromAsset throws if a font file is absent, so these paths must match files bundled
        // under assets/font.
        typeHeavy = Typeface.createFromAsset(getAssets(),"font/Oswald-Heavy.ttf");
        typeLight = Typeface.createFromAsset(getAssets(),"font/Oswald-Light.ttf");
        typeExtraLight = Typeface.createFromAsset(getAssets(),"font/Oswald-ExtraLight.ttf");
        sharedPreferences = getSharedPreferences("Vehicleservice", Context.MODE_PRIVATE);
        // Defaults to 0 when no UserId has been stored in the Vehicleservice preferences, and
        // getData then posts c_id=0.
        UserId = sharedPreferences.getInt("UserId", 0);
        lv_ongoing = (ListView)findViewById(R.id.lv_ongoing);
        // The order list is requested only when a connection is reported. Otherwise no request is
        // made, and alertdialog's OK button ends the process.
        if(connectionDetector.isConnectingToInternet()) {
            getData();
        }else {
            alertdialog();
        }
        ImageView btn =(ImageView) findViewById(R.id.btn);
        btn.setImageResource(R.drawable.backicon);
        btn.setPadding(10, 10, 10, 10);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
    }

    private void getData() {
        Utilities.setApplicationContext(OrderHistoryActivity.this);
        // showProgressDialog is given no context of its own, so it relies on the activity passed
        // to Utilities just before. The dialog is hidden in both the success and error listeners.
        Utilities.showProgressDialog("", "Please Wait", false);
        // Volley delivers both listeners on the main thread, so they can update views and show
        // toasts directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.URL_GET_COMPLETED_ORDERS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println("RES >>. "+s);
                        Utilities.hideProgressDialog();
                        JSONObject res;
                        try {
                            res = new JSONObject(s);
                            if (res != null) {
                                // getInt throws JSONException if success is missing or not
                                // numeric; the catch below then shows the busy toast. A numeric
                                // code other than 100 leaves the list unchanged and shows nothing.
                                int success = res.getInt("success");
                                if (success == 100) {
                                    JSONArray jsonArray = res.getJSONArray("service_list");
                                    // Example: a service_list of three objects yields three beans
                                    // appended in server order, so the ListView's first row is the
                                    // first array element. An element missing any of the seven
                                    // keys read here throws and stops the loop. Earlier beans stay
                                    // in ongoingList, but getlistview is not reached.
                                    for(int i = 0;i<jsonArray.length();i++){
                                        JSONObject res1 = jsonArray.getJSONObject(i);
                                        service_id = res1.getString("service_id");
                                        String job_id = res1.getString("job_id");
                                        v_name=res1.getString("vender_name");
                                        v_address=res1.getString("vender_address");
                                        v_phone=res1.getString("vender_phone");
                                        String amount=res1.getString("amount");
                                        String date_time=res1.getString("date_time");
                                        ongoingBean=new OrderHistoryBean();
                                        ongoingBean.setJob_id(job_id);
                                        ongoingBean.setDate(date_time);
                                        ongoingBean.setV_name(v_name);
                                        ongoingBean.setV_address(v_address);
                                        ongoingBean.setV_phone(v_phone);
                                        ongoingBean.setAmount(amount);
                                        ongoingList.add(ongoingBean);

                                    }
                                    // The adapter is built only after the loop has added every
                                    // row.
                                    getlistview();

                                }

                            } else {

                                Toast.makeText(getApplicationContext(), "server is busy please try after some time", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "server is busy please try after some time", Toast.LENGTH_LONG).show();
                        }
                        Utilities.hideProgressDialog();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Utilities.hideProgressDialog();
                        System.out.println("RES    >>. volleyError " + volleyError);
                        try {
                            // This compares the exact class, unlike the instanceof test further
                            // down, which would also match subclasses.
                            if (volleyError.getClass().equals(TimeoutError.class)) {
                                Toast.makeText(OrderHistoryActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
                            }
                            ExceptionLog.logWrite();
                            Utilities.hideProgressDialog();

                            // networkResponse is null when no HTTP reply arrived, as with a
                            // timeout or a lost connection, hence the guard before reading
                            // statusCode.
                            NetworkResponse response = volleyError.networkResponse;
                            if (response != null) {
                                Log.e("Volley", "*********** Error. HTTP Status Code:" + response.statusCode);
                            }

                            if (volleyError instanceof TimeoutError) {
                                Toast.makeText(OrderHistoryActivity.this, "Time out", Toast.LENGTH_LONG).show();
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
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams while building the POST body and sends the map
                // form-encoded. The int id becomes a string by concatenation, e.g. 42 becomes
                // "42".
                params.put("c_id", "" + UserId);
                return params;
            }
        };
        // DefaultRetryPolicy adds the current timeout times the backoff multiplier on each retry.
        // With DEFAULT_BACKOFF_MULT of 1, an initial 5000 ms timeout becomes 10000 ms on the first
        // retry and 20000 ms on the second.
        RetryPolicy policy = new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void getlistview() {
        // The new adapter wraps ongoingList with the light and extra-light typefaces and replaces
        // any adapter already set on lv_ongoing.
        ongoingAdapter = new OrderHistoryAdapter(OrderHistoryActivity.this, ongoingList, typeLight, typeExtraLight);
        lv_ongoing.setAdapter(ongoingAdapter);
    }

    private void alertdialog() {
        AlertDialog.Builder dialog1=new AlertDialog.Builder(OrderHistoryActivity.this);
        dialog1.setMessage("No Internet Connection Please Connect To Internet");
        dialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // finish closes only this screen; System.exit(0) then terminates the whole
                // process, so the app cannot be used offline past this dialog.
                finish();
                System.exit(0);
            }
        });
        AlertDialog alertDialog = dialog1.create();
        alertDialog.show();
    }
}
