/*
 * Lists the garages nearest to the customer for the brand, model and vehicle type passed in by the
 * previous screen. A connection check comes first. The location permission is then checked or
 * requested, and the device's freshest last known position is saved to shared preferences. Only
 * after that does getData post the stored coordinates with the three ids. The response fills
 * venderList and a new adapter. A tap reads venderList by position and forwards the garage's id,
 * discount and phone together with the three ids to VehicalDetailsActivity. The search box filters
 * the adapter once it exists.
 */
package com.draritia.v_service.activites;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.draritia.v_service.adapter.VenderRecycleviewAdapter;
import com.draritia.v_service.app.AppController;
import com.draritia.v_service.app.UrlConfig;
import com.draritia.v_service.app.Utilities;
import com.draritia.v_service.bean.VendorBean;
import com.draritia.v_service.db.AppSharedPrefDb;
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
 * The garages nearest to the customer's last known position, with a search box. A garage opens
 * the booking form.
 */
public class VenderListActivity extends AppCompatActivity {

    /**
     * Request code for the location permission. onRequestPermissionsResult acts only on results
     * carrying this code.
     */
    static final int LOCATION = 1;
    Typeface typeLight, typeExtraLight;
    RecyclerView rv_vender;
    EditText etSearch;
    VenderRecycleviewAdapter venderAdapter;
    /**
     * Rebuilt on every parsed response. The row click handler indexes it by position.
     */
    ArrayList<VendorBean> venderList = new ArrayList<>();
    SharedPreferences sharedPreferences;
    /**
     * Taken from the launching intent. They are sent to the server in getData and handed on
     * unchanged to the booking screen.
     */
    String model_id, vtype, brand_id;
    ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vender_list);

        typeLight = Typeface.createFromAsset(getAssets(), "font/Oswald-Light.ttf");
        typeExtraLight = Typeface.createFromAsset(getAssets(), "font/Oswald-ExtraLight.ttf");
        sharedPreferences = getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, MODE_PRIVATE);

        model_id = getIntent().getStringExtra("model_id");
        vtype = getIntent().getStringExtra("vtype");
        brand_id = getIntent().getStringExtra("brand_id");

        rv_vender = (RecyclerView) findViewById(R.id.rv_vender);
        rv_vender.setLayoutManager(new LinearLayoutManager(this));
        rv_vender.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        rv_vender.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_vender, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Besides the garage's own fields, the brand, model and vtype extras are passed
                // along so the next screen gets the full selection.
                VendorBean vendorBean = venderList.get(position);
                Intent in = new Intent(VenderListActivity.this, VehicalDetailsActivity.class);
                in.putExtra("vender_id", vendorBean.getVender_id());
                in.putExtra("discount", vendorBean.getDiscount());
                in.putExtra("PHONE", vendorBean.getPhone());
                in.putExtra("brand_id", brand_id);
                in.putExtra("model_id", model_id);
                in.putExtra("vtype", vtype);
                startActivity(in);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        etSearch = (EditText) findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so surrounding spaces in the search box do not affect the filter.
                String searchText = s.toString().trim();
                if (venderAdapter != null) {
                    venderAdapter.filter(searchText);
                }
            }
        });

        ImageView btn = (ImageView) findViewById(R.id.btn);
        btn.setImageResource(R.drawable.backicon);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        connectionDetector = new ConnectionDetector(this);
        // Order matters here. With the permission already granted, the position is saved before
        // getData so the request carries fresh coordinates. Otherwise the fetch waits for the
        // permission callback.
        if (!connectionDetector.isConnectingToInternet()) {
            alertdialog();
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            saveLastLocation();
            getData();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION) {
            // grantResults can be empty when the request is interrupted, so the length is checked
            // before reading index 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveLastLocation();
            }
            // without a new position the one kept from an earlier visit is used
            getData();
        }
    }

    private void alertdialog() {
        AlertDialog.Builder dialog1 = new AlertDialog.Builder(this);
        dialog1.setMessage("No Internet Connection Please Connect To Internet");
        dialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int id) {
                VenderListActivity.this.finish();
                // Finishing the screen and then ending the process means the app does not stay on
                // an empty list.
                System.exit(0);
            }
        });
        dialog1.create().show();
    }

    /**
     * Keeps the freshest last known position of any provider under C_LAT and C_LONG.
     */
    @SuppressWarnings("MissingPermission")
    private void saveLastLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location best = null;
        // Passing true restricts the search to enabled providers.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the newest fix by timestamp. For example, a GPS fix at time 1000 and a network
            // fix at time 2000 yield the network fix.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        // With no fix from any provider, the coordinates stored earlier are left untouched.
        if (best != null) {
            sharedPreferences.edit()
                    .putString(AppSharedPrefDb.C_LAT, "" + best.getLatitude())
                    .putString(AppSharedPrefDb.C_LONG, "" + best.getLongitude())
                    .commit();
        }
    }

    /**
     * Posts the stored coordinates and the three ids, showing a blocking progress dialog until an
     * answer or an error arrives. Unlike the brand screen, the list is cleared and a new adapter
     * is set on every parsed answer, even an empty one. A non-100 "success" therefore empties the
     * list and shows the toast.
     */
    private void getData() {
        Utilities.setApplicationContext(VenderListActivity.this);
        Utilities.showProgressDialog("", "Please Wait", false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.URL_GET_NEAREST_VENDORS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Utilities.hideProgressDialog();
                        try {
                            JSONObject res = new JSONObject(s);
                            venderList.clear();
                            if (res.getInt("success") == 100) {
                                JSONArray jsonArray = res.getJSONArray("vender_list");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject res1 = jsonArray.getJSONObject(j);
                                    VendorBean vendorBean = new VendorBean();
                                    vendorBean.setVender_id(res1.getString("vendor_id"));
                                    vendorBean.setVender_name(res1.getString("vendor_name"));
                                    vendorBean.setAddress(res1.getString("vendor_address"));
                                    vendorBean.setPhone(res1.getString("vendor_phone"));
                                    vendorBean.setDiscount(res1.getString("discount"));
                                    vendorBean.setDist(res1.getString("distance"));
                                    vendorBean.setImage(res1.getString("v_image"));
                                    venderList.add(vendorBean);
                                }
                            } else {
                                Toast.makeText(VenderListActivity.this, "No garage found", Toast.LENGTH_LONG).show();
                            }
                            venderAdapter = new VenderRecycleviewAdapter(VenderListActivity.this, venderList, typeLight, typeExtraLight);
                            rv_vender.setAdapter(venderAdapter);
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
                            Toast.makeText(VenderListActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
                        }
                        ExceptionLog.logWrite();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // If no position was ever saved, "0" is sent for both coordinates.
                params.put("lat", sharedPreferences.getString(AppSharedPrefDb.C_LAT, "0"));
                params.put("lon", sharedPreferences.getString(AppSharedPrefDb.C_LONG, "0"));
                // The "" + form turns a missing extra into the text "null" rather than failing.
                params.put("brand_id", "" + brand_id);
                params.put("model_id", "" + model_id);
                params.put("vtype", "" + vtype);
                return params;
            }
        };

        // The timeout and retry count come from UrlConfig, with Volley's default backoff between
        // attempts.
        RetryPolicy policy = new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
