/*
 * Shows one car for sale with its vendor's details, a horizontal list of that vendor's other cars
 * and a swipeable gallery of the car's images. onCreate reads the car and vendor beans from the
 * launching intent, fills the text views directly from them and wires the button handlers. It then
 * starts two independent Volley POST requests. getVendorCars parses its response into SalesBean
 * objects and hands them to getvCarList for the RecyclerView, while getCarImages builds image-only
 * beans and passes them to loadImages for the ViewPager. The responses may arrive in either order
 * because each fills its own view, but both write the shared carId field and hide the same
 * progress dialog.
 */
package com.draritia.v_service.activites;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.draritia.v_service.adapter.ModelPagerAdapter;
import com.draritia.v_service.adapter.VenderCarsAdapter;
import com.draritia.v_service.app.AppController;
import com.draritia.v_service.app.UrlConfig;
import com.draritia.v_service.app.Utilities;
import com.draritia.v_service.bean.SalesBean;
import com.draritia.v_service.bean.VendorBean;
import com.draritia.v_service.exceptions.ExceptionLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launched with the "sales" and "parcel_vendor_arraylist" parcelables and the "v_id" and "car_id"
 * strings; both parcelables must be present, because onCreate dereferences them without a null
 * check.
 */
public class SaleModelDetailsActivity extends AppCompatActivity {
    ViewPager modelViewPager;
    ImageView iv_leftSwipe, iv_rightSwipe;
    String[] salesImg = {""};
    TextView tv_modelName, tv_modelPrice, tv_modelBrand, tv_modelPosted, tv_fuelType,
            tv_mColor, tv_kmsDriven, tv_noOfSeats, tv_noOfDoors, tv_owner,
            tv_transmission, tv_carType, tv_vendorName, tv_vendorAddress, tv_vendorPhone;
    ModelPagerAdapter modelPagerAdapter;
    VenderCarsAdapter venderCarsAdapter;
    SalesBean salesBean;
    VendorBean vendorBean;
    RecyclerView rv_salesVendorList;
    Button bt_vendorPhone, bt_vendorLocation;
    /**
     * Vendor id and car id are sent as POST parameters; the vendor coordinates are later joined
     * into the navigation URI.
     */
    String v_id, car_id,v_lat,v_lon;

    /**
     * Scratch fields overwritten for each element while the vendor car list is parsed, so after a
     * response they hold the values of the last element; carId is also overwritten by the image
     * response.
     */
    String carId, owner, car_type, image, kilometer, year, make,
            model, color, fuel_type, board, brand, description,
            seating_capacity, amount, transmission, date_;
    /**
     * Collects the vendor's cars across responses: each successful getVendorCars call appends to
     * this list rather than replacing it, so the adapter receives every car gathered so far.
     */
    ArrayList<SalesBean> salesBeanArrayList = new ArrayList<>();
    /**
     * Request code passed with the CALL_PHONE runtime permission request.
     */
    public static Integer PHONE = 2;
    String bName, mName, priceRange, carType, fuelType;
    /**
     * Whole days since the car was posted; it keeps its previous value, 0 on a fresh instance,
     * when the posted date cannot be parsed.
     */
    int numOfDays;
    /**
     * Value sent as the "filter_sale" extra when the filter screen is opened.
     */
    String active="active";


