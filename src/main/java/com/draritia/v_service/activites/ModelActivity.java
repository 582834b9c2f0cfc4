/*
 * Lists the vehicle models of one brand and passes the chosen model on to VenderListActivity,
 * inside a screen with a navigation drawer. The vender_id, vtype, brand_id, discount and PHONE
 * extras arrive with the launching intent and are kept in fields. getData posts brand_id to the
 * model endpoint; on success code 100 it rebuilds modelBeanList from the response, and getlistview
 * then creates the adapter. A row tap looks up that same list by position and forwards the
 * received extras plus the model id. The search box filters through the adapter once it exists,
 * and the drawer menu opens other screens or logs out by clearing the login flag in the shared
 * "Vehicleservice" preferences.
 */
package com.draritia.v_service.activites;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.draritia.v_service.adapter.ModelAdapter;
import com.draritia.v_service.app.AppController;
import com.draritia.v_service.app.UrlConfig;
import com.draritia.v_service.app.Utilities;
import com.draritia.v_service.bean.ModelBean;
import com.draritia.v_service.exceptions.ExceptionLog;
import com.draritia.v_service.listner.RecyclerItemClickListener;
import com.draritia.v_service.network.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the drawer's item listener itself, so onNavigationItemSelected below handles every
 * menu tap from navigationView.
 */
