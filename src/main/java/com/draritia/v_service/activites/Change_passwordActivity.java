/*
 * Lets a signed-in user set a new password. onCreate wires the buttons. The set button runs
 * validation, checks that both fields match and that a connection exists, then calls setpassword,
 * which posts the user id and new password through the shared Volley queue. The user id is read
 * from the "Vehicleservice" preferences once, at creation. The new password is kept in a field so
 * getParams, which Volley calls later, can read it. A success code returns the user to
 * ServiceMainActivity, and having no connection ends the whole process through a dialog.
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
import android.widget.ImageView;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Change_passwordActivity extends AppCompatActivity {
    EditText et_confirm_password;
    EditText et_password;
    Button bt_set_password, bt_cancel;
    ConnectionDetector connectionDetector;
    SharedPreferences sharedPreferences;
    int userId;
    /**
     * change_password is assigned in the click handler before setpassword runs, and getParams
     * reads it when Volley builds the request body. change_c_password serves only the match check.
     */
    String change_password,change_c_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        sharedPreferences = getSharedPreferences("Vehicleservice", MODE_PRIVATE);
        connectionDetector = new ConnectionDetector(this);
        et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
        et_password = (EditText) findViewById(R.id.et_password);
        bt_set_password = (Button) findViewById(R.id.bt_set_password);
        bt_cancel = (Button)findViewById(R.id.bt_cancel);
        // Returns 0 when no "UserId" is stored, and that 0 is still sent as c_id.
        userId = sharedPreferences.getInt("UserId", 0);


        bt_set_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validation only rejects short input. The match below compares trimmed text, so
                // "abcd " and "abcd" count as the same password.
                if (validation()) {
                    change_password = et_password.getText().toString().trim();
                    change_c_password = et_confirm_password.getText().toString().trim();

                    if (change_password.equals(change_c_password)){
                        if (connectionDetector.isConnectingToInternet()) {
                            setpassword();

                        } else {
                            alertdialog();
                        }

                    }else {
                        Toast.makeText(Change_passwordActivity.this,"Enter both same password",Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel starts ServiceMainActivity and finishes this screen instead of simply
                // going back, so this screen is not left on the back stack.
                Intent in = new Intent(Change_passwordActivity.this, ServiceMainActivity.class);
                startActivity(in);
                finish();
            }
        });


        ImageView btn = (ImageView) findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The on-screen back icon behaves exactly like the system back key.
                onBackPressed();
            }
        });
    }

    private void setpassword() {
        System.out.println("//////////////////userId/"+userId);

        Utilities.setApplicationContext(this);
        // The progress dialog shown here is hidden again in both the response and the error
        // listener.
        Utilities.showProgressDialog("", "Please Wait", false);

        StringRequest request = new StringRequest(Request.Method.POST, UrlConfig.URL_UPDATE_PASSWORD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("RES >>. ////////////" + response);
                Utilities.hideProgressDialog();
                try {
                    JSONObject res = new JSONObject(response);
                    if (res != null) {
                        int success = res.getInt("success");
                        // A success value of 100 is treated as success. A value of 101 shows the
                        // invalid-Otp toast, and any other value shows nothing and leaves the user
                        // on this screen.
                        if (success == 100) {
                            Toast.makeText(getApplicationContext(), "Password changed successfully", Toast.LENGTH_LONG).show();
                            Intent in = new Intent(Change_passwordActivity.this, ServiceMainActivity.class);
                            startActivity(in);
                            finish();
                        } else if (success == 101) {
                            Toast.makeText(getApplicationContext(), "invalid Otp...", Toast.LENGTH_LONG).show();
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
            public void onErrorResponse(VolleyError error) {
                Utilities.hideProgressDialog();
                System.out.println("RES    >>. volleyError " + error);
                try {
                    // Only a timeout is reported to the user. Other errors just close the progress
                    // dialog without any message.
                    if (error.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(Change_passwordActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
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
                Map<String, String> param = new HashMap<String, String>();
                // The int id is turned into text by string concatenation, so 42 becomes "42". For
                // a POST, Volley sends these pairs as a URL-encoded form body.
                param.put("c_id",""+userId);
                param.put("pwd",change_password);
                return param;
            }
        };


        // Volley grows the timeout by the backoff multiplier on each retry. With the default
        // multiplier of 1, a 10 s timeout becomes 20 s, then 40 s, for as many retries as
        // UrlConfig.RETRY allows.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(retryPolicy);
        AppController.getInstance().addToRequestQueue(request);


    }

    private boolean validation() {

        boolean isValid = false;
        // Input needs at least four characters after trimming, so "abc" fails and "abcd" passes.
        // Only the first failing field gets an error mark.
        if (et_password.getText().toString().trim().length() <= 3) {
            et_password.setError("Enter password");
        } else if (et_confirm_password.getText().toString().trim().length() <= 3) {
            et_confirm_password.setError("Enter confirm password");

        } else {
            isValid = true;
        }
        return isValid;
    }

    private void alertdialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("No Internet Connection Please Connect To Internet");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // OK finishes the activity and then System.exit(0) ends the process, so the user
                // leaves the app instead of being able to retry.
                Change_passwordActivity.this.finish();

                System.exit(0);

            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

}
