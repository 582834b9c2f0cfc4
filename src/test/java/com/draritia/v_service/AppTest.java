package com.draritia.v_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.draritia.v_service.app.UrlConfig;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.BackendStub;

/**
 * Runs the app under Robolectric against the backend stand-in, started once on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackendStub backend;
    private static int phones;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = new BackendStub(Paths.get("stubs", "backend"));
            backend.start(0);
            System.setProperty("vservice.base_url", backend.baseUrl());
        }
    }

    /** Runs the main looper until the condition holds: Volley's answers are delivered there. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the manifest's launcher activity, lets the splash pass and returns the screen it opens. */
    static Intent launchApp() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(screen, launcher).setup().get();
        for (int i = 0; i < 20 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Runs the main looper until no progress dialog shows: the screen has its answers. */
    protected static void waitForAnswers() {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Waits for the screen to open another and returns the intent it used. */
    protected static Intent waitForNext(Activity from, Class<?> screen) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).peekNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return shadowOf(from).getNextStartedActivity();
    }

    /** Runs the steps while the endpoint that the UrlConfig field names answers 404, as a missing script does. */
    protected static void whileMissing(String endpoint, Runnable steps) throws Exception {
        Field field = UrlConfig.class.getField(endpoint);
        Object kept = field.get(null);
        field.set(null, UrlConfig.URL + "gone");
        try {
            steps.run();
        } finally {
            field.set(null, kept);
        }
    }

    /**
     * Runs the steps while the endpoint answers an error status: the screen must say that the
     * server is busy, having sent as many requests as given (each shows a progress dialog).
     */
    protected static void saysBusyWithoutAskingAgain(String endpoint, int requests, Runnable steps) throws Exception {
        long shown = progressDialogsShown();
        ShadowToast.reset();
        whileMissing(endpoint, () -> {
            steps.run();
            waitFor(() -> "server is busy please try after some time".equals(ShadowToast.getTextOfLatestToast()));
            waitForAnswers();
        });
        assertEquals(shown + requests, progressDialogsShown());
    }

    private static long progressDialogsShown() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
    }

    /** A phone number no other test uses. */
    protected static String newPhone() {
        return String.format("98%08d", ++phones);
    }

    protected static Map<String, String> params(String... kv) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return p;
    }

    /** Registers a customer at the stand-in and keeps the login as LoginActivity does. */
    protected static int loggedInCustomer() throws Exception {
        String answer = backend.answer("customer_reg.php", params("phone", newPhone(), "name", "Asha", "email", "asha@example.com", "pwd", "1"));
        int id = new org.json.JSONObject(answer).getInt("id");
        RuntimeEnvironment.getApplication().getSharedPreferences("Vehicleservice", Context.MODE_PRIVATE).edit()
                .putInt("UserId", id).putInt("Login_status", 1).commit();
        return id;
    }
}