    /**
     * Views are looked up before any setText call, and the network requests start only after the
     * RecyclerView and ViewPager exist, because the responses write into those two views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById, otherwise the lookups find no views.
        setContentView(R.layout.activity_sale_model_details);


        bName = getIntent().getStringExtra("bName");
        mName = getIntent().getStringExtra("mName");
        priceRange = getIntent().getStringExtra("priceRange");
        carType = getIntent().getStringExtra("carType");
        fuelType = getIntent().getStringExtra("fuelType");

        ImageView filterBtn = (ImageView) findViewById(R.id.filterBtn);
        filterBtn.setVisibility(View.VISIBLE);
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SaleModelDetailsActivity.this, VendorCarListActivity.class);
                // With CLEAR_TOP, if a VendorCarListActivity is already on the back stack, the
                // activities above it, this one included, are finished and that instance comes to
                // the front instead of a new one being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("filter_sale",active);
                startActivity(intent);
            }
        });
        ImageView btn = (ImageView) findViewById(R.id.btn);
        btn.setImageResource(R.drawable.backicon);
        btn.setPadding(10, 10, 10, 10);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        modelViewPager = (ViewPager) findViewById(R.id.viewPager);
        iv_leftSwipe = (ImageView) findViewById(R.id.iv_leftSwipe);
        iv_rightSwipe = (ImageView) findViewById(R.id.iv_rightSwipe);

        // salesBean supplies the displayed car fields and the posting date; vendorBean supplies
        // the name, address, phone and coordinates.
        salesBean = getIntent().getParcelableExtra("sales");
        vendorBean = getIntent().getParcelableExtra("parcel_vendor_arraylist");
        v_id = getIntent().getStringExtra("v_id");
        car_id = getIntent().getStringExtra("car_id");

        bt_vendorPhone = (Button) findViewById(R.id.bt_vendorPhone);
        bt_vendorLocation = (Button) findViewById(R.id.bt_vendorLocation);
        tv_modelName = (TextView) findViewById(R.id.tv_modelName);
        tv_modelPrice = (TextView) findViewById(R.id.tv_modelPrice);
        tv_modelBrand = (TextView) findViewById(R.id.tv_modelBrand);
        tv_modelPosted = (TextView) findViewById(R.id.tv_modelPosted);
        tv_fuelType = (TextView) findViewById(R.id.tv_fuelType);
        tv_mColor = (TextView) findViewById(R.id.tv_mColor);
        tv_kmsDriven = (TextView) findViewById(R.id.tv_kmsDriven);
        tv_noOfSeats = (TextView) findViewById(R.id.tv_noOfSeats);
        tv_noOfDoors = (TextView) findViewById(R.id.tv_noOfDoors);
        tv_owner = (TextView) findViewById(R.id.tv_owner);
        tv_transmission = (TextView) findViewById(R.id.tv_transmission);
        tv_carType = (TextView) findViewById(R.id.tv_carType);
        tv_vendorName = (TextView) findViewById(R.id.tv_vendorName);
        tv_vendorAddress = (TextView) findViewById(R.id.tv_vendorAddress);


        rv_salesVendorList = (RecyclerView) findViewById(R.id.rv_salesVendorList);
        // Turns off the list's own nested scrolling so it moves together with the enclosing
        // scrolling parent.
        rv_salesVendorList.setNestedScrollingEnabled(false);



        tv_modelName.setText(salesBean.getsModelName());
        tv_modelPrice.setText(salesBean.getsModelPrice());
        tv_fuelType.setText(salesBean.getsFuelType());
        tv_mColor.setText(salesBean.getsColor());
        tv_kmsDriven.setText(salesBean.getsKmsDriven());
        tv_noOfSeats.setText(salesBean.getsSeatingCapacity());
        tv_noOfDoors.setText(salesBean.getsNoOfDoors());
        tv_owner.setText(salesBean.getsOwner());
        tv_transmission.setText(salesBean.getcTransmission());
        tv_modelBrand.setText(salesBean.getsBrand());
        tv_carType.setText(salesBean.getCarType());
        tv_vendorName.setText(vendorBean.getVender_name());
        tv_vendorAddress.setText(vendorBean.getAddress());
        bt_vendorPhone.setText(vendorBean.getPhone());

        // Coordinates are kept as strings and concatenated unchanged, e.g. lat "12.9" and lon
        // "77.6" give "google.navigation:q=12.9,77.6".
        v_lat=vendorBean.getLat();
        v_lon=vendorBean.getLon();


        iv_rightSwipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modelViewPager.arrowScroll(View.FOCUS_RIGHT);
            }
        });

        iv_leftSwipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modelViewPager.arrowScroll(View.FOCUS_LEFT);
            }
        });
        bt_vendorPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From Android 6.0 (API 23) CALL_PHONE is a runtime permission, so the call goes
                // through askForPermission; on older releases the permission is granted at install
                // time from the manifest, and the check below starts the call only when it is
                // held.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    askForPermission(Manifest.permission.CALL_PHONE, PHONE);

                } else {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + vendorBean.getPhone()));
                    if (ActivityCompat.checkSelfPermission(SaleModelDetailsActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                    }
                }

            }


        });
        bt_vendorLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is limited to the Google Maps package, so startActivity needs that
                // app installed to resolve it.
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + v_lat + "," +v_lon);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });

        // Both requests only enqueue work and return at once; their results arrive later on the
        // main thread, so the date calculation below never waits for them.
        getVendorCars(v_id);
        getCarImages(car_id);
        try {



            // The pattern reads only the date part, so the posting time is taken as local midnight
            // of that day; a value that does not match yyyy-MM-dd throws ParseException and skips
            // the calculation.
            Date userDob = new SimpleDateFormat("yyyy-MM-dd").parse(salesBean.getcDate());

            Date today = new Date();
            long diff = today.getTime() - userDob.getTime();
            // Integer division truncates to whole days: posted three days ago with the clock now
            // at 10:00, diff is 3 × 86,400,000 + 36,000,000 = 295,200,000 ms, which divides to 3.
            // The day length of 86,400,000 ms fits in an int, and the long diff keeps the division
            // in long arithmetic before the cast.
            numOfDays = (int) (diff / (1000 * 60 * 60 * 24));
            int hours = (int) (diff / (1000 * 60 * 60));
            int minutes = (int) (diff / (1000 * 60));
            int seconds = (int) (diff / (1000));



            System.out.println("//////////////////////////// days : "+numOfDays);

        } catch (ParseException e1) {
            e1.printStackTrace();
        }


        // Runs after the try block, so after a parse failure the text shows the numOfDays value
        // held before.
        tv_modelPosted.setText("Posted " + numOfDays + " Days Back");
    }
    /**
     * Installs action_bar2 as a custom view of the support action bar with the title and home
     * hidden, then clears the Toolbar's padding and content insets so the custom layout spans the
     * full width. It needs a support action bar whose inflated view sits in a Toolbar. Its filter
     * button opens VendorCarListActivity without the clear-top flag and filter extra used in
     * onCreate.
     */
    private void setActionBar() {
        View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.action_bar2, null);
        ActionBar.LayoutParams params;
        params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.START);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(v, params);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Toolbar parent = (Toolbar) v.getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);


        ImageView fil_btn = (ImageView) findViewById(R.id.filterBtn);
        fil_btn.setVisibility(View.VISIBLE);
        fil_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SaleModelDetailsActivity.this, VendorCarListActivity.class);
                startActivity(intent);
            }
        });
        ImageView btn = (ImageView) findViewById(R.id.btn);
        btn.setImageResource(R.drawable.backicon);
        btn.setPadding(10, 10, 10, 10);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }
    /**
     * Places the call at once when the permission is already held; otherwise it only issues the
     * runtime request with requestCode, and this method does not place the call. Both rationale
     * branches make the same request.
     */
    private void askForPermission(String permission, Integer requestCode) {

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {


            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {


                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);

            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        } else {

            // ACTION_CALL dials immediately without a dialer confirmation step, which is why
            // CALL_PHONE must be held.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + vendorBean.getPhone()));
            startActivity(callIntent);
        }
    }


    /**
     * Posts v_id to the vendor car list endpoint and, on a success code of 100, turns each element
     * of "car_list" into a SalesBean and shows the collected list in the horizontal RecyclerView.
     * Any other success code leaves the list unchanged and shows no message. A missing key in any
     * element throws JSONException, which ends parsing and skips the adapter update, although
     * beans added before it stay in salesBeanArrayList.
     */
    public void getVendorCars(final String vid) {

        Utilities.setApplicationContext(this);
        // getCarImages shows the same kind of dialog right after this one, and the listeners of
        // both requests hide it.
        Utilities.showProgressDialog("", "Please Wait", false);


        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.URL_GET_VENDER_CAR_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                System.out.println("RES >>. " + s);
                // Hidden here and again after parsing, so the dialog goes away even when the JSON
                // is malformed and parsing throws.
                Utilities.hideProgressDialog();
                try {
                    JSONObject res = new JSONObject(s);
                    if (res != null) {
                        int success = res.getInt("success");
                        if (success == 100) {
                            JSONArray jsonArray = res.getJSONArray("car_list");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject res1 = jsonArray.getJSONObject(j);

                                carId = res1.getString("id");
                                owner = res1.getString("owner");
                                image = res1.getString("image");
                                car_type = res1.getString("car_type");
                                kilometer = res1.getString("kilometer");
                                year = res1.getString("year");
                                make = res1.getString("make");
                                model = res1.getString("model");
                                color = res1.getString("color");
                                fuel_type = res1.getString("fuel_type");
                                board = res1.getString("board");
                                brand = res1.getString("brand");
                                description = res1.getString("description");
                                seating_capacity = res1.getString("seating_capacity");
                                amount = res1.getString("amount");
                                transmission = res1.getString("transmission");
                                date_ = res1.getString("date_");

                                // This local salesBean shadows the field that holds the displayed
                                // car, so the displayed car is left untouched.
                                SalesBean salesBean = new SalesBean();

                                salesBean.setCarId(carId);
                                salesBean.setsOwner(owner);
                                salesBean.setCarType(car_type);
                                // The server returns a file name, which is made absolute by
                                // prefixing UrlConfig.IMG_URL.
                                salesBean.setSaleImages(UrlConfig.IMG_URL + image);
                                salesBean.setsKmsDriven(kilometer);
                                salesBean.setcYear(year);
                                salesBean.setcMake(make);
                                salesBean.setsModelName(model);
                                salesBean.setsColor(color);
                                salesBean.setsFuelType(fuel_type);
                                salesBean.setCboard(board);
                                salesBean.setsBrand(brand);
                                salesBean.setCdesc(description);
                                salesBean.setsSeatingCapacity(seating_capacity);
                                salesBean.setsModelPrice(amount);
                                salesBean.setcTransmission(transmission);
                                salesBean.setcDate(date_);

                                salesBeanArrayList.add(salesBean);
                                System.out.println("/////////// brands : " + salesBeanArrayList.get(j).getsModelName());

                            }

                            // The adapter is built only when at least one car has been collected,
                            // so an empty "car_list" on the first response leaves the RecyclerView
                            // as it was.
                            if (salesBeanArrayList.size() > 0) {
                                getvCarList(salesBeanArrayList);

                            }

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
                // Volley calls this after the retry policy has used up its attempts; the dialog is
                // hidden first so it does not stay on screen.
                Utilities.hideProgressDialog();
                System.out.println("RES    >>. volleyError " + volleyError);

                try {

                    ExceptionLog.logWrite();
                    Utilities.hideProgressDialog();
                    NetworkResponse networkResponse = volleyError.networkResponse;
                    if (networkResponse != null) {
                        Log.e("Volley", "*********** Error. HTTP Status Code:" + networkResponse.statusCode);
                    }
                    // Only a timeout shows a message to the user; the other types are only
                    // printed. In Volley, NoConnectionError is a subclass of NetworkError, so it
                    // must be tested before NetworkError or it would fall into that branch.
                    if (volleyError instanceof TimeoutError) {
                        Toast.makeText(SaleModelDetailsActivity.this, "Time out", Toast.LENGTH_LONG).show();
                    } else if (volleyError instanceof NoConnectionError) {
                        System.out.println("*********** NoConnectionError");

                    } else if (volleyError instanceof AuthFailureError) {
                        System.out.println("*********** AuthFailureError");
                    } else if (volleyError instanceof ServerError) {
                        System.out.println("*********** ServerError" + ServerError.class);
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
                params.put("v_id", vid);
                return params;
            }
        };
        // DefaultRetryPolicy takes the initial timeout in ms, the maximum number of retries and
        // the backoff multiplier; each retry enlarges the timeout by that multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // The request goes onto the app-wide Volley queue, which delivers the listeners on the
        // main thread, so they can update views directly.
        AppController.getInstance().addToRequestQueue(stringRequest);


    }

    /**
     * Builds a new adapter on each call and attaches a horizontal, non-reversed
     * LinearLayoutManager, so the cars scroll sideways in list order.
     */
    private void getvCarList(ArrayList<SalesBean> salesBeanArrayList) {


        venderCarsAdapter = new VenderCarsAdapter(SaleModelDetailsActivity.this, salesBeanArrayList);
        rv_salesVendorList.setItemAnimator(new DefaultItemAnimator());
        rv_salesVendorList.setLayoutManager(new LinearLayoutManager(SaleModelDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
        rv_salesVendorList.setAdapter(venderCarsAdapter);

    }


    /**
     * Posts car_id to the image list endpoint and, on success code 100, wraps each
     * "car_image_list" element in a SalesBean that carries only the id and the absolute image URL,
     * then shows them in the pager. Unlike getVendorCars, the list is local to each call, so a
     * repeated call replaces the gallery instead of adding to it.
     */
    public void getCarImages(final String carID) {

        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Please Wait", false);


        // Final because the anonymous listener reads it after this method has returned.
        final ArrayList<SalesBean> salesBeanArrayList = new ArrayList<>();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.URL_GET_CAR_IMAGE_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                System.out.println("RES >>. " + s);
                Utilities.hideProgressDialog();
                try {
                    JSONObject res = new JSONObject(s);
                    if (res != null) {
                        int success = res.getInt("success");
                        // Any other success code leaves the gallery unchanged and shows no
                        // message.
                        if (success == 100) {
                            JSONArray jsonArray = res.getJSONArray("car_image_list");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject res1 = jsonArray.getJSONObject(j);

                                // Writes the shared carId field, so after this response it holds
                                // the last image's id rather than a vendor car id.
                                carId = res1.getString("id");
                                String image_link = res1.getString("image_link");


                                SalesBean salesBean = new SalesBean();

                                salesBean.setCarId(carId);
                                salesBean.setSaleImages(UrlConfig.IMG_URL + image_link);
                                salesBeanArrayList.add(salesBean);

                                System.out.println("/////////// image_link : " + image_link);

                            }

                            // An empty image list leaves the pager without a new adapter.
                            if (salesBeanArrayList.size() > 0) {
                                System.out.println("/////////// salesBeanArrayList.size() : " + salesBeanArrayList.size());
                                loadImages(salesBeanArrayList);
                            }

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
                // The handling below matches the vendor list request, so only a timeout reaches
                // the user here as well.
                Utilities.hideProgressDialog();
                System.out.println("RES    >>. volleyError " + volleyError);

                try {

                    ExceptionLog.logWrite();
                    Utilities.hideProgressDialog();
                    NetworkResponse networkResponse = volleyError.networkResponse;
                    if (networkResponse != null) {
                        Log.e("Volley", "*********** Error. HTTP Status Code:" + networkResponse.statusCode);
                    }
                    if (volleyError instanceof TimeoutError) {
                        Toast.makeText(SaleModelDetailsActivity.this, "Time out", Toast.LENGTH_LONG).show();
                    } else if (volleyError instanceof NoConnectionError) {
                        System.out.println("*********** NoConnectionError");

                    } else if (volleyError instanceof AuthFailureError) {
                        System.out.println("*********** AuthFailureError");
                    } else if (volleyError instanceof ServerError) {
                        System.out.println("*********** ServerError" + ServerError.class);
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
                // The server receives car_id as a form-encoded POST field.
                params.put("car_id", carID);
                return params;
            }
        };
        // Uses the same timeout and retry count as the vendor car request.
        RetryPolicy policy = new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);


    }


    /**
     * Replaces whatever adapter the pager had, so the gallery always shows exactly the beans of
     * the latest image response.
     */
    private void loadImages(ArrayList<SalesBean> salesImg) {
        modelPagerAdapter = new ModelPagerAdapter(SaleModelDetailsActivity.this, salesImg);
        modelViewPager.setAdapter(modelPagerAdapter);

    }


}
