/*
 * Shows the booking code and garage phone received in the "job_id" and "PHONE" extras, with a back
 * button that closes the page.
 */
package com.draritia.v_service.activites;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritia.v_service.R;

/**
 * Shown after a booking: its code and the garage's phone.
 */
public class ThankActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank);

        TextView tv_job_id = (TextView) findViewById(R.id.tv_job_id);
        TextView tv_vphone = (TextView) findViewById(R.id.tv_vphone);
        // When an extra is absent, getStringExtra returns null and the concatenation displays the
        // text "null" after the label.
        tv_job_id.setText("Booking code : " + getIntent().getStringExtra("job_id"));
        tv_vphone.setText("Garage phone : " + getIntent().getStringExtra("PHONE"));

        ImageView btn = (ImageView) findViewById(R.id.btn);
        btn.setImageResource(R.drawable.backicon);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
