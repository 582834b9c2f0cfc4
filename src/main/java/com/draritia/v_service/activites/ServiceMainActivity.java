/*
 * Loads the brand list for one vehicle type from the server and shows it in a grid that the search
 * box filters. Tapping a brand opens ModelActivity with that brand's id and the same vtype.
 * getData fills brandList and builds the adapter. The grid's click listener reads brandList by
 * position, and the search listener filters the adapter, so the list and adapter are shared state
 * set only after the response arrives. A navigation drawer, opened from the header button, leads
 * to the account screens. Its logout entry clears the stored login status before going back to
 * LoginActivity.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import com.draritia.v_service.adapter.BrandsAdapter;
import com.draritia.v_service.app.AppController;
import com.draritia.v_service.app.UrlConfig;
import com.draritia.v_service.app.Utilities;
import com.draritia.v_service.bean.BrandBean;
import com.draritia.v_service.exceptions.ExceptionLog;
import com.draritia.v_service.network.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: the brands of the vehicle type, with a search box. A brand opens its models.
 */
public class ServiceMainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    Typeface typeLight;
    BrandsAdapter brandsAdapter;
    GridView gv_brands;
    NavigationView navigationView;
    ConnectionDetector connectionDetector;
    /**
     * Filled only by getData's response. The grid's click handler looks brands up in this list by
     * the tapped position.
     */
    ArrayList<BrandBean> brandList = new ArrayList<>();
    EditText etSearch;
    /**
     * Used twice, so both stay in step: once as the request parameter in getData, and once as the
     * extra handed on to ModelActivity.
     */
    String vtype = "4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_main);

        connectionDetector = new ConnectionDetector(this);
        typeLight = Typeface.createFromAsset(getAssets(), "font/Oswald-Light.ttf");
        etSearch = (EditText) findViewById(R.id.etSearch);
        gv_brands = (GridView) findViewById(R.id.gv_brands);

        // Without a connection the brands are never requested. The dialog offers only a way out of
        // the app.
        if (connectionDetector.isConnectingToInternet()) {
            getData();
        } else {
            alertdialog();
        }

        gv_brands.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(ServiceMainActivity.this, ModelActivity.class);
                // The int id is turned into a String extra, so for example id 7 is sent as "7".
                in.putExtra("brand_id", "" + brandList.get(position).getId());
                in.putExtra("vtype", vtype);
                startActivity(in);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Surrounding spaces are dropped, so typing " Audi " filters the same as "Audi".
                String searchText = s.toString().trim();
                // the adapter only exists once the brand list has loaded
                if (brandsAdapter != null) {
                    brandsAdapter.filter(searchText);
                }
            }
        });

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The same string resource serves as both the open and the close description of the
        // drawer.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.app_name, R.string.app_name);
        // The toggle must receive the drawer's open and close events to keep its indicator in
        // step.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        ImageView btn = (ImageView) findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header button here opens the navigation drawer rather than going back,
                // unlike the other screens.
                mDrawerLayout.openDrawer(navigationView);
            }
        });

        ImageView statusBtn = (ImageView) findViewById(R.id.statusBtn);
        statusBtn.setVisibility(View.VISIBLE);
        statusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ServiceMainActivity.this, ReadyStatusActivity.class));
            }
        });

        Button bt_sales = (Button) findViewById(R.id.bt_sales);
        bt_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ServiceMainActivity.this, VendorCarListActivity.class));
            }
        });
    }

    /**
     * Posts vtype to the brand URL while a non-cancelable progress dialog blocks the screen. The
     * dialog is hidden first in both the success and the error path. The list and grid are
     * replaced only when the "success" field equals 100. Any other value, or a parse failure,
     * leaves whatever was shown before.
     */
    private void getData() {
        Utilities.setApplicationContext(ServiceMainActivity.this);
        // Utilities shows its dialog on the last context it was given, so this must come before
        // showProgressDialog.
        Utilities.showProgressDialog("", "Please Wait", false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.URL_GET_BRAND,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Utilities.hideProgressDialog();
                        try {
                            JSONObject res = new JSONObject(s);
                            if (res.getInt("success") == 100) {
                                // Cleared before refilling, so a repeated load does not append
                                // duplicates.
                                brandList.clear();
                                JSONArray jsonArray = res.getJSONArray("brand_list");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject res1 = jsonArray.getJSONObject(j);
                                    BrandBean brandBean = new BrandBean();
                                    brandBean.setId(res1.getInt("brand_id"));
                                    brandBean.setBrandname(res1.getString("brand_name"));
                                    brandBean.setImage(res1.getString("image"));
                                    brandList.add(brandBean);
                                }
                                // A fresh adapter is made on each successful load. Until then
                                // brandsAdapter is null, which is why the search listener checks
                                // it.
                                brandsAdapter = new BrandsAdapter(ServiceMainActivity.this, brandList, typeLight);
                                gv_brands.setAdapter(brandsAdapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Utilities.hideProgressDialog();
                        // Only timeouts are reported to the user. Every other error is just
                        // logged.
                        if (volleyError instanceof TimeoutError) {
                            Toast.makeText(ServiceMainActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
                        }
                        ExceptionLog.logWrite();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("vtype", vtype);
                return params;
            }
        };

        // The timeout and retry count come from UrlConfig. Each retry multiplies the timeout by
        // Volley's default backoff.
        RetryPolicy policy = new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // Enqueued on the single app-wide queue. Volley runs the listeners above on the main
        // thread, so they may touch views directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void alertdialog() {
        AlertDialog.Builder dialog1 = new AlertDialog.Builder(this);
        dialog1.setMessage("No Internet Connection Please Connect To Internet");
        dialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int id) {
                // Finishing the screen and then ending the process means the app does not reopen
                // to a screen with no data.
                ServiceMainActivity.this.finish();
                System.exit(0);
            }
        });
        dialog1.create().show();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Run after the state is restored, so the toggle's indicator matches whether the drawer is
        // open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle keeps its own configuration-dependent state and needs the change passed on.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Only a second press leaves the screen.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }

    /**
     * Maps the chosen menu item to a screen class and opens it. Logout does its own navigation and
     * leaves screen null, so the common start below is skipped for it. The drawer is closed in
     * every case. Returning true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Class<?> screen = null;
        if (id == R.id.nav_profile) {
            screen = ProfileActivity.class;
        } else if (id == R.id.nav_ongoing) {
            screen = OngoningActivity.class;
        } else if (id == R.id.nav_order) {
            screen = OrderHistoryActivity.class;
        } else if (id == R.id.nav_aboutus) {
            screen = AboutUsActivity.class;
        } else if (id == R.id.nav_term) {
            screen = TermsAndConditionsActivity.class;
        } else if (id == R.id.nav_change_Password) {
            screen = Change_passwordActivity.class;
        } else if (id == R.id.nav_logout) {
            // commit() writes synchronously, so the status is 0 before LoginActivity starts and
            // reads it.
            getSharedPreferences("Vehicleservice", MODE_PRIVATE).edit().putInt("Login_status", 0).commit();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        if (screen != null) {
            startActivity(new Intent(this, screen));
        }
        mDrawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }
}
