/*
 * Displays one order's status screen entirely from values passed in the launching Intent, so
 * nothing is fetched here. onCreate copies the extras into fields, binds the views, wires two call
 * buttons and the back button, then calls set(). set() lights the stage icons for the given status
 * and, for "ready", parses the item list that generateBill() later draws in a dialog. Calls to
 * either number go through askForPermission() on API 23 and up; the dial itself then happens
 * either at once or in onRequestPermissionsResult. The request codes PHONE and PHONE2 select which
 * number is dialled.
 */
package com.draritia.v_service.activites;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draritia.v_service.R;
import com.draritia.v_service.bean.OngoingBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields are filled once in onCreate and read later by the click handlers and
 * dialogs, so every extra must be read before any listener can fire.
 */
public class CompletelyActivity extends AppCompatActivity {
    ProgressBar pb_book;
    ImageView iv_picked, iv_repair, iv_washing, imageView4, iv_ready, iv_waitingForParts;
    ProgressBar progressBar1, progressBar2, progressBar3, progressBar4, progressBar5;
    TextView tv_compTotal;
    Button detailsBtn;
    LinearLayout detailsLinearLayout;
    /**
     * Filled only by set() for the "ready" status; generateBill() renders one row per entry and
     * does nothing while it is empty.
     */
    ArrayList<OngoingBean> orderList = new ArrayList<OngoingBean>();
    OngoingBean orderHistoryBean;
    double TOTAL = 0, TAX, DISCOUNT_PRICE, GRAND_TOTAL;
    Dialog billDialog, callpopup;
    String detail_name, detail_amount;
    RelativeLayout rv2, rv3, rv4, rv_book;
    /**
     * Copies of Intent extras; phone is dialled by the main call button, aNo by the popup, and the
     * price strings are shown in the bill exactly as received.
     */
    String status, phone, aName, aNo,
            total_price, tax1, discount, grand_total;