public class ModelActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    Typeface typeHeavy, typeLight, typeExtraLight;
    ModelAdapter modelAdapter;
    RecyclerView rv_model;
    NavigationView navigationView;
    ConnectionDetector connectionDetector;


    /**
     * Copied from the launching intent in onCreate and passed on unchanged to VenderListActivity;
     * model_id is instead overwritten for each row parsed in getData.
     */
    String veder_id, model_id, vtype, brand_id, discount,phone;

    ModelBean modelBean;
    /**
     * Backing list shared with the adapter: getData clears and refills it, the adapter receives
     * this same object, and row taps index into it by position.
     */
    ArrayList<ModelBean> modelBeanList = new ArrayList<>();
    EditText etSearch;
    String modelname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model);

        connectionDetector = new ConnectionDetector(this);

        etSearch = (EditText) findViewById(R.id.etSearch);

        typeHeavy = Typeface.createFromAsset(getAssets(), "font/Oswald-Heavy.ttf");
        // typeLight is the face handed to the adapter in getlistview.
        typeLight = Typeface.createFromAsset(getAssets(), "font/Oswald-Light.ttf");

        typeExtraLight = Typeface.createFromAsset(getAssets(), "font/Oswald-ExtraLight.ttf");

        rv_model = (RecyclerView) findViewById(R.id.rv_model);


        // getStringExtra returns null for an absent key; a null brand_id is then what getParams
        // would post.
        veder_id = getIntent().getStringExtra("vender_id");
        vtype = getIntent().getStringExtra("vtype");
        brand_id = getIntent().getStringExtra("brand_id");
        discount = getIntent().getStringExtra("discount");
        phone = getIntent().getStringExtra("PHONE");

        System.out.println("./////////////////////////////veder_id/////" + veder_id);
        // Without a connection no request is made and the dialog's button ends the process, so the
        // list is never filled.
        if (connectionDetector.isConnectingToInternet()) {
            getData();
        } else {
            alertdialog();
        }

        // RecyclerItemClickListener turns touches into position callbacks, and the position is
        // used directly as an index into modelBeanList.
        rv_model.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_model, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent in = new Intent(ModelActivity.this, VenderListActivity.class);
                in.putExtra("vender_id", veder_id);
                in.putExtra("model_id", modelBeanList.get(position).getModel_id());
                in.putExtra("vtype", vtype);
                in.putExtra("brand_id", brand_id);
                in.putExtra("discount", discount);
                in.putExtra("PHONE", phone);
                startActivity(in);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a box holding only spaces filters with an empty string.
                String searchText = s.toString().trim();
                // the adapter only exists once the model list has loaded
                if (modelAdapter != null) {
                    modelAdapter.filter(searchText);
                }
            }
        });


        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the action bar; the same string resource serves as both
        // its open and close description.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.app_name, R.string.app_name) {
            public void onDrawerClosed(View view) {

                // Makes the framework call onPrepareOptionsMenu again, on both close and open.
                supportInvalidateOptionsMenu();

            }

            public void onDrawerOpened(View drawerView) {

                supportInvalidateOptionsMenu();

            }
        };


        // Registering the toggle lets it follow the drawer's slide, open and close events;
        // setDrawerListener replaces any listener set before.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        ImageView btn = (ImageView) findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the drawer from the custom image button rather than from the action-bar
                // icon.
                mDrawerLayout.openDrawer(navigationView);
            }
        });


        ImageView statusBtn = (ImageView) findViewById(R.id.statusBtn);
        // Made visible here; it opens OngoningActivity, the same screen as the drawer's ongoing
        // entry.
        statusBtn.setVisibility(View.VISIBLE);
        statusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(ModelActivity.this, OngoningActivity.class);
                startActivity(in);

            }
        });
    }


    /**
     * Posts brand_id to the model endpoint. On success code 100 it empties modelBeanList, reads
     * the "model_id" and "model_name" strings from each entry of "model_list", and calls
     * getlistview; other codes show nothing. A body that is not JSON, or an entry missing either
     * key, throws JSONException and shows the server-busy toast. The list is then left empty or
     * partly filled, and no adapter is created.
     */
    private void getData() {

        System.out.println("RES >>. ////////////////// getData ");
        //starting a progress dialog
        Utilities.setApplicationContext(ModelActivity.this);
        Utilities.showProgressDialog("", "Please Wait", false);


        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.URL_GET_MODELS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println("RES >>. ////////////////// " + s);
                        Utilities.hideProgressDialog();
                        //parsing the response

                        try {
                            JSONObject res = new JSONObject(s);
                            if (res != null) {
                                int success = res.getInt("success");
                                if (success == 100) {

                                    // Cleared before parsing, so a repeated call does not append
                                    // rows to those from an earlier response.
                                    modelBeanList.clear();

                                    JSONArray jsonArray = res.getJSONArray("model_list");
                                    // For example, a model_list of three objects yields three
                                    // ModelBean rows in the same order; an empty array yields an
                                    // empty list and still builds the adapter.
                                    for (int j = 0; j < jsonArray.length(); j++) {

                                        JSONObject res1 = jsonArray.getJSONObject(j);
                                        // Each bean is a new object; the fields model_id,
                                        // modelname and modelBean hold only the last row once the
                                        // loop ends.
                                        model_id = res1.getString("model_id");
                                        modelname = res1.getString("model_name");
                                        modelBean = new ModelBean();
                                        modelBean.setModel_id(model_id);
                                        modelBean.setModelname(modelname);

                                        modelBeanList.add(modelBean);
                                    }
                                    // The adapter is created only here, after parsing succeeds;
                                    // until then the search watcher skips filtering.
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
                            // A TimeoutError matches this exact-class test and also the instanceof
                            // test below, so a timeout produces both this toast and the "Time out"
                            // one.
                            if (volleyError.getClass().equals(TimeoutError.class)) {
                                Toast.makeText(ModelActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
                            }
                            ExceptionLog.logWrite();
                            Utilities.hideProgressDialog();

                            // networkResponse is null when no HTTP reply arrived, so the status
                            // code is logged only for replies that came back.
                            NetworkResponse networkResponse = volleyError.networkResponse;
                            if (networkResponse != null) {
                                Log.e("Volley", "*********** Error. HTTP Status Code:" + networkResponse.statusCode);
                            }

                            //Handling Different Types of Errors

                            if (volleyError instanceof TimeoutError) {
                                //Handling Timeout Error
                                Toast.makeText(ModelActivity.this, "Time out", Toast.LENGTH_LONG).show();
                            } else if (volleyError instanceof NoConnectionError) {
                                //Handling NoConnectionError
                                System.out.println("*********** NoConnectionError");

                            } else if (volleyError instanceof AuthFailureError) {
                                //Handling AuthFailureError
                                System.out.println("*********** AuthFailureError");
                            } else if (volleyError instanceof ServerError) {
                                //Handling ServerError
                                System.out.println("*********** ServerError" + ServerError.class);


                                // Apart from timeouts, ServerError is the only branch that informs
                                // the user. NoConnectionError is tested before NetworkError
                                // because Volley makes it a subclass of NetworkError.
                                Toast.makeText(getApplicationContext(), "server is busy please try after some time", Toast.LENGTH_LONG).show();

                            } else if (volleyError instanceof NetworkError) {
                                //Handling NetworkError
                                System.out.println("*********** NetworkError");
                            } else if (volleyError instanceof ParseError) {
                                //Handling ParseError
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
                Map<String, String> params = new HashMap<String, String>();

                // brand_id comes from the intent; Volley reads this map when it builds the
                // form-encoded POST body.
                params.put("brand_id", brand_id);
                return params;
            }
        };

        //setting the retry policy
        RetryPolicy policy = new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // Same retry settings as LoginActivity's: with the default multiplier of 1 and timeout T,
        // retries wait 2T, then 4T.
        stringRequest.setRetryPolicy(policy);

        //adding request to queue
        AppController
                .getInstance().addToRequestQueue(stringRequest);

    }


    /**
     * Creates a new adapter over modelBeanList with the light font and attaches it with a vertical
     * linear layout, dividers and the default item animator.
     */
    private void getlistview() {

        modelAdapter = new ModelAdapter(modelBeanList, typeLight);

        // Tells RecyclerView that adapter changes do not alter its own size, so it need not
        // re-measure itself on each change.
        rv_model.setHasFixedSize(true);
        RecyclerView.LayoutManager mlayoutManager = new LinearLayoutManager(getApplicationContext());
        rv_model.setLayoutManager(mlayoutManager);
        rv_model.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        rv_model.setItemAnimator(new DefaultItemAnimator());
        rv_model.setAdapter(modelAdapter);
    }


    /**
     * Its only button finishes this activity and then calls System.exit(0), ending the process.
     */
    private void alertdialog() {
        // Build an alert dialog to display the error.
        AlertDialog.Builder dialog1 = new AlertDialog.Builder(
                this);
        dialog1.setMessage("No Internet Connection Please Connect To Internet");
        dialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int id) {

                ModelActivity.this.finish();
                System.exit(0);
            }
        });
        AlertDialog alertDialog = dialog1.create();
        alertDialog.show();
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Keeps the default behaviour; it runs again each time the drawer opens or closes because
        // of supportInvalidateOptionsMenu.
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle reload its resources after a configuration change such as rotation.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle consumes taps on the home icon to open or close the drawer; action_settings
        // is consumed with no action.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else if (item.getItemId() == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates R.menu.options; returning true shows the menu.
        getMenuInflater().inflate(R.menu.options, menu);
        return true;
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open start drawer; only when the drawer is closed does it finish
        // this screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Each entry opens its screen on top of this one; only logout finishes this activity.
        if (id == R.id.nav_profile) {

            Intent in = new Intent(ModelActivity.this, ProfileActivity.class);
            startActivity(in);

        } else if (id == R.id.nav_ongoing) {
            Intent in = new Intent(ModelActivity.this, OngoningActivity.class);
            startActivity(in);

        } else if (id == R.id.nav_order) {
            Intent in = new Intent(ModelActivity.this, OrderHistoryActivity.class);
            startActivity(in);

        } else if (id == R.id.nav_aboutus) {
            Intent in = new Intent(ModelActivity.this, AboutUsActivity.class);
            startActivity(in);

        } else if (id == R.id.nav_term) {
            Intent in = new Intent(ModelActivity.this, TermsAndConditionsActivity.class);
            startActivity(in);


        } else if (id == R.id.nav_change_Password) {

            Intent in = new Intent(ModelActivity.this, Change_passwordActivity.class);
            startActivity(in);


        } else if (id == R.id.nav_logout) {

            // Logout sets Login_status to 0 with a synchronous commit but leaves UserId stored;
            // LoginActivity's saveLogindetail sets the flag back to 1.
            getSharedPreferences("Vehicleservice", MODE_PRIVATE).edit().putInt("Login_status", 0).commit();
            Intent in = new Intent(ModelActivity.this, LoginActivity.class);
            startActivity(in);

            finish();
        }

        // Reached for every entry, logout included after finish. It closes the drawer, and
        // returning true displays the tapped item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

}
