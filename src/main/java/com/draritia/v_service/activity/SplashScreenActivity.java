/*
 * Runs the splash screen: it loads the shared preferences and two fonts, slides the logo in, and
 * when that ends it reveals a second icon with its own animation. When the icon's animation ends,
 * it waits a fixed delay, then reads the stored login state and opens either the main service
 * screen or the login screen, finishing itself. The animation fields are shared between setup and
 * onAnimationEnd, which tells the steps apart by object identity, so the order is always logo,
 * then icon, then the delayed routing.
 */
package com.draritia.v_service.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritia.v_service.R;
import com.draritia.v_service.activites.LoginActivity;
import com.draritia.v_service.activites.ServiceMainActivity;
import com.draritia.v_service.kenburnsview.KenBurnsView;

public class SplashScreenActivity extends AppCompatActivity implements Animation.AnimationListener {
    int Registerstatus, loginstatus;
    /**
     * Delay in milliseconds between the end of the icon animation and the routing decision, so
     * 4000 gives a four-second pause.
     */
    private static int SPLASH_TIME_OUT = 4000;
    SharedPreferences sharedPreferences;
    private KenBurnsView mKenBurns;
    /**
     * onAnimationEnd compares against these exact instances, so the animation that was started
     * must be the one stored here, not a freshly loaded copy.
     */
    Animation logoAnim, animation1 = null, animation2 = null, animation3 = null;
    Typeface typeHeavy, typeLight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen_1);

        // scheduleCheckRequest2 reads the Reg_status, Login_status and UserId keys from this
        // preferences file.
        sharedPreferences = getSharedPreferences("Vehicleservice", MODE_PRIVATE);
        typeHeavy = Typeface.createFromAsset(getAssets(), "font/Oswald-Heavy.ttf");
        typeLight = Typeface.createFromAsset(getAssets(), "font/Oswald-Light.ttf");

        // The logo animation starts here, during onCreate, so the whole chain begins as soon as
        // the layout is set.
        setAnimation();
        // Hides the navigation bar while the splash is shown.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        mKenBurns = (KenBurnsView) findViewById(R.id.ken_burns_images);
        mKenBurns.setImageResource(R.drawable.bg);
    }

    private void setAnimation() {


        // Alpha is forced to 1 so the logo is fully visible while it animates.
        findViewById(R.id.imagelogo).setAlpha(1);
        logoAnim = AnimationUtils.loadAnimation(SplashScreenActivity.this, R.anim.translate_top_to_center);
        findViewById(R.id.imagelogo).startAnimation(logoAnim);
        animation1 = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.push_up_out);
        animation2 = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.push_left_in2);
        animation3 = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.push_up_out);

        // Only the logo and icon animations report to this listener, so only their ends can move
        // the sequence forward; animation2 and animation3 never reach onAnimationEnd.
        logoAnim.setAnimationListener(this);
        animation1.setAnimationListener(this);

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // A reference check picks the step; the two branches are separate ifs, but one animation
        // can match only one field.
        if (animation == logoAnim) {

            callMove1();

        }

        if (animation == animation1) {

            // The icon animation ending is the last step before the timed routing.
            scheduleCheckRequest2();

        }


    }

    private void callMove1() {
        ImageView iv1 = (ImageView) findViewById(R.id.logoicon2);
        // The icon is made visible before its animation starts.
        iv1.setVisibility(View.VISIBLE);
        iv1.startAnimation(animation1);

    }


    private void callMove2() {
        TextView iv2 = (TextView) findViewById(R.id.textView2);
        iv2.setTypeface(typeHeavy);
        iv2.setVisibility(View.VISIBLE);
        iv2.startAnimation(animation2);
    }

    private void callMove3() {
        TextView iv3 = (TextView) findViewById(R.id.textView3);
        iv3.setTypeface(typeLight);
        iv3.setVisibility(View.VISIBLE);
        iv3.startAnimation(animation3);
    }

    public void scheduleCheckRequest2() {
        // The Handler is created on the UI thread, so the runnable runs there after
        // SPLASH_TIME_OUT milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Missing keys read as 0, so a fresh install with no stored values falls through
                // to LoginActivity.
                Registerstatus = sharedPreferences.getInt("Reg_status", 0);
                loginstatus = sharedPreferences.getInt("Login_status", 0);
                int id = sharedPreferences.getInt("UserId", 0);
                mKenBurns = null;
                System.out.println("////////////////  id " + id);

                // Only Login_status 1 opens ServiceMainActivity; for example Reg_status 1 with
                // Login_status 0 and Reg_status 0 with Login_status 0 both end at LoginActivity
                // below.
                if (loginstatus == 1) {
                    Intent in = new Intent(SplashScreenActivity.this, ServiceMainActivity.class);
                    startActivity(in);
                    // Finishing removes the splash from the back stack, so Back from the next
                    // screen does not return here.
                    finish();
                } else {

                    if (Registerstatus == 1 && loginstatus == 0) {
                        Intent in = new Intent(SplashScreenActivity.this, LoginActivity.class);
                        startActivity(in);
                        finish();
                    } else {
                        Intent in = new Intent(SplashScreenActivity.this, LoginActivity.class);
                        startActivity(in);
                        finish();
                    }

                }
            }
        }, SPLASH_TIME_OUT);

    }
}