    /**
     * Request code for dialling phone; the same value is matched as case 2 in
     * onRequestPermissionsResult and in onActivityResult.
     */
    public static Integer PHONE = 2;
    /**
     * Request code for dialling aNo, matched as case 3 in onRequestPermissionsResult.
     */
    public static Integer PHONE2 = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completely_1);
        // status must be non-null, because set() calls equalsIgnoreCase on it without a null
        // check.
        status = getIntent().getStringExtra("status");
        String bname = getIntent().getStringExtra("bname");
        String mname = getIntent().getStringExtra("mname");

        phone = getIntent().getStringExtra("phone");

        aName = getIntent().getStringExtra("aName");
        aNo = getIntent().getStringExtra("aNo");

        String address = getIntent().getStringExtra("address");
        String vName = getIntent().getStringExtra("vName");
        // Read with default 0 but not used further in this method.
        int pos = getIntent().getIntExtra("POS", 0);

        total_price = getIntent().getStringExtra("total_price");
        tax1 = getIntent().getStringExtra("tax");
        discount = getIntent().getStringExtra("discount");
        grand_total = getIntent().getStringExtra("grand_total");

        detail_name = getIntent().getStringExtra("detail_name");
        detail_amount = getIntent().getStringExtra("detail_amount");


        TextView vnameTv = (TextView) findViewById(R.id.tvVname);
        TextView addressTv = (TextView) findViewById(R.id.tvAddress);
        TextView bnameTv = (TextView) findViewById(R.id.tvModel);
        tv_compTotal = (TextView) findViewById(R.id.tv_compTotal);

        System.out.println("//////////////////// aName+\"-\"+aNo " + aName + "-" + aNo);

        // Shows grand_total as a string; if the extra is missing, concatenation prints "TOTAL :
        // null".
        tv_compTotal.setText("TOTAL : " + grand_total);

        vnameTv.setText(vName);
        addressTv.setText(address);
        bnameTv.setText(bname + " , " + mname);
        detailsBtn = (Button) findViewById(R.id.detailsBtn);
        detailsLinearLayout = (LinearLayout) findViewById(R.id.details);
        // Hidden until set() finds the "ready" status and makes it visible.
        detailsLinearLayout.setVisibility(View.GONE);


        this.pb_book = (ProgressBar) findViewById(R.id.pb_book);
        // The field-to-id pairing is not in order: progressBar2 binds progressBar3, progressBar3
        // binds progressBar4, progressBar4 binds progressBar2 and progressBar5 binds pb_book_1.
        // set() uses the fields, so a layout change must follow this mapping.
        this.progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        this.progressBar2 = (ProgressBar) findViewById(R.id.progressBar3);
        this.progressBar3 = (ProgressBar) findViewById(R.id.progressBar4);
        this.progressBar4 = (ProgressBar) findViewById(R.id.progressBar2);
        this.progressBar5 = (ProgressBar) findViewById(R.id.pb_book_1);
        this.iv_picked = (ImageView) findViewById(R.id.iv_picked);
        this.iv_repair = (ImageView) findViewById(R.id.iv_repair);
        this.iv_washing = (ImageView) findViewById(R.id.iv_washing);
        this.iv_ready = (ImageView) findViewById(R.id.iv_ready);
        this.iv_waitingForParts = (ImageView) findViewById(R.id.iv_waiting);

        ImageView iv_call = (ImageView) findViewById(R.id.iv_callPopup);
        iv_call.setVisibility(View.VISIBLE);

        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a second contact dialog for aName/aNo, separate from the direct call
                // button below.
                CallPopDialog();
            }
        });

        ImageView callBtn = (ImageView) findViewById(R.id.callBtn);
        callBtn.setVisibility(View.VISIBLE);

        // CALL BUTTON ON CLICKLISTNER
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 23 the dial is routed through askForPermission, which either dials
                // straight away or waits for the permission result callback.
                if (Build.VERSION.SDK_INT >= 23) {
                    // runtime permission needed before calling the customer number
                    askForPermission(Manifest.permission.CALL_PHONE, PHONE);
                }

                else {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + phone));
                    // On older versions the call starts only if the check passes; otherwise the
                    // click silently does nothing.
                    if (ActivityCompat.checkSelfPermission(CompletelyActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(callIntent);
                }
            }
        });

        //  CALLING SET METHOD
        set();


        ImageView btn = (ImageView) findViewById(R.id.btn);
        btn.setImageResource(R.drawable.backicon);
        btn.setPadding(10, 10, 10, 10);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBackPressed already closes the activity by default; finish() makes sure it
                // closes even if back handling is changed.
                onBackPressed();
                finish();
            }
        });
    }


    /**
     * Builds a new full-screen translucent dialog on each click and stores it in callpopup so the
     * click handler can dismiss it.
     */
    private void CallPopDialog() {
        callpopup = new Dialog(CompletelyActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        callpopup.setContentView(R.layout.call_popup_dialog);

        TextView tv_popupName = (TextView) callpopup.findViewById(R.id.tv_popupName);
        TextView tv_popupNumber = (TextView) callpopup.findViewById(R.id.tv_popupNumber);
        ImageView bt_popupCall = (ImageView) callpopup.findViewById(R.id.bt_popupCall);

        System.out.println("//////////"+"aName&aNo : "+aName+"&"+aNo);

        // The "" + prefix turns a missing extra into the text "null" rather than passing null to
        // setText.
        tv_popupName.setText(""+aName);
        tv_popupNumber.setText(""+aNo);

        bt_popupCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 23) {
                    // runtime permission needed before calling the assigned number
                    askForPermission(Manifest.permission.CALL_PHONE, PHONE2);
                } else {

                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + aNo));
                    if (ActivityCompat.checkSelfPermission(CompletelyActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // On older versions this early return also skips the dismiss below, so the
                        // popup stays open when the check fails.
                        return;
                    }
                    startActivity(callIntent);
                }
                // Runs after askForPermission returns, so when a permission request was started
                // the popup is already closed by the time the call begins from
                // onRequestPermissionsResult.
                callpopup.dismiss();
            }
        });


        callpopup.show();
    }

    /**
     * If the permission is missing, both branches make the same request and the dial is left to
     * onRequestPermissionsResult using requestCode. If it is already granted, the dial happens
     * here: PHONE dials phone and any other code dials aNo.
     */
    private void askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(CompletelyActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(CompletelyActivity.this, permission)) {
                ActivityCompat.requestPermissions(CompletelyActivity.this, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(CompletelyActivity.this, new String[]{permission}, requestCode);
            }
        } else {

            // Compares Integer references; this matches because callers pass the static PHONE
            // object itself.
            if (requestCode == PHONE) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + phone));
                startActivity(callIntent);
            } else {

                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + aNo));
                startActivity(callIntent);

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == PHONE && resultCode == RESULT_OK) {
            Toast.makeText(CompletelyActivity.this, "" + PHONE + " onActivityResult", Toast.LENGTH_SHORT).show();

            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + phone));
            if (ActivityCompat.checkSelfPermission(CompletelyActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(callIntent);
        }
        // The else of this second test also runs for every code other than PHONE2, including a
        // successful PHONE result, and then closes the activity.
        if (requestCode == PHONE2 && resultCode == RESULT_OK) {
            Toast.makeText(CompletelyActivity.this, "" + PHONE2 + " onActivityResult", Toast.LENGTH_SHORT).show();

            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + aNo));
            if (ActivityCompat.checkSelfPermission(CompletelyActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(callIntent);
        } else {
            finish();
        }
    }

    /**
     * Acts only if the first requested permission is now granted, read from the current permission
     * state rather than grantResults. Code 2 (PHONE) dials phone and 3 (PHONE2) dials aNo.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first entry of permissions is checked, which matches askForPermission, since it
        // always requests a single permission.
        if (permissions.length > 0 && ActivityCompat.checkSelfPermission(CompletelyActivity.this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {

            switch (requestCode) {
                // Code 1 is not requested anywhere in this class; it only shows a toast.
                case 1:

                    Toast.makeText(CompletelyActivity.this, " onRequestPermissionsResult." + "", Toast.LENGTH_SHORT).show();

                    break;


                case 2:

                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + phone));
                    if (ActivityCompat.checkSelfPermission(CompletelyActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(callIntent);

                    break;

                case 3:
                    Intent adviserCall = new Intent(Intent.ACTION_CALL);
                    adviserCall.setData(Uri.parse("tel:" + aNo));
                    startActivity(adviserCall);
                    break;

                // Code 4 opens the system image picker on external storage, and its result comes
                // back under request code 11.
                case 4:
                    //gallary
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, 11);

                    break;

                case 5:
                    //camera
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // Ensure that there's a camera activity to handle the intent
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

                        startActivityForResult(takePictureIntent, 12);

                    }

                    break;

                case 6:

                    // Code 6 lists the accounts visible to this app: it toasts the first name and
                    // logs every name with its index.
                    AccountManager manager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
                    Account[] list = manager.getAccounts();

                    // Reads list[0] directly, so at least one account must be returned.
                    Toast.makeText(CompletelyActivity.this, ""+list[0].name,
                            Toast.LENGTH_SHORT).show();

                    for (int i = 0; i < list.length; i++) {

                        Log.e("Account " + i, "" + list[i].name);
                    }

                    break;
            }

        }

    }

    /**
     * The status strings are distinct, so at most one branch below matches, compared ignoring
     * case. Each later stage re-sets the images of all earlier stages, so the tracker always shows
     * everything up to the current stage. For example, "Washing" hides pb_book, shows progressBar5
     * (id pb_book_1), and sets the picked, repair, partswaiting and washing images. A status that
     * matches no branch leaves the layout defaults.
     */
    private void set() {
        if (status.equalsIgnoreCase("inspected and picked")) {
            pb_book.setVisibility(View.VISIBLE);
            iv_picked.setImageResource(R.drawable.picked);

        }

        // Here iv_waitingForParts gets the repair image; "waiting for parts" and later stages give
        // iv_repair the partswaiting image.
        if (status.equalsIgnoreCase("under service")) {
            pb_book.setVisibility(View.INVISIBLE);
            progressBar2.setVisibility(View.VISIBLE);

            iv_waitingForParts.setImageResource(R.drawable.repair);
            iv_picked.setImageResource(R.drawable.picked);
            // Both version branches are empty, so the outcome is the same on every API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            }
        }


        if (status.equalsIgnoreCase("waiting for parts")) {
            pb_book.setVisibility(View.INVISIBLE);
            progressBar1.setVisibility(View.VISIBLE);
            iv_picked.setImageResource(R.drawable.picked);
            iv_waitingForParts.setImageResource(R.drawable.repair);
            iv_repair.setImageResource(R.drawable.partswaiting);
        }


        if (status.equalsIgnoreCase("washing")) {
            pb_book.setVisibility(View.INVISIBLE);
            progressBar5.setVisibility(View.VISIBLE);
            iv_waitingForParts.setImageResource(R.drawable.repair);
            iv_picked.setImageResource(R.drawable.picked);
            iv_repair.setImageResource(R.drawable.partswaiting);
            iv_washing.setImageResource(R.drawable.washing);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            }
        }

        // Only this stage shows the details section and fills orderList, so the bill dialog can
        // only have content when the status is "ready".
        if (status.equalsIgnoreCase("ready")) {
            pb_book.setVisibility(View.INVISIBLE);
            progressBar4.setVisibility(View.VISIBLE);
            iv_waitingForParts.setImageResource(R.drawable.repair);
            iv_picked.setImageResource(R.drawable.picked);
            iv_repair.setImageResource(R.drawable.partswaiting);
            iv_washing.setImageResource(R.drawable.washing);
            iv_ready.setImageResource(R.drawable.carready);
            detailsLinearLayout.setVisibility(View.VISIBLE);


            String details = getIntent().getStringExtra("details");
            System.out.println("//////////////////  " + details);
            // details must be non-null here, because length() is called before any null check; an
            // empty string skips parsing and leaves orderList empty.
            if (details.length() > 0) {

                try {
                    // Expected shape is an object whose "details" array holds objects with string
                    // fields "detail_amount" and "detail_name"; a missing key throws
                    // JSONException.
                    JSONObject stuff = new JSONObject(details);

                    // Access object
                    JSONArray jsonArray = stuff.getJSONArray("details");
                    int length = jsonArray.length();

                    for (int i = 0; i < length; i++) {
                        JSONObject eachMonthDetilsDictionary = jsonArray.getJSONObject(i);

                        OngoingBean orderHistoryBean = new OngoingBean();
                        orderHistoryBean.setItemAmount(eachMonthDetilsDictionary.getString("detail_amount"));
                        orderHistoryBean.setItemName(eachMonthDetilsDictionary.getString("detail_name"));

                        // Add this object to our list
                        orderList.add(orderHistoryBean);
                    }
                } catch (JSONException e) {
                    // A parse error stops the loop, but entries already added stay in orderList.
                    // For example, if the third of five items lacks "detail_name", the bill shows
                    // two rows.
                    e.printStackTrace();
                }
            }
        }

        // Attached for every status; for non-"ready" statuses the click has no visible effect
        // because generateBill() returns early on an empty list.
        detailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                generateBill();
            }
        });

    }

    /**
     * Builds the bill as a new dialog on each click from orderList and the price strings. The
     * prices are shown as passed in and are not calculated from the items. The rows are a grey
     * header (SL, Item, Total), one row per item numbered from 1, then Total, Discount, Tax, Grand
     * Total and Rounded Total. For 3 items, orderLayout ends with 9 children.
     */
    private void generateBill() {

        if (orderList.size() > 0) {

            TOTAL = 0;

            billDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            billDialog.setContentView(R.layout.order_details);

            System.out.println("/////////////////////" + orderList.size());
            final LinearLayout orderLayout = (LinearLayout) billDialog.findViewById(R.id.orderLayout);
            // Clears any children that the inflated order_details layout places in orderLayout, so
            // only the rows built here appear.
            orderLayout.removeAllViews();
            Button btnBill = (Button) billDialog.findViewById(R.id.btnBill);

            LinearLayout.LayoutParams root = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams root1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            root1.height = 60;
            root1.setMargins(2, 2, 2, 5);
            LinearLayout.LayoutParams textview = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Shared by the header Item and Total cells and by each item's name and amount cells:
            // width 135 with weight 0.1, so the two columns line up between the header and the
            // data rows.
            LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            headerParams.width = 135;
            headerParams.weight = 0.1f;
            LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            editParams.width = 140;
            // Fixed width 80 for the serial-number column, used by both the header cell and each
            // row's number cell.
            LinearLayout.LayoutParams srnoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            srnoParams.width = 80;
            // Full-width, wrap-height params shared by the summary rows; their contents are pushed
            // right by Gravity.RIGHT.
            LinearLayout.LayoutParams root3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            root1.height = 50;

            LinearLayout.LayoutParams headerItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            root1.height = 50;
            root1.width = 200;

            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setBackgroundColor(Color.LTGRAY);
            linearLayout.setLayoutParams(root);
            linearLayout.setPadding(0, 5, 0, 5);
            TextView sno = new TextView(this);
            sno.setText("SL");
            sno.setPadding(10, 9, 0, 9);
            sno.setGravity(Gravity.LEFT);
            sno.setTextColor(Color.BLACK);
            sno.setTextSize(18);
            sno.setLayoutParams(srnoParams);
            linearLayout.addView(sno);
            TextView itemname = new TextView(this);
            itemname.setText("Item");
            itemname.setPadding(20, 9, 0, 9);
            itemname.setGravity(Gravity.LEFT);
            itemname.setTextColor(Color.BLACK);
            itemname.setTextSize(18);
            itemname.setLayoutParams(headerParams);
            linearLayout.addView(itemname);
            TextView total = new TextView(this);
            total.setText("Total");
            total.setPadding(0, 9, 30, 0);
            total.setGravity(Gravity.RIGHT);
            total.setTextSize(18);
            total.setTextColor(Color.BLACK);
            total.setLayoutParams(headerParams);
            linearLayout.addView(total);
            orderLayout.addView(linearLayout);
            for (int i = 0; i < orderList.size(); i++) {

                LinearLayout l2 = new LinearLayout(this);
                l2.setLayoutParams(root);
                l2.setGravity(Gravity.CENTER);
                l2.setOrientation(LinearLayout.HORIZONTAL);
                TextView s_no = new TextView(this);
                s_no.setLayoutParams(srnoParams);
                // Serial numbers are 1-based: index 0 is shown as "1".
                s_no.setText("" + (i + 1));  //Srno
                s_no.setPadding(20, 9, 0, 0);
                s_no.setTextColor(Color.BLACK);
                s_no.setGravity(Gravity.LEFT);
                l2.addView(s_no);

                TextView item_name = new TextView(this);
                item_name.setLayoutParams(headerParams);
                item_name.setTextColor(Color.BLACK);
                item_name.setPadding(20, 9, 0, 0);
                item_name.setText(orderList.get(i).getItemName());  //Item Name
                item_name.setGravity(Gravity.LEFT);
                l2.addView(item_name);
                TextView item_total = new TextView(this);
                // Amounts are shown as the raw strings from the JSON, without formatting or
                // summing.
                item_total.setText("" + orderList.get(i).getItemAmount());  //ItemAmount
                item_total.setLayoutParams(headerParams);
                item_total.setPadding(0, 9, 30, 0);
                item_total.setTextColor(Color.BLACK);
                item_total.setGravity(Gravity.RIGHT);
                l2.addView(item_total);
                orderLayout.addView(l2);
            }


            LinearLayout l3 = new LinearLayout(this);
            l3.setOrientation(LinearLayout.HORIZONTAL);
            l3.setGravity(Gravity.RIGHT);
            l3.setPadding(0, 30, 0, 0);
            l3.setLayoutParams(root3);
            TextView ttotal = new TextView(this);
            ttotal.setText("Total ");
            ttotal.setGravity(Gravity.END);
            ttotal.setTextColor(Color.BLACK);
            ttotal.setPadding(0, 0, 80, 0);
            ttotal.setTextSize(16);
            l3.addView(ttotal);
            TextView ttotal1 = new TextView(this);
            // total_price is shown unchanged; a missing extra prints as "null".
            ttotal1.setText("" + total_price);
            ttotal1.setGravity(Gravity.END);
            ttotal1.setTextColor(Color.BLACK);
            ttotal1.setTextSize(16);
            ttotal1.setPadding(0, 0, 30, 0);
            ttotal1.setLayoutParams(textview);
            l3.addView(ttotal1);
            orderLayout.addView(l3);

            LinearLayout l4 = new LinearLayout(this);
            l4.setGravity(Gravity.RIGHT);
            l4.setLayoutParams(root3);
            TextView dis = new TextView(this);
            dis.setText("Discount ");
            dis.setPadding(0, 0, 80, 0);
            dis.setGravity(Gravity.END);
            dis.setTextColor(Color.BLACK);
            dis.setTextSize(16);
            l4.addView(dis);
            TextView rate = new TextView(this);
            rate.setText("" + discount);
            rate.setGravity(Gravity.END);
            rate.setTextColor(Color.BLACK);
            rate.setTextSize(16);
            rate.setPadding(0, 0, 30, 0);
            rate.setLayoutParams(textview);
            l4.addView(rate);

            orderLayout.addView(l4);

            LinearLayout l41 = new LinearLayout(this);
            l41.setGravity(Gravity.RIGHT);
            l41.setLayoutParams(root3);
            TextView tax = new TextView(this);
            tax.setText("Tax ");
            tax.setPadding(0, 0, 80, 0);
            tax.setGravity(Gravity.END);
            tax.setTextColor(Color.BLACK);
            tax.setTextSize(16);
            l41.addView(tax);
            TextView rate1 = new TextView(this);
            // tax1 holds the "tax" extra, shown unchanged as text.
            rate1.setText("" + tax1);
            rate1.setGravity(Gravity.END);
            rate1.setTextColor(Color.BLACK);
            rate1.setTextSize(16);
            rate1.setPadding(0, 0, 30, 0);
            rate1.setLayoutParams(textview);
            l41.addView(rate1);

            orderLayout.addView(l41);


            LinearLayout l5 = new LinearLayout(this);
            l5.setOrientation(LinearLayout.HORIZONTAL);
            l5.setGravity(Gravity.RIGHT);
            l5.setLayoutParams(root3);
            TextView Grandt = new TextView(this);
            Grandt.setText("Grand Total ");
            Grandt.setGravity(Gravity.END);
            Grandt.setPadding(0, 0, 80, 0);
            Grandt.setTextColor(Color.BLACK);
            Grandt.setTextSize(16);
            l5.addView(Grandt);
            TextView GrandTotal = new TextView(this);
            // Grand Total and Rounded Total below both show the same grand_total string, without
            // any rounding.
            GrandTotal.setText("" + grand_total);
            GrandTotal.setGravity(Gravity.RIGHT);
            GrandTotal.setTextColor(Color.BLACK);
            GrandTotal.setTextSize(16);
            GrandTotal.setPadding(0, 0, 30, 0);
            GrandTotal.setLayoutParams(textview);
            l5.addView(GrandTotal);
            orderLayout.addView(l5);

            LinearLayout l6 = new LinearLayout(this);
            l6.setOrientation(LinearLayout.HORIZONTAL);
            l6.setGravity(Gravity.RIGHT);
            l6.setLayoutParams(root3);
            TextView RoundedTot = new TextView(this);
            RoundedTot.setText("Rounded Total ");
            RoundedTot.setGravity(Gravity.END);
            RoundedTot.setPadding(0, 0, 80, 0);
            RoundedTot.setTextColor(Color.BLACK);
            RoundedTot.setTextSize(16);
            l6.addView(RoundedTot);
            TextView Rounded_Tot = new TextView(this);
            Rounded_Tot.setText(grand_total);
            Rounded_Tot.setGravity(Gravity.RIGHT);
            Rounded_Tot.setTextColor(Color.BLACK);
            Rounded_Tot.setTextSize(16);
            Rounded_Tot.setPadding(0, 0, 30, 0);
            Rounded_Tot.setLayoutParams(textview);
            l6.addView(Rounded_Tot);
            orderLayout.addView(l6);

            // Only closes the dialog; the next click on detailsBtn rebuilds it from scratch.
            btnBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    billDialog.dismiss();
                }
            });

            billDialog.show();
        }
    }

}
