/*
 * Registers a new customer from a name, email and phone form, then opens the main service screen.
 * Pressing submit first runs validation, which checks the fields in order and marks only the first
 * bad one. It then copies the trimmed values into fields and, if connected, posts them. On success
 * code 100 the returned id and the registration and login flags are committed to the
 * "Vehicleservice" preferences that ReadyStatusActivity reads, and only then is
 * ServiceMainActivity started. Code 102 reports an existing user and closes the screen.
 */
package com.draritia.v_service.activites;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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

public class RegisterActivity extends AppCompatActivity {

    int RegId;
    SharedPreferences sharedPreferences;
    ConnectionDetector connectionDetector;
    EditText et_name, et_email, et_phone;
    Button bt_sub;
    /**
     * Rpassword is only printed and never sent; the request sends a fixed "pwd" value instead.
     */
    String Rname, Remail, Rpassword = "", Rphone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        sharedPreferences    =    getSharedPreferences("Vehicleservice", MODE_PRIVATE);
        connectionDetector   = new ConnectionDetector(this);
        et_name  = (EditText) findViewById(R.id.et_name);
        et_email = (EditText) findViewById(R.id.et_email);
        et_phone = (EditText) findViewById(R.id.et_phone);
        bt_sub   = (Button) findViewById(R.id.bt_sub);
        // Reads any id saved earlier, or 0 when none exists.
        RegId    = sharedPreferences.getInt("UserId",0);
        bt_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validation()) {
                    // These fields must be set before Reguser, because getParams reads them when
                    // Volley builds the request body.
                    Rname = et_name.getText().toString().trim();
                    Remail = et_email.getText().toString().trim();
                    Rphone = et_phone.getText().toString().trim();
                    if (connectionDetector.isConnectingToInternet()) {
                        Reguser();
                    } else {
                        alertdialog();
                    }
                }
            }
        });
    }

    /**
     * The checks are nested, so the user sees one error per press: name, then email (through
     * Validation.isEmailAddress), then phone. For example, a filled name, a valid email and phone
     * "12345" fail at the length test with "Enter Valid Phone Number". Only a phone of exactly 10
     * characters after trimming returns true.
     */
    private boolean validation() {
        boolean validation = false;
        if (et_name.getText().toString().trim().length() > 0) {
            if (Validation.isEmailAddress(et_email, true)) {
                if (et_phone.getText().toString().trim().length() > 0) {
                    if (et_phone.getText().toString().trim().length() == 10) {
                        validation = true;
                    } else {
                        et_phone.setError("Enter Valid Phone Number");
                    }
                } else {
                    et_phone.setError("Please Enter Phone Number");
                }
            }
        } else {
            et_name.setError("Enter Name");
        }

        return validation;
    }

    /**
     * The progress dialog is shown before the request is queued and hidden again in both the
     * success and error listeners. The error listener only gives a timeout toast and logs, so
     * other failures leave the form as it was.
     */
    private void Reguser() {
        System.out.println("/////////////////Rname///////////"+Rname);
        System.out.println("/////////////////Remail///////////"+Remail);
        System.out.println("/////////////////Rpassword///////////"+Rpassword);
        System.out.println("/////////////////Rphone///////////"+Rphone);
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Please Wait", false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.URL_CUSTOMER_REG, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                System.out.println("RES >>. ////////////" + s);
                Utilities.hideProgressDialog();
                try {
                    JSONObject res = new JSONObject(s);
                    if (res != null) {
                        int success = res.getInt("success");
                        // Code 100 must carry an integer "id", otherwise getInt throws and the
                        // user sees the "server is busy" toast instead of moving on. Codes other
                        // than 100, 101 and 102 do nothing.
                        if (success == 100) {
                            // This local copy hides the RegId field, so the field is not updated;
                            // the id goes only to preferences.
                            int RegId = res.getInt("id");
                            System.out.println("<<<<<<<<<>>>>>>>>>>>> ;" + RegId);
                            saveLogindetail(RegId);
                            callNextActivity();
                        }  else if (success == 102) {
                            Toast.makeText(getApplicationContext(), "User Already Exists", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (success == 101) {
                            Toast.makeText(getApplicationContext(), "invalid Otp...", Toast.LENGTH_LONG).show();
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
                        Toast.makeText(RegisterActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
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
                Map<String, String> params = new HashMap<String, String>();
                // getParams is called when Volley sends the request, so it reads Rphone, Rname and
                // Remail as they stand at that moment.
                params.put("phone", Rphone);
                params.put("name", Rname);
                params.put("email", Remail);
                // The password parameter is always the constant "1".
                params.put("pwd", "1");
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void alertdialog() {
        android.support.v7.app.AlertDialog.Builder dialog1 = new android.support.v7.app.AlertDialog.Builder(this);
        dialog1.setMessage("No Internet Connection Please Connect To Internet");
        dialog1.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Closes this screen and ends the process, so registration cannot be tried
                        // offline.
                        finish();
              System.exit(0);
                }
                });
        android.support.v7.app.AlertDialog alertDialog = dialog1.create();
        alertDialog.show();
    }
    /**
     * Writes the new id under "UserId" and sets Reg_status and Login_status to 1. These are the
     * values other screens read from "Vehicleservice", for example ReadyStatusActivity sending
     * UserId as c_id.
     */
    private void saveLogindetail(int regId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("UserId", regId);
        editor.putInt("Reg_status", 1);
        editor.putInt("Login_status", 1);
        // commit() writes synchronously, so the id is stored before callNextActivity starts the
        // next screen.
        editor.commit();
    }

    private void callNextActivity() {
        Intent in = new Intent(RegisterActivity.this, ServiceMainActivity.class);
        startActivity(in);
        // Finishing removes the registration form from the back stack, so Back from the main
        // screen does not return to it.
        finish();
    }
}
