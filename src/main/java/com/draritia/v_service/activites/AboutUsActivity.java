/*
 * Shows one string resource as the body of a page with a back button. The text comes from
 * pageText(), so a subclass such as TermsAndConditionsActivity can reuse this layout and its back
 * handling by returning a different resource.
 */
package com.draritia.v_service.activites;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritia.v_service.R;

/**
 * A page of text from the string resources, with the back button.
 */
public class AboutUsActivity extends AppCompatActivity {

    /**
     * Returns a string resource id, not text. Subclasses override this to pick the page's content.
     */
    protected int pageText() {
        return R.string.about_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        ((TextView) findViewById(R.id.tv_content)).setText(pageText());

        // The shared header button is given the back icon here. A click goes through
        // onBackPressed, so this page closes the same way as with the system back key.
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
