/*
 * Signs a user in by phone number and offers a password-reset request by email. Both are sent as
 * Volley POST requests queued through AppController. A tap on the login button checks the trimmed
 * phone field and the connection, then Chklogin posts the number. A success code of 100 stores the
 * returned id and a login flag in the "Vehicleservice" preferences and replaces this screen with
 * ServiceMainActivity. The forgot-password link opens a full-screen dialog whose send button
 * validates the email, copies it into a field and calls sendEmail. Each request reads its body
 * from a field set just before it is queued, and shows a progress dialog through Utilities that
 * its listeners hide.
 */
package com.draritia.v_service.activites;

import android.app.Dialog;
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
import android.widget.LinearLayout;
import android.widget.TextView;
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

public class LoginActivity extends AppCompatActivity {

    Button bt_login;
    int userId;
    /**
     * Shared between the click handlers and the request callbacks: each is written just before its
     * request is queued and read later, when Volley builds the request body in getParams.
     */
    String user_name,forget_password;
    /**
     * Private preferences file "Vehicleservice", opened in onCreate and written by
     * saveLogindetail; ModelActivity's logout writes to the same file.
     */
    SharedPreferences sharedPreferences;

    EditText et_username, et_forget_emailid;
    TextView tv_register;
    ConnectionDetector connectionDetector;

    /**
     * Created anew on each tap of the forgot-password link, so it only refers to the dialog opened
     * most recently.
     */
    Dialog requestDialog;

    LinearLayout ly_forget_password;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        sharedPreferences = getSharedPreferences("Vehicleservice", MODE_PRIVATE);

        bt_login = (Button) findViewById(R.id.bt_login);
        et_username = (EditText) findViewById(R.id.etPhone);
        tv_register = (TextView) findViewById(R.id.tv_register);

        connectionDetector = new ConnectionDetector(this);


        // Reads the saved id, giving 0 when none has been stored yet.
        userId = sharedPreferences.getInt("UserId", 0);

        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so input of only spaces counts as empty: for example "  " becomes ""
                // with length 0 and triggers the field error instead of a request.
                user_name = et_username.getText().toString().trim();

