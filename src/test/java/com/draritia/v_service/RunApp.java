package com.draritia.v_service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not part of the test run: starts the app in its host as a user does (the manifest's launcher
 * activity) against the backend that vservice.base_url names, lets the splash pass and prints the
 * screen that opened. See the README.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void launch() throws Exception {
        System.out.println("Opened: " + AppTest.launchApp().getComponent().getClassName());
    }
}
