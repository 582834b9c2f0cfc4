/*
 * Shows a customer's ongoing vehicle services in a list, and lets them open a service's bill or
 * cancel a booked one. On each resume with a connection, two POST requests go into the app's
 * Volley queue: getData rebuilds ongoingList from the server's service_list and sets a new
 * OngoingAdapter, and updateData reads a ready_list and then rebuilds the adapter from the same
 * list. Tapping a row either passes that row's fields to CompletelyActivity or, for "booked" rows,
 * asks for confirmation and posts a cancel request by service id. The user id read from shared
 * preferences in onCreate is sent as c_id with both list requests, and having no connection ends
 * the process through a dialog.
 */
package com.draritia.v_service.activites;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.draritia.v_service.adapter.OngoingAdapter;
import com.draritia.v_service.app.AppController;
import com.draritia.v_service.app.UrlConfig;
import com.draritia.v_service.app.Utilities;
import com.draritia.v_service.bean.OngoingBean;
import com.draritia.v_service.bean.StatusBean;
import com.draritia.v_service.exceptions.ExceptionLog;
import com.draritia.v_service.network.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity keeps the parsed rows in ongoingList, and the adapter and the row click handler
 * both read that list by position.
 */
public class OngoningActivity extends AppCompatActivity {
    ListView lv_ongoing;
    OngoingBean ongoingBean;
    ConnectionDetector connectionDetector;
    /**
     * Filled only by getData and cleared at the start of each getData call; the click handler
     * indexes it by the tapped position, so it must match what the adapter shows.
     */
    ArrayList<OngoingBean> ongoingList = new ArrayList<OngoingBean>();
    OngoingAdapter ongoingAdapter;
    /**
     * Read once in onCreate. A missing "UserId" preference gives 0, which is still sent as c_id
     * "0".
     */
    int UserId;
    /**
     * Scratch values overwritten for every row parsed in getData; each row's values are copied
     * into its own OngoingBean before the next row is read.
     */
    String service_id, v_type, v_name, v_address, v_phone, status, adviser_name, adviser_number, total_price, tax, discount, grand_total, detail_name, detail_amount;
    /**
     * Loaded once from assets in onCreate; the light and extra-light faces are handed to each new
     * OngoingAdapter.
     */
    Typeface typeExtraLight, typeHeavy, typeLight;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ongoning);
        connectionDetector = new ConnectionDetector(this);
        typeHeavy = Typeface.createFromAsset(getAssets(), "font/Oswald-Heavy.ttf");
        typeLight = Typeface.createFromAsset(getAssets(), "font/Oswald-Light.ttf");
        typeExtraLight = Typeface.createFromAsset(getAssets(), "font/Oswald-ExtraLight.ttf");


        // The preferences file is private to the app, and the user id is expected to have been
        // stored under "UserId" before this screen opens.
        sharedPreferences = getSharedPreferences("Vehicleservice", MODE_PRIVATE);
        UserId = sharedPreferences.getInt("UserId", 0);
        System.out.println("///////////// UserId : " + UserId);
        lv_ongoing = (ListView) findViewById(R.id.lv_ongoing);
        lv_ongoing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The match is exact and case sensitive, so only a status of exactly "booked"
                // leads to the cancel dialog; every other status, "Ready" included, opens the
                // detail screen.
                if (!ongoingList.get(i).getStatus().equals("booked")) {
                    Intent in = new Intent(OngoningActivity.this, CompletelyActivity.class);
                    in.putExtra("status", ongoingList.get(i).getStatus());
                    in.putExtra("bname", ongoingList.get(i).getBrandName());
                    in.putExtra("mname", ongoingList.get(i).getModelName());
                    in.putExtra("phone", ongoingList.get(i).getV_phone());
                    in.putExtra("address", ongoingList.get(i).getV_address());
                    in.putExtra("vName", ongoingList.get(i).getV_name());
                    in.putExtra("aName", ongoingList.get(i).getAdviser_name());
                    in.putExtra("aNo", ongoingList.get(i).getAdviser_no());
                    // For rows that were not "Ready" when parsed, the four bill values are null,
                    // because getData resets them before each row.
                    in.putExtra("total_price", ongoingList.get(i).getTotalPrice());
                    in.putExtra("tax", ongoingList.get(i).getTax());
                    in.putExtra("discount", ongoingList.get(i).getDiscount());
                    in.putExtra("grand_total", ongoingList.get(i).getGrandTotal());
                    in.putExtra("detail_name", ongoingList.get(i).getItemName());
                    // details carries the whole viewdetails object as JSON text for Ready rows,
                    // and an empty string otherwise.
                    in.putExtra("details", ongoingList.get(i).getReadyDetails());
                    in.putExtra("detail_amount", ongoingList.get(i).getItemAmount());
                    // The list position is passed along as well, and it stays valid only while
                    // ongoingList keeps this order.
                    in.putExtra("POS", i);
                    startActivity(in);
                } else {
                    // The bean from the list is handed on, and cancelOrderRequsest later reads its
                    // service id from it.
                    cancelOrder(ongoingList.get(i));
                }
            }
        });

        ImageView btn = (ImageView) findViewById(R.id.btn);
        btn.setImageResource(R.drawable.backicon);
        btn.setPadding(10, 10, 10, 10);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBackPressed already closes the activity by default, and finish makes sure it
                // closes even if back handling is changed.
                onBackPressed();
                finish();
            }
        });
    }

    private void cancelOrder(final OngoingBean ongoingBean) {
        AlertDialog.Builder dialog1 = new AlertDialog.Builder(OngoningActivity.this);
        dialog1.setMessage("Do you wants to cancel the service");
        dialog1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int id) {
                // The cancel request is sent only on "Yes"; "No" just dismisses the dialog and
                // leaves the service as it is.
                cancelOrderRequsest(ongoingBean);
            }
        });
        dialog1.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int id) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog alertDialog = dialog1.create();
        alertDialog.show();
    }

    private void cancelOrderRequsest(final OngoingBean ongoingBean) {
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Please Wait", false);
        // The cancel endpoint gets the service id as a form field. Its reply is a JSON object
        // whose "success" value decides between the success dialog and a busy toast.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.URL_CANCEL_SERVICE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String s) {
                        System.out.println("RES >>. " + s);
                        Utilities.hideProgressDialog();
                        try {
                            JSONObject res = new JSONObject(s);
                            // A JSONObject constructor never returns null, so a body that is not
                            // valid JSON, or that has no "success" key, ends up in the catch
                            // below.
                            if (res != null) {
                                int success = res.getInt("success");
                                // 100 is the success code. Any other value says the service
                                // could not be cancelled now.
                                if (success == 100) {
                                    showAlert();
                                } else {
                                    Toast.makeText(getApplicationContext(), "server is busy please try after some time", Toast.LENGTH_LONG).show();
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
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utilities.hideProgressDialog();
                System.out.println("RES    >>. volleyError " + volleyError);
                try {
                    // An exact class match, so subclasses of TimeoutError would skip this toast
                    // but still reach the instanceof branch below.
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(OngoningActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
                    }
                    ExceptionLog.logWrite();

                    Utilities.hideProgressDialog();
                    NetworkResponse networkResponse = volleyError.networkResponse;
                    if (networkResponse != null) {
                        Log.e("Volley", "*********** Error. HTTP Status Code:" + networkResponse.statusCode);
                    }
                    // A TimeoutError matches both the check above and this branch, so the user
                    // sees two toasts.
                    if (volleyError instanceof TimeoutError) {
                        Toast.makeText(OngoningActivity.this, "Time out", Toast.LENGTH_LONG).show();
                    } else if (volleyError instanceof NoConnectionError) {
                        System.out.println("*********** NoConnectionError");
                    } else if (volleyError instanceof AuthFailureError) {
                        System.out.println("*********** AuthFailureError");
                    } else if (volleyError instanceof ServerError) {
                        System.out.println("*********** ServerError" + ServerError.class);
                        // After a server error on cancel, the list is fetched again. getData
                        // clears ongoingList at once, before its own reply arrives.
                        getData();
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
                // The id comes from the bean captured when the row was tapped, not from the shared
                // service_id field, so later parsing cannot change which service gets cancelled.
                params.put("service_id", "" + ongoingBean.getService_id());
                return params;
            }
        };
        // With Volley's default backoff multiplier of 1, each retry doubles the wait. For example,
        // a 10000 ms timeout grows to 20000 ms on the first retry and 40000 ms on the second.
        RetryPolicy policy = new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // The request runs on Volley's threads, and both listeners are called back later on the
        // main thread.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void showAlert() {
        AlertDialog.Builder dialog1 = new AlertDialog.Builder(OngoningActivity.this);
        dialog1.setMessage("Your service is canceled..");
        dialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int id) {
                // finish closes this screen, and System.exit then ends the whole app process, so
                // the user does not go back to any earlier screen.
                finish();
                System.exit(0);
            }
        });

        AlertDialog alertDialog = dialog1.create();
        alertDialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both requests are queued together and their replies can arrive in either order. Each one
        // ends by setting an adapter over whatever ongoingList holds at that moment.
        if (connectionDetector.isConnectingToInternet()) {
            getData();
            updateData();
        } else {
            // Without a connection nothing is requested; the dialog's only button ends the
            // process.
            alertdialog();
        }
    }

    private void getData() {
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Please Wait", false);
        // Cleared before the request is queued, so the list is rebuilt only from this reply. If
        // the request fails, the list stays empty.
        ongoingList.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.URL_GET_ONGOING, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                System.out.println("RES >>. " + s);
                Utilities.hideProgressDialog();
                try {
                    JSONObject res = new JSONObject(s);
                    if (res != null) {
                        int success = res.getInt("success");
                        // When success is anything but 100, nothing is parsed, no toast is shown
                        // and no new adapter is set.
                        if (success == 100) {
                            // A reply without "service_list" throws here and ends in the busy
                            // toast.
                            JSONArray jsonArray = res.getJSONArray("service_list");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                // Reset for every row, so a row that is not Ready carries no
                                // earlier row's bill.
                                String details = "";
                                total_price = tax = discount = grand_total = null;
                                // Each getString below throws if its key is missing, which stops
                                // the loop. Rows added before that stay in ongoingList, but
                                // getlistview is never reached.
                                JSONObject res1 = jsonArray.getJSONObject(j);
                                service_id = res1.getString("service_id");
                                v_type = res1.getString("v_type");
                                v_name = res1.getString("vender_name");
                                v_address = res1.getString("vender_address");
                                v_phone = res1.getString("vender_phone");
                                status = res1.getString("status");
                                adviser_name = res1.getString("adviser_name");
                                adviser_number = res1.getString("adviser_number");

                                // Only rows whose status is exactly "Ready" must have a
                                // viewdetails object. Its four bill values are copied out, and the
                                // object is also kept whole as JSON text for the detail screen.
                                if (status.equals("Ready")) {
                                    JSONObject totDetails = res1.getJSONObject("viewdetails");
                                    total_price = totDetails.getString("total_price");
                                    tax = totDetails.getString("tax");
                                    discount = totDetails.getString("discount");
                                    grand_total = totDetails.getString("grand_total");
                                    details = res1.getJSONObject("viewdetails").toString();
                                }

                                System.out.println("////////////////v_name////////" + v_name);
                                System.out.println("////////////////status////////" + status);
                                System.out.println("////////////////adviser_name////////" + adviser_name);
                                System.out.println("////////////////adviser_number////////" + adviser_number);
                                System.out.println("////////////////total_price////////" + total_price);
                                System.out.println("////////////////tax////////" + tax);
                                System.out.println("////////////////discount////////" + discount);
                                System.out.println("////////////////grand_total////////" + grand_total);
                                System.out.println("////////////////detail_name////////" + detail_name);
                                System.out.println("////////////////detail_amount////////" + detail_amount);
                                // A fresh bean for every row. The ongoingBean field is only reused
                                // as a name, so the entries in the list never share state.
                                ongoingBean = new OngoingBean();
                                ongoingBean.setService_id(service_id);
                                ongoingBean.setV_type(v_type);
                                ongoingBean.setV_name(v_name);
                                ongoingBean.setV_address(v_address);
                                ongoingBean.setV_phone(v_phone);
                                ongoingBean.setStatus(status);
                                ongoingBean.setAdviser_name(adviser_name);
                                ongoingBean.setAdviser_no(adviser_number);
                                ongoingBean.setReadyDetails(details);
                                ongoingBean.setTotalPrice(total_price);
                                ongoingBean.setTax(tax);
                                ongoingBean.setDiscount(discount);
                                ongoingBean.setGrandTotal(grand_total);
                                ongoingBean.setItemName(detail_name);
                                ongoingBean.setItemAmount(detail_amount);
                                // mname, bname and v_reg_no are required on every row, Ready or
                                // not; if any is missing, this row is dropped along with all the
                                // rows after it.
                                ongoingBean.setModelName(res1.getString("mname"));
                                ongoingBean.setBrandName(res1.getString("bname"));
                                ongoingBean.setRegNumber(res1.getString("v_reg_no"));

                                ongoingList.add(ongoingBean);
                                System.out.println("/////////////////////// ongoingList : " + ongoingList.size());
                            }
                            System.out.println("/////////////////////// ongoingList Out: " + ongoingList.size());
                            // The adapter is built once after the whole array is parsed, not once
                            // per row.
                            getlistview();
                        }
                    } else {
                        // Reached only if res is null; a JSON parse failure goes to the catch
                        // below instead.
                        Toast.makeText(getApplicationContext(), "server is busy please try after some time", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "server is busy please try after some time", Toast.LENGTH_LONG).show();
                }

                // The progress dialog is hidden on every path through this listener, including
                // parse failures.
                Utilities.hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utilities.hideProgressDialog();
                System.out.println("RES    >>. volleyError " + volleyError);
                try {
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(OngoningActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
                    }
                    ExceptionLog.logWrite();

                    Utilities.hideProgressDialog();
                    NetworkResponse networkResponse = volleyError.networkResponse;
                    if (networkResponse != null) {
                        Log.e("Volley", "*********** Error. HTTP Status Code:" + networkResponse.statusCode);
                    }
                    // As in the cancel request, a timeout shows both this toast and the "Oops"
                    // one.
                    if (volleyError instanceof TimeoutError) {
                        Toast.makeText(OngoningActivity.this, "Time out", Toast.LENGTH_LONG).show();
                    } else if (volleyError instanceof NoConnectionError) {
                        System.out.println("*********** NoConnectionError");
                    } else if (volleyError instanceof AuthFailureError) {
                        System.out.println("*********** AuthFailureError");
                    } else if (volleyError instanceof ServerError) {
                        // Unlike the other two requests, a server error here only shows a toast
                        // and does not refetch, so a failing list request cannot keep calling
                        // itself.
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
                // The customer id is sent as a form field; Volley form-encodes the map into the
                // POST body.
                params.put("c_id", "" + UserId);
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void getlistview() {
        // A new adapter is built on each call, wrapping the same ongoingList object, so the rows
        // shown always reflect the list as it stands at this call.
        ongoingAdapter = new OngoingAdapter(this, ongoingList, typeLight, typeExtraLight);
        lv_ongoing.setAdapter(ongoingAdapter);
    }

    private void alertdialog() {
        AlertDialog.Builder dialog1 = new AlertDialog.Builder(OngoningActivity.this);
        dialog1.setMessage("No Internet Connection Please Connect To Internet");
        dialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int id) {
                // Ends the whole process, not only this screen, because the app cannot load any
                // data without a connection.
                finish();
                System.exit(0);
            }
        });

        AlertDialog alertDialog = dialog1.create();
        alertDialog.show();
    }

    private void updateData() {
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Please Wait", false);
        // Posts c_id with status "1" and expects a "ready_list" array; the reply is parsed into
        // beans and then the adapter is rebuilt.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.URL_CHECK_STATUS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println("RES >>. " + s);
                        Utilities.hideProgressDialog();
                        try {
                            JSONObject res = new JSONObject(s);
                            if (res != null) {
                                int success = res.getInt("success");
                                if (success == 100) {

                                    // A missing "ready_list", or a missing key in any element,
                                    // throws JSONException; this listener only prints it, with no
                                    // toast.
                                    JSONArray jsonArray = res.getJSONArray("ready_list");
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject res1 = jsonArray.getJSONObject(j);
                                        // Each ready entry is read into its own StatusBean with
                                        // the booking code, vendor details, status and bill
                                        // values.
                                        StatusBean statusBean = new StatusBean();
                                        statusBean.setBookingCode(res1.getString("booking_code"));
                                        statusBean.setVendorName(res1.getString("vender_name"));
                                        statusBean.setVendorAddress(res1.getString("vender_address"));
                                        statusBean.setVendorPhone(res1.getString("vender_phone"));
                                        statusBean.setStatus(res1.getString("status"));
                                        statusBean.setTotalPrice(res1.getString("total_price"));
                                        statusBean.setTax("" + res1.getString("tax"));
                                        statusBean.setGrandTotal(res1.getString("grand_total"));
                                        // On Android, org.json returns the text "null" for a JSON
                                        // null, so a reply such as {"total_price": null} shows
                                        // "--" instead of the word null.
                                        if (res1.getString("total_price").equals("null")) {
                                            statusBean.setTotalPrice("--");
                                        }
                                        if (res1.getString("tax").equals("null")) {
                                            statusBean.setTax("--");
                                        }
                                        if (res1.getString("grand_total").equals("null")) {
                                            statusBean.setGrandTotal("--");
                                        }
                                    }

                                    // The adapter is rebuilt from ongoingList, which only getData
                                    // fills. If this reply arrives before getData's reply, the
                                    // list may still be empty at this point.
                                    getlistview();
                                }
                            } else {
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
                        Toast.makeText(OngoningActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
                    }
                    ExceptionLog.logWrite();

                    Utilities.hideProgressDialog();
                    NetworkResponse networkResponse = volleyError.networkResponse;
                    if (networkResponse != null) {
                        Log.e("Volley", "*********** Error. HTTP Status Code:" + networkResponse.statusCode);
                    }
                    // The same timeout toasts and error order as in the other two requests.
                    if (volleyError instanceof TimeoutError) {
                        Toast.makeText(OngoningActivity.this, "Time out", Toast.LENGTH_LONG).show();
                    } else if (volleyError instanceof NoConnectionError) {
                        System.out.println("*********** NoConnectionError");
                    } else if (volleyError instanceof AuthFailureError) {
                        System.out.println("*********** AuthFailureError");
                    } else if (volleyError instanceof ServerError) {
                        System.out.println("*********** ServerError" + ServerError.class);
                        // A server error on the status check triggers a fresh fetch of the ongoing
                        // list, which clears it first.
                        getData();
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
                params.put("c_id", "" + UserId);
                // The fixed status value "1" is sent on every status check, together with the
                // customer id.
                params.put("status", "1");
                return params;
            }
        };
        // The same retry policy as the other two requests, so the timeout doubles on each retry up
        // to UrlConfig.RETRY times.
        RetryPolicy policy = new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


}