                if (user_name.length()>0) {

                    // Connectivity is checked before any request is built; without a connection
                    // the dialog shown ends the app instead of queuing a call.
                    if (connectionDetector.isConnectingToInternet()) {
                        Chklogin();

                    } else {
                        alertdialog();
                    }

                } else {
                    // Marks the field with an error hint and sends nothing.
                    et_username.setError("Phone number");
                }
            }
        });


        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent in = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(in);

            }
        });

        findViewById(R.id.tv_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNewRequestWindow();
            }
        });

    }

    /**
     * Builds a translucent, title-less dialog from forget_password_dialog and wires its cancel and
     * send buttons. An exception while inflating or wiring is printed, and the dialog is then not
     * shown.
     */
    private void openNewRequestWindow() {
        try {
            requestDialog = new Dialog(LoginActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
            requestDialog.setContentView(R.layout.forget_password_dialog);


            ly_forget_password = (LinearLayout) requestDialog.findViewById(R.id.ly_forget_password);
            et_forget_emailid = (EditText) requestDialog.findViewById(R.id.et_forget_emailid);


            Button bt_send = (Button) requestDialog.findViewById(R.id.bt_send);
            Button bt_cancel = (Button) requestDialog.findViewById(R.id.bt_cancel);


            bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestDialog.dismiss();
                }
            });


            bt_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Validation runs on the field as typed. Only when it passes is the trimmed
                    // text copied into forget_password, which getParams reads later, so the
                    // assignment must stay before sendEmail.
                    if (validation()) {
                        forget_password = et_forget_emailid.getText().toString().trim();


                        sendEmail();
                        // The dialog closes right after queuing, without waiting for the server;
                        // the outcome is reported later by toast.
                        requestDialog.dismiss();


                    }

                }
            });

            requestDialog.show();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the stored email to the password-reset endpoint. A success code of 100 shows a success
     * toast, 101 shows a failure toast, and any other code shows nothing. Text that is not JSON,
     * or lacks an integer "success" key, raises JSONException and shows the server-busy toast.
     */
    private void sendEmail() {

        //starting a progress dialog
        Utilities.setApplicationContext(LoginActivity.this);
        // Both listeners below call hideProgressDialog first on every path, so the dialog does not
        // outlive the request.
        Utilities.showProgressDialog("", "Please Wait", false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.URL_FORGET_PASSWORD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println("RES >>. " + s);
                        Utilities.hideProgressDialog();
                        //parsing the response
                        try {
                            JSONObject res = new JSONObject(s);
                            if (res != null) {
                                // getInt throws JSONException when the key is absent or not
                                // numeric, which lands in the catch below.
                                int success = res.getInt("success");
                                if (success == 100) {
                                    Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_LONG).show();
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
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Utilities.hideProgressDialog();
                        System.out.println("RES    >>. volleyError " + volleyError);
                        try {
                            // Only an exact TimeoutError gets a toast here; any other error is
                            // printed and logged without a message to the user.
                            if (volleyError.getClass().equals(TimeoutError.class)) {
                                Toast.makeText(LoginActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
                            }
                            ExceptionLog.logWrite();
                            Utilities.hideProgressDialog();

                        } catch (Exception e) {


                            e.printStackTrace();
                        }
                    }
                }
        ) {

            //request body with the email address
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // forget_password was set by the send button just before this request was queued.
                params.put("email", forget_password);
                return params;
            }
        };

        //setting the retry policy
        RetryPolicy policy = new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // DefaultRetryPolicy grows the timeout by timeout times the multiplier on each retry: with
        // the default multiplier of 1 and a timeout T, the first retry waits 2T and the next 4T.
        stringRequest.setRetryPolicy(policy);

        //adding request to queue
        AppController
                .getInstance().addToRequestQueue(stringRequest);

    }

    //validation for Email address
    private boolean validation() {
        // Returns the result of Validation.isEmailAddress for the dialog's email field; the send
        // handler goes on only when it is true.
        return Validation.isEmailAddress(et_forget_emailid, true);
    }


    /**
     * Shown when no connection is found. Its only button finishes this activity and then calls
     * System.exit(0), ending the whole process rather than returning to an earlier screen.
     */
    private void alertdialog() {
        // Build an alert dialog to display the error.
        AlertDialog.Builder dialog1 = new AlertDialog.Builder(
                this);
        dialog1.setMessage("No Internet Connection Please Connect To Internet");
        dialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int id) {

                LoginActivity.this.finish();
                System.exit(0);
            }
        });
        AlertDialog alertDialog = dialog1.create();
        alertDialog.show();
    }

    /**
     * Posts the trimmed phone number to the login endpoint. A success code of 100 reads the
     * integer "id", saves it and moves on; 101 shows an invalid-user toast; other codes show
     * nothing. A body that is not JSON, or lacks "success" (or "id" on 100), raises JSONException
     * and shows the server-busy toast, leaving the user on this screen.
     */
    private void Chklogin() {

        //starting a progress dialog
        Utilities.setApplicationContext(LoginActivity.this);
        Utilities.showProgressDialog("", "Please Wait", false);

        //response from service
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.URL_LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println("RES >>. " + s);
                        Utilities.hideProgressDialog();
                        //parsing the response
                        try {
                            JSONObject res = new JSONObject(s);
                            if (res != null) {
                                int success = res.getInt("success");
                                if (success == 100) {
                                    // This local shadows the userId field, so the value read in
                                    // onCreate is not updated here.
                                    int userId = res.getInt("id");

                                    System.out.println("<<<<<<<<<>>>>>>>>>>>> ;" + userId);
                                    // Saved before callNextActivity, so the id and flag are
                                    // written before this screen is finished.
                                    saveLogindetail(userId);

                                    callNextActivity();
                                } else if (success == 101) {
                                    Toast.makeText(getApplicationContext(), "invalid User..", Toast.LENGTH_LONG).show();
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
                    public void onErrorResponse(VolleyError error) {
                        Utilities.hideProgressDialog();
                        System.out.println("RES    >>. volleyError " + error);

                        try {
                            // In Volley, NoConnectionError is a subclass of NetworkError, so the
                            // chain below tests it first; reversing the two would send
                            // no-connection errors to the NetworkError branch. Only timeouts
                            // produce a toast.
                            ExceptionLog.logWrite();
                            Utilities.hideProgressDialog();
                            // networkResponse is null when no HTTP reply arrived, for example on a
                            // timeout, hence the check before reading the status code.
                            NetworkResponse networkResponse = error.networkResponse;
                            if (networkResponse != null) {
                                Log.e("Volley", "*********** Error. HTTP Status Code:" + networkResponse.statusCode);
                            }

                            //Handling Different Types of Errors

                            if (error instanceof TimeoutError) {
                                //Handling Timeout Error
                                Toast.makeText(LoginActivity.this, "Time out", Toast.LENGTH_LONG).show();
                            } else if (error instanceof NoConnectionError) {
                                //Handling NoConnectionError
                                System.out.println("*********** NoConnectionError");
                            } else if (error instanceof AuthFailureError) {
                                //Handling AuthFailureError
                                System.out.println("*********** AuthFailureError");
                            } else if (error instanceof ServerError) {
                                //Handling ServerError
                                System.out.println("*********** ServerError" + ServerError.class);
                            } else if (error instanceof NetworkError) {
                                //Handling NetworkError
                                System.out.println("*********** NetworkError");
                            } else if (error instanceof ParseError) {
                                //Handling ParseError
                                System.out.println("*********** ParseError");
                            }

                        } catch (Exception e) {


                            e.printStackTrace();
                        }

                    }
                }
        ) {
            //request body with the phone number
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // user_name was set in the login click handler before Chklogin ran; Volley reads
                // this map when it builds the form body.
                params.put("phone", user_name);
                return params;
            }


        };

        //setting the retry policy
        RetryPolicy policy = new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // Same retry settings as the reset request.
        stringRequest.setRetryPolicy(policy);
        //adding request to queue
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Writes the id and a Login_status of 1 with commit, which saves synchronously before
     * returning. ModelActivity's logout sets Login_status back to 0 but leaves UserId in place.
     */
    private void saveLogindetail(int userId) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("UserId", userId);
        editor.putInt("Login_status", 1);
        editor.commit();

    }


    /**
     * finish removes this screen from the back stack, so pressing back from ServiceMainActivity
     * does not return to the login form.
     */
    private void callNextActivity() {
        Intent in = new Intent(LoginActivity.this, ServiceMainActivity.class);
        startActivity(in);
        finish();
    }
}
