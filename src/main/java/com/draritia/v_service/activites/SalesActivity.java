/*
 * Fetches one vendor's cars for sale that match the filter values in the launching Intent, and
 * lists them on screen. onCreate reads the filter extras into fields, wires the filter and back
 * buttons, and then calls getvCarLists. That method POSTs the vendor id and filters through
 * Volley. Its response listener turns each JSON car into a SalesBean and appends it to
 * salesBeanArrayList, then hands the list to getCarList. getCarList binds the list to the ListView
 * and opens a detail screen when an item is tapped. The filter fields are set once in onCreate and
 * read again by getParams and by the item-click handler.
 */
package com.draritia.v_service.activites;

import android.content.Intent;
import android.os.Bundle;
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
import com.draritia.v_service.adapter.SalesAdapter;
import com.draritia.v_service.app.AppController;
import com.draritia.v_service.app.UrlConfig;
import com.draritia.v_service.app.Utilities;
import com.draritia.v_service.bean.SalesBean;
import com.draritia.v_service.bean.VendorBean;
import com.draritia.v_service.exceptions.ExceptionLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that lists sale cars; all state lives in fields so the anonymous Volley and click
 * listeners can read and write it after onCreate returns.
 */
public class SalesActivity extends AppCompatActivity {
    ListView listView;
    SalesAdapter salesAdapter;
    /**
     * Accumulates one bean per parsed car; it is only appended to, never cleared, and the same
     * instance is passed to the adapter.
     */
    ArrayList<SalesBean> salesBeanArrayList=new ArrayList<>();
    String vendor_id;
    VendorBean vendorBean;
    /**
     * Scratch fields overwritten on every loop iteration while parsing a car; car_type holds the
     * parsed car's type, whereas carType is the filter value from the Intent.
     */
    String car_type,kilometer, year,num_of_doors,carId,owner,carType,image,make,model,color,fuel_type,board;
    String brand,description,seating_capacity,amount,transmission,date_;
    /**
     * Filter criteria taken from the launching Intent, sent as POST parameters and forwarded to
     * the detail screen.
     */
    String bName,mName,priceRange,fuelType;
    /**
     * Sent as the filter_sale extra when the filter button opens the car list screen.
     */
    String active="active";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);

        // Any of these extras may be absent, in which case the field stays null and is still put
        // into the request parameters.
        bName=getIntent().getStringExtra("bName");
        mName=getIntent().getStringExtra("mName");
        priceRange=getIntent().getStringExtra("priceRange");
        carType=getIntent().getStringExtra("carType");
        fuelType=getIntent().getStringExtra("fuelType");

        ImageView filterBtn=(ImageView)findViewById(R.id.filterBtn);
        filterBtn.setVisibility(View.VISIBLE);
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(SalesActivity.this,VendorCarListActivity.class);
                intent.putExtra("filter_sale",active);
                // With CLEAR_TOP, if VendorCarListActivity is already in the back stack, the
                // activities above it, including this one, are finished and it is brought forward
                // instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        ImageView btn=(ImageView)findViewById(R.id.btn);
        btn.setImageResource(R.drawable.backicon);
        btn.setPadding(10,10,10,10);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        listView=(ListView)findViewById(R.id.gv_sales);

        // The vendor id drives the request, while the parcelable vendor is only passed on to the
        // adapter and the detail screen.
        vendor_id=getIntent().getStringExtra("vendor_id");
        vendorBean= getIntent().getParcelableExtra("parcel_vendor_arraylist");
        // The request is made once per onCreate, so recreating the activity fetches and appends
        // the list again.
        getvCarLists(vendor_id,vendorBean);
    }

    @Override
    public void onBackPressed() {

            super.onBackPressed();
    }

    /**
     * Shows a blocking progress dialog, queues the filtered car-list POST and returns at once; the
     * list is built later in the response listener.
     */
    private void getvCarLists(final String vendor_id,final VendorBean vendorBean) {

        // The context is set before the progress dialog is shown; the dialog is hidden again in
        // both the success and the error listener.
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("","Please Wait",false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                UrlConfig.URL_GET_VENDER_CAR_LIST_FILTER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("RES >>. " +response);
                        // The dialog is dismissed before parsing, so it closes even if the JSON
                        // turns out to be malformed.
                        Utilities.hideProgressDialog();
                        try {

                            JSONObject res = new JSONObject(response);
                            if(res != null){
                                // getInt throws JSONException when success is missing, which lands
                                // in the catch and shows the busy toast.
                                int success = res.getInt("success");
                                // Only code 100 builds the list; any other value just ends with
                                // the dialog hidden and no message to the user.
                                if(success == 100){
                                    JSONArray jsonArray=res.getJSONArray("car_list");

                                    // Each element yields one SalesBean in array order; for
                                    // example, a car_list of three objects appends three beans
                                    // with indices 0 to 2.
                                    for(int j=0;j<jsonArray.length();j++){
                                        JSONObject res1=jsonArray.getJSONObject(j);

                                        // getString throws if a key is missing, which aborts the
                                        // loop: beans already added stay in the list, but
                                        // getCarList is never reached. A JSON null comes back as
                                        // the text null.
                                        num_of_doors=res1.getString("num_of_doors");
                                        carId=res1.getString("id");
                                        owner=res1.getString("owner");
                                        image=res1.getString("image");
                                        car_type=res1.getString("car_type");
                                        kilometer=res1.getString("kilometer");
                                        year=res1.getString("year");
                                        make=res1.getString("make");
                                        model=res1.getString("model");
                                        color=res1.getString("color");
                                        fuel_type=res1.getString("fuel_type");
                                        board=res1.getString("board");
                                        brand=res1.getString("brand");
                                        description=res1.getString("description");
                                        seating_capacity=res1.getString("seating_capacity");
                                        amount=res1.getString("amount");
                                        transmission=res1.getString("transmission");
                                        date_=res1.getString("date_");

                                        SalesBean salesBean=new SalesBean();
                                        // Every field follows the same rule: the literal text null
                                        // becomes Not Available, and anything else is stored as
                                        // sent. For example, owner: null shows as Not Available.
                                        if(!carId.equals("null")){
                                            salesBean.setCarId(carId);
                                            System.out.println("/////////////////////// carId : "+carId);
                                        }else{
                                            salesBean.setCarId("Not Available");
                                        }
                                        if(!owner.equals("null")){
                                            salesBean.setsOwner(owner);
                                            System.out.println("/////////////////////// owner : "+owner);
                                        }else{
                                            salesBean.setsOwner("Not Available");
                                        }
                                        if(!image.equals("null")){
                                            // Only a real image name gets the IMG_URL prefix; the
                                            // Not Available fallback is stored unprefixed in the
                                            // same image field.
                                            salesBean.setSaleImages(UrlConfig.IMG_URL+image);
                                            System.out.println("/////////////////////// image : "+image);
                                        }else{
                                            salesBean.setSaleImages("Not Available");
                                        }
                                        if(!car_type.equals("null")){
                                            salesBean.setCarType(car_type);
                                            System.out.println("/////////////////////// car_type : "+car_type);
                                        }else{
                                            salesBean.setCarType("Not Available");
                                        }
                                        if(!kilometer.equals("null")){
                                            salesBean.setsKmsDriven(kilometer);
                                            System.out.println("/////////////////////// kilometer : "+kilometer);
                                        }else{
                                            salesBean.setsKmsDriven("Not Available");
                                        }
                                        if(!year.equals("null")){
                                            salesBean.setcYear(year);
                                            System.out.println("/////////////////////// year : "+year);
                                        }else{
                                            salesBean.setcYear("Not Available");
                                        }
                                        if(!num_of_doors.equals("null")){
                                            salesBean.setsNoOfDoors(num_of_doors);
                                            System.out.println("/////////////////////// num_of_doors : "+num_of_doors);
                                        }else{
                                            salesBean.setsNoOfDoors("Not Available");
                                        }
                                        if(!make.equals("null")){
                                            salesBean.setcMake(make);
                                            System.out.println("/////////////////////// make : "+make);
                                        }else{
                                            salesBean.setcMake("Not Available");
                                        }
                                        if(!model.equals("null")){
                                            salesBean.setsModelName(model);
                                            System.out.println("/////////////////////// model : "+model);
                                        }else{
                                            salesBean.setsModelName("Not Available");
                                        }
                                        if(!color.equals("null")){
                                            salesBean.setsColor(color);
                                            System.out.println("/////////////////////// color : "+color);
                                        }else{
                                            salesBean.setsColor("Not Available");
                                        }
                                        if(!fuel_type.equals("null")){
                                            salesBean.setsFuelType(fuel_type);
                                            System.out.println("/////////////////////// fuel_type : "+fuel_type);
                                        }else{
                                            salesBean.setsFuelType("Not Available");
                                        }
                                        if(!board.equals("null")){
                                            salesBean.setCboard(board);
                                            System.out.println("/////////////////////// board : "+board);
                                        }else{
                                            salesBean.setCboard("Not Available");
                                        }
                                        if(!brand.equals("null")){
                                            salesBean.setsBrand(brand);
                                            System.out.println("/////////////////////// brand : "+brand);
                                        }else{
                                            salesBean.setsBrand("Not Available");
                                        }
                                        if(!description.equals("null")){
                                            salesBean.setCdesc(description);
                                            System.out.println("/////////////////////// description : "+description);
                                        }else{
                                            salesBean.setCdesc("Not Available");
                                        }
                                        if(!seating_capacity.equals("null")){
                                            salesBean.setsSeatingCapacity(seating_capacity);
                                            System.out.println("/////////////////////// seating_capacity : "+seating_capacity);
                                        }else{
                                            salesBean.setsSeatingCapacity("Not Available");
                                        }
                                        if(!amount.equals("null")){
                                            // The car's amount is stored as the model price on the
                                            // bean.
                                            salesBean.setsModelPrice(amount);
                                            System.out.println("/////////////////////// amount : "+amount);
                                        }else{
                                            salesBean.setsModelPrice("Not Available");
                                        }
                                        if(!transmission.equals("null")){
                                            salesBean.setcTransmission(transmission);
                                            System.out.println("/////////////////////// transmission : "+transmission);
                                        }else{
                                            salesBean.setcTransmission("Not Available");
                                        }
                                        if(!date_.equals("null")){
                                            salesBean.setcDate(date_);
                                            System.out.println("/////////////////////// date_ : "+date_);
                                        }else{
                                            salesBean.setcDate("Not Available");
                                        }
                                        salesBeanArrayList.add(salesBean);
                                        // Reading index j works because the list starts empty on
                                        // the single request, so the bean just added sits at
                                        // position j.
                                        System.out.println("/////////// brands : "+salesBeanArrayList.get(j).getsModelName());


                                    }

                                    // An empty car_list leaves the ListView without an adapter, so
                                    // the screen shows nothing and gives no message.
                                    if(salesBeanArrayList.size()>0){
                                        getCarList(salesBeanArrayList,vendorBean);
                                    }
                                }

                            } else{
                                // Shown only when the parsed object is null.
                                Toast.makeText(getApplicationContext(), "server is busy please try after some time", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Covers malformed JSON and any missing key; the list built so far is
                            // not displayed.
                            Toast.makeText(getApplicationContext(), "server is busy please try after some time", Toast.LENGTH_LONG).show();
                        }
                        // Runs after the try/catch as well, so the dialog is dismissed on the
                        // JSONException path too.
                        Utilities.hideProgressDialog();
                    }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utilities.hideProgressDialog();
                System.out.println("RES    >>. volleyError "+volleyError);
                try {
                    ExceptionLog.logWrite();
                    Utilities.hideProgressDialog();
                    // networkResponse is null when no HTTP reply arrived, for example on a timeout
                    // or a missing connection, so the status code is logged only when a server
                    // answered.
                    NetworkResponse networkResponse = volleyError.networkResponse;
                    if (networkResponse != null)
                        Log.e("Volley", "*********** Error. HTTP Status Code:" + networkResponse.statusCode);
                    // Only a timeout is shown to the user; the other error types are just printed.
                    // NoConnectionError is tested before NetworkError because Volley's
                    // NoConnectionError is a subclass of NetworkError and would otherwise be
                    // reported under the wider type.
                    if (volleyError instanceof TimeoutError)
                        Toast.makeText(SalesActivity.this, "Time out", Toast.LENGTH_LONG).show();
                    else if (volleyError instanceof NoConnectionError)
                        System.out.println("*********** NoConnectionError");
                    else if (volleyError instanceof AuthFailureError)
                        System.out.println("*********** AuthFailureError");
                    else if (volleyError instanceof ServerError)
                        System.out.println("*********** ServerError" + ServerError.class);
                    else if (volleyError instanceof NetworkError)
                        System.out.println("*********** NetworkError");
                    else if (volleyError instanceof ParseError)
                        System.out.println("*********** ParseError");
                } catch (Exception ex) {
                    // Errors while reporting the failure are printed and swallowed, so the error
                    // listener never throws.
                    ex.printStackTrace();
                }

            }
        } )
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("vendor_id",vendor_id);
                params.put("brand_name", bName);
                params.put("model_name",mName);
                params.put("price_range",priceRange);
                params.put("car_type",carType);
                params.put("fuel_type",fuelType);
                return params;
            }
        };
        // The request uses the app's socket timeout and retry count, and each retry's timeout
        // grows by Volley's default backoff multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // Queued on the app-wide request queue; Volley delivers both listeners on the main thread,
        // so they may update views and show toasts directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Binds the parsed cars to the ListView and makes each row open the sale detail screen with
     * that car and the current filters.
     */
    private void getCarList(final ArrayList<SalesBean> salesBeanArrayList, final VendorBean vendorBean) {
        // The adapter receives the same list object, so row positions match list indices.
        salesAdapter=new SalesAdapter(SalesActivity.this,salesBeanArrayList,vendorBean);
        listView.setAdapter(salesAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(SalesActivity.this,SaleModelDetailsActivity.class);
                // position indexes the shared list directly; this holds because the adapter and
                // this handler use the same list instance.
                SalesBean sales=(salesBeanArrayList.get(position));
                // Passes the vendor id, the selected bean, its car id and the vendor, plus the
                // unchanged filter values, so the filter criteria travel with the selection.
                intent.putExtra("v_id", vendor_id);
                intent.putExtra("sales",sales);
                intent.putExtra("car_id",sales.getCarId());
                intent.putExtra("parcel_vendor_arraylist", vendorBean);
                intent.putExtra("bName",bName);
                intent.putExtra("mName",mName);
                intent.putExtra("priceRange",priceRange);
                intent.putExtra("carType",carType);
                intent.putExtra("fuelType",fuelType);
                startActivity(intent);
            }
        });
    }
}
