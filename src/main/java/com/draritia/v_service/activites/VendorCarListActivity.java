/*
 * Shows a vertical list of vendors from the server and lets the user narrow it with a dialog of
 * brand, model, price range, car type and fuel type spinners. onCreate attaches an empty adapter
 * and calls getVenderList with the "-select-" placeholder in all five fields. filterPopup builds
 * the dialog and starts getBrands; picking a brand clears the models and starts getModels, and the
 * search button sends the chosen values back through getVenderList. The fields bName, mName,
 * priceRange, carType and fuelType are shared by the spinner listeners, the search button and the
 * row tap that opens SalesActivity. All three requests are Volley form POSTs with the same retry
 * policy and a progress dialog from Utilities.
 */
package com.draritia.v_service.activites;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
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
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritia.v_service.R;
import com.draritia.v_service.adapter.VenderRvlistAdapter;
import com.draritia.v_service.app.AppController;
import com.draritia.v_service.app.UrlConfig;
import com.draritia.v_service.app.Utilities;
import com.draritia.v_service.bean.BrandBean;
import com.draritia.v_service.bean.ModelBean;
import com.draritia.v_service.bean.VendorBean;
import com.draritia.v_service.exceptions.ExceptionLog;
import com.draritia.v_service.exceptions.UnCaughtException;
import com.draritia.v_service.listner.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the filter state and the three lists behind the spinners and the vendor list; all of it is
 * read and written from Volley callbacks and view listeners on the main thread.
 */
public class VendorCarListActivity extends AppCompatActivity {

    Button bt_filterSearch;
    Spinner  sp_brand,sp_model,sp_priceRange,sp_fuelType,sp_cartype;

    /**
     * Entry 0 of each array is the "-select-" placeholder that onCreate also sends for the
     * unfiltered list. A spinner left on its first entry passes this placeholder on, and the label
     * text, such as "50K - 1L", is sent as it is shown.
     */
    String[] price = {"-select-","0 - 50k","50K - 1L","1L - 3L","3L - 5L","5L - 7L","7L - 10L","above 10L"};
    String[] cartype = {"-select-","Sedan","SUV","MUV/Minivan","Hatchback","Coupe","Convertible"};
    String[] fueltype = {"-select-","Petrol","Diesel","LPG","Electric","Hybrid"};

    /**
     * brandList and modelBeanList are the lists behind the brand and model spinner adapters.
     * venderList is the very list the vendor adapter wraps, so clearing and refilling it followed
     * by notifyDataSetChanged updates the rows.
     */
    ArrayList<BrandBean> brandList=new ArrayList<BrandBean>();
    ArrayList<ModelBean> modelBeanList = new ArrayList<ModelBean>();
    ArrayList<VendorBean> venderList = new ArrayList<>();

    TextView tvNoVendor;

    /**
     * Scratch fields overwritten for each JSON row while a reply is parsed; only the beans built
     * from them outlive the loop.
     */
    String brand_name,contact_name,v_image,modelname,vendor_address,vendor_phone,lat,lon,vender_id,discount,model_id,vendor_name;
    /**
     * Id of the most recently selected brand, passed to getModels.
     */
    int brandId;

    /**
     * Reassigned for every parsed model row in getModels.
     */
    ModelBean modelBean;
    LinearLayoutManager linearLayoutManager;

    RecyclerView rv_vendorList;

    VenderRvlistAdapter venderRvlistAdapter;

    // Touch listener currently attached to the vendor list, replaced on each adapter refresh
    RecyclerItemClickListener vendorItemClickListener;

    /**
     * A new Dialog is built on every filterPopup call, and the search button dismisses it.
     */
    Dialog vFilterPopup;


    Typeface typeHeavy;
    Typeface typeLight;
    Typeface typeExtraLight;

    /**
     * Current filter choices. They start as "" and are sent to getVenderList by the search button
     * and handed to SalesActivity on a row tap.
     */
    String bName="",mName="",priceRange="",carType="",fuelType="";
    /**
     * Stays null until a model is picked and is set back to null on every brand change.
     */
    String modelId;
    /**
     * Set in onResume from the launching intent's extra.
     */
    String filter_sale = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Installed before any other setup so that exceptions from the rest of onCreate also reach
        // UnCaughtException. It is the process-wide default handler, so it covers other threads as
        // well.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(VendorCarListActivity.this));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_car_list);

