/*
 * Checks the home screen's navigation. Each drawer item is chosen through the NavigationView's
 * menu after the button with id btn is clicked, and each test asserts which screen home then
 * starts. About and terms must show their string resources. Log out must finish home and leave no
 * saved login, and the two home buttons open ready status and the used-car garages.
 */
package com.draritia.v_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.draritia.v_service.activites.AboutUsActivity;
import com.draritia.v_service.activites.LoginActivity;
import com.draritia.v_service.activites.ReadyStatusActivity;
import com.draritia.v_service.activites.ServiceMainActivity;
import com.draritia.v_service.activites.TermsAndConditionsActivity;
import com.draritia.v_service.activites.VendorCarListActivity;

import org.junit.Test;


/**
 * The home screen's drawer and buttons.
 */
public class MenuTest extends AppTest {

    private static ServiceMainActivity home() throws Exception {
        // Home needs a logged-in customer, created before the screen starts.
        loggedInCustomer();
        return start(ServiceMainActivity.class);
    }

    private static void choose(ServiceMainActivity home, int item) {
        // The item is then run through the menu directly rather than by tapping its view.
        click(home, R.id.btn);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void aboutUsAndTermsShowTheirText() throws Exception {
        ServiceMainActivity home = home();
        choose(home, R.id.nav_aboutus);
        // The started intent is handed to start, so the about screen runs with exactly the extras
        // home gave it.
        AboutUsActivity about = start(AboutUsActivity.class, waitForNext(home, AboutUsActivity.class));
        assertEquals(home.getString(R.string.about_us), ((TextView) about.findViewById(R.id.tv_content)).getText().toString());

        choose(home, R.id.nav_term);
        TermsAndConditionsActivity terms = start(TermsAndConditionsActivity.class, waitForNext(home, TermsAndConditionsActivity.class));
        assertEquals(home.getString(R.string.terms_and_conditions), ((TextView) terms.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void logOutReturnsToLogin() throws Exception {
        ServiceMainActivity home = home();
        choose(home, R.id.nav_logout);
        waitForNext(home, LoginActivity.class);
        assertTrue(home.isFinishing());
        // Launching the app again after log out lands on login, which shows the saved login was
        // removed.
        assertEquals(LoginActivity.class.getName(), launchApp().getComponent().getClassName());
    }

    @Test
    public void homeOpensReadyStatusAndUsedCars() throws Exception {
        ServiceMainActivity home = home();
        // Each button's target is read from the next intent home started.
        click(home, R.id.statusBtn);
        waitForNext(home, ReadyStatusActivity.class);
        click(home, R.id.bt_sales);
        waitForNext(home, VendorCarListActivity.class);
    }
}
