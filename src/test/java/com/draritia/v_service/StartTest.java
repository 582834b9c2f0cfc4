/*
 * Launches the app from its launcher activity and checks where the splash screen sends it: to
 * login when no customer is logged in, and to home once loggedInCustomer has run.
 */
package com.draritia.v_service;

import static org.junit.Assert.assertEquals;

import com.draritia.v_service.activites.LoginActivity;
import com.draritia.v_service.activites.ServiceMainActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void splashOpensLoginWithoutSavedLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), launchApp().getComponent().getClassName());
    }

    @Test
    public void splashOpensHomeWhenLoggedIn() throws Exception {
        loggedInCustomer();
        assertEquals(ServiceMainActivity.class.getName(), launchApp().getComponent().getClassName());
    }
}
