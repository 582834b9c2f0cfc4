/*
 * Lets the signed-in customer view and edit a stored profile. onCreate reads UserId from the
 * Vehicleservice preferences, binds nine inputs and at once calls getData. getData posts c_id to
 * UrlConfig.URL_GET_CUSTOMER_REG and, on success code 100, copies the reply into the p* string
 * fields before setData writes them into the inputs. The update button runs validation and reads
 * the trimmed inputs back into those same fields. When connected, updateprofile then posts them
 * with c_id to UrlConfig.URL_UPDATE_CUSTOMER_DETAILS, and success returns to ServiceMainActivity.
 * The p* fields are shared by both requests and the views, and the update body is built from
 * whatever they hold when Volley requests it.
 */
package com.draritia.v_service.activites;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.draritia.v_service.app.AppController;
import com.draritia.v_service.app.UrlConfig;
import com.draritia.v_service.app.Utilities;
import com.draritia.v_service.exceptions.ExceptionLog;
import com.draritia.v_service.network.ConnectionDetector;
import com.draritia.v_service.other.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {
    ConnectionDetector connectionDetector;
    /**
     * Working copy of the profile. The fetch response and the update click write these fields;
     * setData and updateprofile's getParams read them.
     */
    String pname,pemail,pphone,paddress2,paddress1,pcity,pcountry,pstate,ppincode;
    SharedPreferences sharedPreferences;
    Button bt_cancel,bt_update;
    EditText et_pphone,et_paddress1,et_paddress2,et_pemail,et_pname,et_pcity,et_ppincode,et_pstate,et_pcounty;
    /**
     * Stays 0 when no UserId was stored, and both requests then send c_id=0.
     */
    int userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        sharedPreferences = getSharedPreferences("Vehicleservice",Context.MODE_PRIVATE);
        userId = sharedPreferences.getInt("UserId", 0);
        System.out.println("///////////////userId///////////" + userId);
        connectionDetector=new ConnectionDetector(this);
        et_pname = (EditText)findViewById(R.id.et_pname);
        et_pemail = (EditText)findViewById(R.id.et_pemail);
        et_pphone = (EditText)findViewById(R.id.et_pphone);
        et_paddress1 = (EditText)findViewById(R.id.et_paddress1);
        et_paddress2 = (EditText)findViewById(R.id.et_paddress2);
        et_pcity = (EditText)findViewById(R.id.et_pcity);
        et_ppincode = (EditText)findViewById(R.id.et_ppincode);
        et_pstate = (EditText)findViewById(R.id.et_pstate);
        et_pcounty = (EditText)findViewById(R.id.et_pcounty);
        bt_update = (Button)findViewById(R.id.bt_update);
        bt_cancel = (Button)findViewById(R.id.bt_cancel);
        // The initial fetch is sent without a ConnectionDetector check, so an offline start
        // reaches the error listener instead of the exit dialog.
        getData();
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel discards edits by opening ServiceMainActivity and finishing this screen,
                // rather than returning through the back stack.
                Intent in = new Intent(ProfileActivity.this,ServiceMainActivity.class);
                startActivity(in);
                finish();
            }
        });
        bt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inputs are copied into the fields only after validation passes, so a failed
                // check leaves the p* values from the last fetch untouched.
                if (validation()) {
                    pname = et_pname.getText().toString().trim();
                    pemail = et_pemail.getText().toString().trim();
                    pphone = et_pphone.getText().toString().trim();
                    paddress1 = et_paddress1.getText().toString().trim();
                    paddress2 = et_paddress2.getText().toString().trim();
                    pcity = et_pcity.getText().toString().trim();
                    ppincode = et_ppincode.getText().toString().trim();
                    pstate = et_pstate.getText().toString().trim();
                    pcountry = et_pcounty.getText().toString().trim();
                    // Offline, the update is not sent, and the dialog's OK button ends the
                    // process, so the typed values are not kept.
                    if (connectionDetector.isConnectingToInternet()) {
                        updateprofile();
                    } else {
                        alertdialog();
                    }
                }
            }
        });
        ImageView btn =(ImageView) findViewById(R.id.btn);
        btn.setImageResource(R.drawable.backicon);
        btn.setPadding(10, 10, 10, 10);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the normal back handling, unlike Cancel, which starts
                // ServiceMainActivity explicitly.
                onBackPressed();
            }
        });
    }

    private void getData() {
        Utilities.setApplicationContext(ProfileActivity.this);
        // showProgressDialog takes no context, so it relies on the activity handed to Utilities on
        // the line before. Both listeners hide it again.
        Utilities.showProgressDialog("", "Please Wait", false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.URL_GET_CUSTOMER_REG,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println("RES >>. "+s);
                        Utilities.hideProgressDialog();
                        JSONObject res;
                        try {
                            res = new JSONObject(s);
                            if (res != null) {
                                // Code 100 fills the form, and 101 shows a toast. Any other
                                // numeric code changes nothing and shows nothing. A missing
                                // success key throws JSONException and shows the busy toast.
                                int success = res.getInt("success");
                                if (success == 100) {
                                    int userid = res.getInt("c_id");
                                    System.out.println("<<<<<<<<<>>>>>>>>>>>> ;"+userid);
                                    // getString throws on an absent key. A reply lacking, say,
                                    // pincode stops before setData, so the inputs are not filled
                                    // and the catch shows the busy toast.
                                    pname = res.getString("name");
                                    pemail = res.getString("email");
                                    pphone = res.getString("phone");
                                    paddress1 = res.getString("address_1");
                                    paddress2 = res.getString("address_2");
                                    pcity = res.getString("city");
                                    pstate = res.getString("state");
                                    pcountry = res.getString("country");
                                    ppincode = res.getString("pincode");
                                    // Runs only after all nine fields are assigned, since it
                                    // copies every one of them into its input.
                                    setData();
                                }
                                else if(success == 101)
                                {
                                    Toast.makeText(getApplicationContext(),"invalid Otp...",Toast.LENGTH_LONG).show();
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
                            // This listener toasts only for an exact TimeoutError, then writes the
                            // log. Other failures show no message, and the inputs stay as they
                            // were.
                            if (volleyError.getClass().equals(TimeoutError.class)) {
                                Toast.makeText(ProfileActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
                            }
                            ExceptionLog.logWrite();
                            Utilities.hideProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Sent form-encoded in the POST body. The int id is concatenated into a string,
                // e.g. 7 becomes "7".
                params.put("c_id", "" + userId);
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Copies each p* field into its matching input, with pcountry going to et_pcounty. It is
     * called only from the fetch response, after every field is set.
     */
    private void setData() {
        et_pname.setText(pname);
        et_pemail.setText(pemail);
        et_pphone.setText(pphone);
        et_paddress1.setText(paddress1);
        et_paddress2.setText(paddress2);
        et_pcity.setText(pcity);
        et_pstate.setText(pstate);
        et_pcounty.setText(pcountry);
        et_ppincode.setText(ppincode);
    }
    /**
     * Returns true only when the name is non-blank, Validation.isEmailAddress accepts et_pemail,
     * and the trimmed phone is exactly 10 characters long. The checks are nested, so only the
     * first failing input gets an error marker. Address, city, state, country and pincode are not
     * checked.
     */
    private boolean validation() {
        boolean value=false;
        if(et_pname.getText().toString().trim().length()<=0)
        {
            et_pname.setError("Enter Name");
        }
        else {
            // When this returns false, no error is set on the email field here, and the phone
            // check is skipped.
            if(Validation.isEmailAddress(et_pemail, true))
            {
                if(et_pphone.getText().toString().trim().length()>0)
                {
                    // trim removes only leading and trailing spaces. "9876543210" passes, while
                    // "98765 43210" is 11 characters and "+919876543210" is 13, so both are
                    // rejected. Only the length is tested, not whether the characters are digits.
                    if (et_pphone.getText().toString().trim().length() != 10) {
                        et_pphone.setError("Enter Valid Phone Number");
                    } else {
                        value = true;
                    }
                }
                else {
                    et_pphone.setError("Please Enter Phone Number");
                }
            }
        }
        return value;
    }

    private void updateprofile() {
        Utilities.setApplicationContext(ProfileActivity.this);
        Utilities.showProgressDialog("", "Please Wait", false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.URL_UPDATE_CUSTOMER_DETAILS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println("RES >>. "+s);
                        Utilities.hideProgressDialog();
                        JSONObject res;
                        try {
                            res = new JSONObject(s);
                            if (res != null) {
                                int success = res.getInt("success");
                                // On success the user goes to ServiceMainActivity and this screen
                                // finishes, so the saved values are not shown here again.
                                if (success == 100) {
                                    System.out.println("<<<<<<<<<>>>>>>>>>>>> ;"+userId);
                                    Toast.makeText(ProfileActivity.this, "Your profile updated successfully", Toast.LENGTH_SHORT).show();
                                    Intent in = new Intent(ProfileActivity.this,ServiceMainActivity.class);
                                    startActivity(in);
                                    finish();
                                }
                                else if(success == 101)
                                {
                                    Toast.makeText(getApplicationContext(),"invalid Otp...",Toast.LENGTH_LONG).show();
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
                            if (volleyError.getClass().equals(TimeoutError.class)) {
                                Toast.makeText(ProfileActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
                            }
                            ExceptionLog.logWrite();
                            Utilities.hideProgressDialog();

                            // networkResponse is null when no HTTP reply arrived, as on a timeout
                            // or lost connection, so it is checked before statusCode is read.
                            NetworkResponse response = volleyError.networkResponse;
                            if (response != null) {
                                Log.e("Volley", "*********** Error. HTTP Status Code:" + response.statusCode);
                            }

                            if (volleyError instanceof TimeoutError) {
                                Toast.makeText(ProfileActivity.this, "Time out", Toast.LENGTH_LONG).show();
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
                // getParams runs when Volley builds the body, after the click handler has stored
                // the trimmed inputs, so these are the values that passed validation. Each was set
                // from trim() and is never null, so blank optional inputs go out as empty strings.
                params.put("phone", pphone);
                params.put("address_1", paddress1);
                params.put("address_2", paddress2);
                params.put("name", pname);
                params.put("email", pemail);
                params.put("city", pcity);
                params.put("state", pstate);
                params.put("country", pcountry);
                params.put("pincode", ppincode);
                params.put("c_id", "" + userId);
                return params;
            }
        };
        // Same timeout and retry settings as getData. A POST that times out is resent up to
        // UrlConfig.RETRY times, each attempt with a longer timeout.
        RetryPolicy policy = new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    private void alertdialog() {
        AlertDialog.Builder dialog1=new AlertDialog.Builder(ProfileActivity.this);
        dialog1.setMessage("No Internet Connection Please Connect To Internet");
        dialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // finish closes this screen, and System.exit(0) then ends the whole process.
                finish();
                System.exit(0);
            }
        });
        AlertDialog alertDialog = dialog1.create();
        alertDialog.show();
    }
}