        // The fonts are loaded once; the light and extra-light faces go to every new vendor
        // adapter.
        typeHeavy = Typeface.createFromAsset(getAssets(), "font/Oswald-Heavy.ttf");
        typeLight = Typeface.createFromAsset(getAssets(), "font/Oswald-Light.ttf");
        typeExtraLight = Typeface.createFromAsset(getAssets(), "font/Oswald-ExtraLight.ttf");


        rv_vendorList = (RecyclerView) findViewById(R.id.rv_vendorList);

        // A vertical, non-reversed layout, so rows appear in the order of venderList.
        linearLayoutManager = new LinearLayoutManager(VendorCarListActivity.this, LinearLayoutManager.VERTICAL, false);
        rv_vendorList.setLayoutManager(linearLayoutManager);

        tvNoVendor = (TextView) findViewById(R.id.tvNoVendor);


        ImageView filterBtn = (ImageView) findViewById(R.id.filterBtn);
        filterBtn.setVisibility(View.VISIBLE);
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup();
            }
        });

        ImageView btn = (ImageView) findViewById(R.id.btn);
        // The shared header image becomes the back button here, with padding added around the
        // icon.
        btn.setImageResource(R.drawable.backicon);
        btn.setPadding(10, 10, 10, 10);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // An adapter is attached before any request is sent, so venderRvlistAdapter is never null
        // when the list reply later calls notifyDataSetChanged.
        callVenderListAdapter(venderList);

        // "-select-" in all five fields asks the server for the list without any filter.
        getVenderList("-select-", "-select-", "-select-", "-select-", "-select-");

    }



    /**
     * Each call rebinds the sp_* and bt_filterSearch fields to the new dialog's views. The adapter
     * helpers and the brand and model replies therefore always fill the most recently opened
     * dialog.
     */
    public void filterPopup() {

        // The translucent, title-less theme keeps the list visible behind the filter layout.
        vFilterPopup = new Dialog(VendorCarListActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        vFilterPopup.setContentView(R.layout.filter_popup);

        sp_brand =(Spinner) vFilterPopup.findViewById(R.id.sp_brand);
        sp_model =(Spinner) vFilterPopup.findViewById(R.id.sp_model);
        sp_priceRange =(Spinner) vFilterPopup.findViewById(R.id.sp_priceRange);
        sp_fuelType =(Spinner) vFilterPopup.findViewById(R.id.sp_fuelType);
        sp_cartype =(Spinner) vFilterPopup.findViewById(R.id.sp_cartype);

        bt_filterSearch = (Button)vFilterPopup.findViewById(R.id.bt_filterSearch);

        // The request is asynchronous, so the brand adapter is set only after the listener below
        // is in place. The spinner's first automatic selection therefore goes through that
        // listener and loads the first brand's models.
        getBrands();

        sp_brand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    // Items are BrandBean because callBrandArrayAdapter fills the adapter with
                    // brandList.
                    BrandBean brandBean = (BrandBean) adapterView.getItemAtPosition(i);
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);

                    // The numeric id is what getModels posts; bName is what the vendor search
                    // sends.
                    brandId = brandBean.getId();

                    bName = brandBean.getBrandname();

                    // The previous brand's models no longer apply, whatever this brand's request
                    // brings.
                    modelBeanList.clear();
                    callModelArrayAdapter(modelBeanList);
                    // Cleared so that a search made before the new models arrive sends no model
                    // from the previous brand.
                    mName = "";
                    modelId = null;

                    System.out.println("/////////// brandId : " + brandId);
                    System.out.println("/////////// bName : " + bName);
                    System.out.println("/////////// adapterView.getItemAtPosition(i) : " + adapterView.getItemAtPosition(i) );

                    // One request per brand selection; its reply replaces the model spinner's
                    // adapter.
                    getModels(brandId);

                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            sp_model.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Items are ModelBean because callModelArrayAdapter fills the adapter with
                    // modelBeanList.
                    ModelBean modelBean = (ModelBean) adapterView.getItemAtPosition(i);
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);

                    // The id is kept, but the vendor search sends the model name in mName.
                    modelId = modelBean.getModel_id();

                    mName = modelBean.getModelname();

                    System.out.println("/////////// modelId : " + modelId);
                    System.out.println("/////////// mName : " + mName);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // The three fixed spinners are filled at once from the arrays, with no request.
            callPriceArrayAdapter(price);
            callcarTypeArrayAdapter(cartype);
            callFueltypeArrayAdapter(fueltype);

            sp_priceRange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);

                    // The shown label is stored, so picking index 2 sends "50K - 1L".
                    priceRange = (String) adapterView.getItemAtPosition(i);

                    System.out.println("/////////// priceRange : " +priceRange );
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            sp_cartype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);

                    carType = (String) adapterView.getItemAtPosition(i);

                    System.out.println("/////////// carType : " +carType );

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            sp_fuelType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);

                    fuelType = (String) adapterView.getItemAtPosition(i);

                    System.out.println("/////////// fuelType : " +fuelType );

                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // The search sends whatever the five fields hold at the moment of the tap.
            bt_filterSearch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    System.out.println("///////////////// bName : "+bName);
                    System.out.println("///////////////// mName : "+mName);
                    System.out.println("///////////////// priceRange : "+priceRange);
                    System.out.println("///////////////// carType : "+carType);
                    System.out.println("///////////////// fuelType : "+fuelType);

                    // The request only starts here; the list updates when the reply arrives, after
                    // the dialog is already closed.
                    getVenderList(bName, mName, priceRange, carType, fuelType);

                    vFilterPopup.dismiss();

                }
            });

            vFilterPopup.show();
        }


    @Override
    protected void onResume() {
        super.onResume();
        // A "filter_sale" extra opens the filter dialog once. It is taken off the launching
        // intent, so the return from SalesActivity does not open another.
        filter_sale = getIntent().getStringExtra("filter_sale");
        getIntent().removeExtra("filter_sale");
        System.out.println("//////////////////// filter_sale : " + filter_sale);
        // Any value opens the dialog, including an empty string; only a missing extra (null) skips
        // it.
        if(filter_sale!=null) {
            filterPopup();
        }

    }

    /**
     * Posts one fixed form field. A status 100 reply rebuilds brandList from "brand_list" and sets
     * the brand spinner's adapter; other statuses or malformed JSON leave the spinner as it was.
     */
    private void getBrands() {
            Utilities.setApplicationContext(VendorCarListActivity.this);
        // The progress dialog is hidden on every path: at the start and end of the reply handler
        // and in the error handler.
        Utilities.showProgressDialog("", "Please Wait", false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.URL_GET_BRAND, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println("RES >>. " + response);
                Utilities.hideProgressDialog();

                try {

                    JSONObject res = new JSONObject(response);

                    if (res != null) {

                        // Cleared before the status is read, so a reply with a status other than
                        // 100 also empties the list but gives the spinner no new adapter.
                        brandList.clear();

                        int success = res.getInt("success");

                        // In all three replies, a status of 100 marks a usable list.
                        if (success == 100) {

                            JSONArray jsonArray = res.getJSONArray("brand_list");

                            for (int j = 0; j < jsonArray.length(); j++) {

                                JSONObject res1 = jsonArray.getJSONObject(j);

                                int id = res1.getInt("brand_id");

                                brand_name = res1.getString("brand_name");

                                BrandBean brandBean = new BrandBean();
                                brandBean.setBrandname(brand_name);
                                brandBean.setId(id);


                                brandList.add(brandBean);

                                // Reading by index j works because the list was cleared first and
                                // grows in step with j.
                                System.out.println("/////////// brands : " + brandList.get(j).getBrandname());
                            }

                            // An empty brand list sets no adapter, so the brand spinner of a fresh
                            // dialog stays empty.
                            if (brandList.size() > 0) {

                                callBrandArrayAdapter(brandList);

                            }
                        }

                    } else {
                        Toast.makeText(VendorCarListActivity.this.getApplicationContext(), "server is busy please try after some time", Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the body is not JSON or a key such as "success" or "brand_id"
                    // is missing.
                    Toast.makeText(VendorCarListActivity.this.getApplicationContext(), "server is busy please try after some time", Toast.LENGTH_LONG).show();
                }
                    Utilities.hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Handles every Volley failure, HTTP errors included; only a timeout gets a
                // message for the user, and the other types are only logged.
                Utilities.hideProgressDialog();

                System.out.println("RES    >>. volleyError " + error);

                try {
                    ExceptionLog.logWrite();
                    Utilities.hideProgressDialog();

                    // networkResponse is null when no HTTP reply arrived, as with timeouts or no
                    // connection.
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null) {
                        Log.e("Volley", "*********** Error. HTTP Status Code:" + networkResponse.statusCode);
                    }


                    // The order of these checks matters: in Volley, NoConnectionError is a
                    // subclass of NetworkError, so it must be tested first to be told apart.
                    if (error instanceof TimeoutError) {
                        Toast.makeText(VendorCarListActivity.this, "Time out", Toast.LENGTH_LONG).show();
                    } else if (error instanceof NoConnectionError) {
                        System.out.println("*********** NoConnectionError");
                    } else if (error instanceof AuthFailureError) {
                        System.out.println("*********** AuthFailureError");
                    } else if (error instanceof ServerError) {
                        System.out.println("*********** ServerError" + ServerError.class);
                    } else if (error instanceof NetworkError) {
                        System.out.println("*********** NetworkError");
                    } else if (error instanceof ParseError) {
                        System.out.println("*********** ParseError");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }) {

            // Volley calls getParams when it builds the form-encoded POST body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("vtype", "4");

                return params;
            }
        };

        // Volley grows the timeout by timeout times the multiplier on each retry. With the default
        // multiplier of 1, a 10000 ms timeout becomes 20000 ms on the first retry.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);

        // Queued on the app-wide request queue; Volley delivers both callbacks on the main thread,
        // so they can touch views directly.
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Posts the brand id. A status 100 reply replaces modelBeanList from "model_list" and sets the
     * model spinner's adapter.
     */
    private void getModels(final int brandID) {
            Utilities.setApplicationContext(VendorCarListActivity.this);
        Utilities.showProgressDialog("", "Please Wait", false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.URL_GET_MODELS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println("RES >>. " + response);
                Utilities.hideProgressDialog();

                try {

                    JSONObject res = new JSONObject(response);

                    if (res != null) {


                        int success = res.getInt("success");

                        if (success == 100) {

                            // Models are filled only on status 100. Any other status leaves the
                            // spinner empty, as the brand's selection left it.
                            modelBeanList.clear();

                            JSONArray jsonArray = res.getJSONArray("model_list");

                            for (int j = 0; j < jsonArray.length(); j++) {

                                JSONObject res1 = jsonArray.getJSONObject(j);

                                // model_id is read as a string, while brand_id in getBrands is
                                // read as an int.
                                model_id = res1.getString("model_id");

                                modelname = res1.getString("model_name");

                                modelBean = new ModelBean();

                                modelBean.setModel_id(model_id);
                                modelBean.setModelname(modelname);

                                modelBeanList.add(modelBean);

                            }


                            // The adapter is set even when the list is empty. An empty spinner
                            // selects nothing, so mName and modelId stay empty.
                            callModelArrayAdapter(modelBeanList);

                        }


                    } else {
                        Toast.makeText(VendorCarListActivity.this.getApplicationContext(), "server is busy please try after some time", Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(VendorCarListActivity.this.getApplicationContext(), "server is busy please try after some time", Toast.LENGTH_LONG).show();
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
                        // Show timeout error message
                        Toast.makeText(VendorCarListActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
                    }

                    // Logging and the error-type checks repeat the pattern of getBrands.
                    ExceptionLog.logWrite();
                    Utilities.hideProgressDialog();

                    NetworkResponse networkResponse = volleyError.networkResponse;
                    if (networkResponse != null) {
                        Log.e("Volley", "*********** Error. HTTP Status Code:" + networkResponse.statusCode);
                    }


                    if (volleyError instanceof TimeoutError) {
                        Toast.makeText(VendorCarListActivity.this, "Time out", Toast.LENGTH_LONG).show();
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
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // The int is sent as text, so brand 7 is posted as "7".
                params.put("brand_id", brandID + "");

                return params;
            }
        };

        DefaultRetryPolicy policy = new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);

        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * ArrayAdapter renders each item with its toString() and wraps the given list itself rather
     * than a copy.
     */
    private void callBrandArrayAdapter(ArrayList<BrandBean> arr) {

        ArrayAdapter<BrandBean> arrayAdapter = new ArrayAdapter<BrandBean>(this,android.R.layout.simple_spinner_item,arr);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_brand.setAdapter(arrayAdapter);

    }

    /**
     * Called with an empty list when the brand changes and with the filled list when the models
     * reply.
     */
    private void callModelArrayAdapter(ArrayList<ModelBean> arr1) {

        ArrayAdapter<ModelBean> arrayAdapter = new ArrayAdapter<ModelBean>(this,android.R.layout.simple_spinner_item,arr1);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_model.setAdapter(arrayAdapter);

    }

    /**
     * The three String helpers differ only in the spinner they fill.
     */
    private void callPriceArrayAdapter(String[] arr) {

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arr);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_priceRange.setAdapter(arrayAdapter);

    }

    private void callcarTypeArrayAdapter(String[] arr) {

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arr);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_cartype.setAdapter(arrayAdapter);

    }

    private void callFueltypeArrayAdapter(String[] arr) {

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arr);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_fuelType.setAdapter(arrayAdapter);

    }

    /**
     * Posts the five filter strings. Status 100 rebuilds venderList from "vender_list"; status 101
     * empties the list and shows the no-vendor text. Any other status leaves the list empty with
     * the text unchanged.
     */
    private void getVenderList(final String brandName, final String modelName,
                                final String priceRange, final String carType, final String fuelType){
        Utilities.setApplicationContext(VendorCarListActivity.this);
        Utilities.showProgressDialog("","Please Wait",false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.URL_GET_VENDOR_LIST_FILTER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println("RES >> : " + response);
                Utilities.hideProgressDialog();
                try {

                    JSONObject res = new JSONObject(response);

                    if(res!=null){

                        // Cleared before the status check, so every parsed reply starts from an
                        // empty list.
                        venderList.clear();

                        int success = res.getInt("success");

                        if(success == 100){

                            // Hides the no-vendor text that an earlier 101 reply may have shown.
                            tvNoVendor.setVisibility(View.GONE);

                            JSONArray jsonArray = res.getJSONArray("vender_list");

                            for(int j=0;j<jsonArray.length();j++){

                                JSONObject res1 = jsonArray.getJSONObject(j);

                                // getString returns a JSON null as the text "null", which the
                                // checks below replace.
                                vender_id = res1.getString("vendor_id");

                                discount = res1.getString("discount");

                                lat = res1.getString("lat");
                                lon = res1.getString("lon");

                                vendor_name = res1.getString("vendor_name");
                                contact_name = res1.getString("contact_name");
                                vendor_address = res1.getString("vendor_address");
                                vendor_phone = res1.getString("vendor_phone");
                                v_image = res1.getString("v_image");

                                VendorBean vendorBean = new VendorBean();

                                vendorBean.setVender_id(vender_id);

                                // A row with "discount": null is read as "null" and stored as "0";
                                // name, address and phone become "Not Available" in the same way.
                                if(discount.equals("null")){
                                    vendorBean.setDiscount("0");
                                }else{
                                    vendorBean.setDiscount(discount);
                                }

                                if(vendor_name.equals("null")){
                                    vendorBean.setVender_name("Not Available");
                                }else{
                                    vendorBean.setVender_name(vendor_name);
                                }

                                if(vendor_address.equals("null")){
                                    vendorBean.setAddress("Not Available");
                                }else{
                                    vendorBean.setAddress(vendor_address);
                                }

                                if(vendor_phone.equals("null")){
                                    vendorBean.setPhone("Not Available");
                                }else{
                                    vendorBean.setPhone(vendor_phone);
                                }

                                // Coordinates, contact name and image are stored as received, even
                                // when they are the text "null".
                                vendorBean.setLat(lat);
                                vendorBean.setLon(lon);

                                vendorBean.setContactname(contact_name);

                                vendorBean.setImage(v_image);

                                venderList.add(vendorBean);

                                System.out.println("/////////// vName : " + venderList.get(j).getVender_name());
                            }

                            // The list is already the adapter's, but a new adapter is set anyway,
                            // which also replaces the row touch listener.
                            if(venderList.size() > 0){

                                callVenderListAdapter(venderList);

                            }
                        }else if(success == 101){

                            // venderList was emptied above, so this adapter shows no rows and the
                            // no-vendor text takes their place.
                            callVenderListAdapter(venderList);

                            tvNoVendor.setVisibility(View.VISIBLE);

                        }
                    }else {
                        Toast.makeText(VendorCarListActivity.this.getApplicationContext(), "server is busy please try after some time", Toast.LENGTH_LONG).show();

                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(VendorCarListActivity.this.getApplicationContext(), "server is busy please try after some time", Toast.LENGTH_LONG).show();
                }
                // The rows shown follow venderList, which the reply may have emptied or only
                // partly filled without a new adapter.
                venderRvlistAdapter.notifyDataSetChanged();
                Utilities.hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The same logging and error-type handling as in getBrands; the current list is
                // left unchanged.
                Utilities.hideProgressDialog();

                System.out.println("RES    >>. volleyError " + error);

                try {
                    ExceptionLog.logWrite();
                    Utilities.hideProgressDialog();

                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null) {
                        Log.e("Volley", "*********** Error. HTTP Status Code:" + networkResponse.statusCode);
                    }


                    if (error instanceof TimeoutError) {
                        Toast.makeText(VendorCarListActivity.this, "Time out", Toast.LENGTH_LONG).show();
                    } else if (error instanceof NoConnectionError) {
                        System.out.println("*********** NoConnectionError");
                    } else if (error instanceof AuthFailureError) {
                        System.out.println("*********** AuthFailureError");
                    } else if (error instanceof ServerError) {
                        System.out.println("*********** ServerError" + ServerError.class);
                    } else if (error instanceof NetworkError) {
                        System.out.println("*********** NetworkError");
                    } else if (error instanceof ParseError) {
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

                // Joining with "" sends a null argument as the text "null" rather than failing
                // during form encoding.
                params.put("brand_name", brandName + "");
                params.put("model_name", modelName + "");
                params.put("price_range", priceRange + "");
                params.put("car_type", carType + "");
                params.put("fuel_type", fuelType + "");

                return params;
            }
        };

        DefaultRetryPolicy policy = new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Builds a new adapter around the given list and a new touch listener over it. The listener
     * looks up rows in that same list object, so a position always indexes its current contents.
     */
    public void callVenderListAdapter(final ArrayList<VendorBean> al) {

        venderRvlistAdapter = new VenderRvlistAdapter(VendorCarListActivity.this, al, typeLight, typeExtraLight);
        rv_vendorList.setAdapter(venderRvlistAdapter);

        // Drop the previous listener so a single tap does not open the sales screen repeatedly
        if (vendorItemClickListener != null) {
            rv_vendorList.removeOnItemTouchListener(vendorItemClickListener);
        }

        // A tap opens SalesActivity with the vendor id, the whole VendorBean (which putExtra
        // accepts only as Parcelable or Serializable), and the current filter choices.
        vendorItemClickListener = new RecyclerItemClickListener(VendorCarListActivity.this, rv_vendorList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(VendorCarListActivity.this,SalesActivity.class);

                System.out.println("////////////// vendIID : " + al.get(position).getVender_id());

                intent.putExtra("vendor_id",al.get(position).getVender_id());
                intent.putExtra("parcel_vendor_arraylist",al.get(position));

                // The filter fields are read when the row is tapped, not when the adapter is
                // built, so they carry the latest spinner choices even when no search was run.
                intent.putExtra("bName",bName);
                intent.putExtra("mName",mName);
                intent.putExtra("priceRange",priceRange);
                intent.putExtra("carType",carType);
                intent.putExtra("fuelType",fuelType);

                startActivity(intent);

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        });
        // Only one listener is attached at a time, because the previous one was removed above.
        rv_vendorList.addOnItemTouchListener(vendorItemClickListener);
    }

}
