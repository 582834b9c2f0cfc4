/*
 * Drives the account screens under Robolectric against the backend that AppTest starts. Each test
 * types into fields, clicks, and runs the main looper until answers arrive. It then checks field
 * errors, toasts, the next started screen, the stored login preferences, or the customer record
 * read straight from the backend. Fresh numbers from newPhone keep tests from colliding in the
 * shared backend.
 */
package com.draritia.v_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.draritia.v_service.activites.Change_passwordActivity;
import com.draritia.v_service.activites.LoginActivity;
import com.draritia.v_service.activites.ProfileActivity;
import com.draritia.v_service.activites.RegisterActivity;
import com.draritia.v_service.activites.ServiceMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in, the forgotten password, registering, the profile and the password.
 */
public class AccountTest extends AppTest {

    /**
     * Same preference file and mode the screens use, so reads see what they stored.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Vehicleservice", Context.MODE_PRIVATE);
    }

    /**
     * Gives null when the field shows no error, which lets assertNull check for its absence.
     */
    private static String error(android.app.Activity screen, int id) {
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Reads the stored customer straight from the backend by id, so checks do not depend on any
     * screen.
     */
    private static String details(int customer) throws Exception {
        return backend.answer("get_customer_details.php", params("c_id", "" + customer));
    }

    @Test
    public void loginByPhoneKeepsTheCustomerAndOpensHome() throws Exception {
        String phone = newPhone();
        // Registers the customer at the backend first, so the login has a known phone, and keeps
        // the returned id for comparison.
        int id = new JSONObject(backend.answer("customer_reg.php", params("phone", phone, "name", "Ravi", "email", "ravi@example.com"))).getInt("id");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etPhone, phone);
        click(login, R.id.bt_login);
        waitForNext(login, ServiceMainActivity.class);
        // 0 is the default, so a match proves the screen stored the id.
        assertEquals(id, prefs().getInt("UserId", 0));
        assertEquals(1, prefs().getInt("Login_status", 0));
    }

    @Test
    public void loginRefusesUnknownPhoneEmptyPhoneAndNoConnection() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.bt_login);
        assertEquals("Phone number", error(login, R.id.etPhone));

        // newPhone numbers start with 98, so this number is never registered and the server
        // refuses it.
        type(login, R.id.etPhone, "1112223334");
        click(login, R.id.bt_login);
        waitFor(() -> "invalid User..".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen answers with an alert dialog instead of sending a
        // request.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(login, R.id.bt_login);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet Connection Please Connect To Internet",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void forgotPasswordChecksTheAddressThenAsksTheServer() throws Exception {
        // Built from a fresh number so the address is unique; the next line's separate newPhone
        // call gives the phone.
        String email = "f" + newPhone() + "@example.com";
        backend.answer("customer_reg.php", params("phone", newPhone(), "name", "F", "email", email));
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forget_password);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText address = (EditText) dialog.findViewById(R.id.et_forget_emailid);

        // A malformed address is caught on the device with Validation's message, and the dialog
        // stays open.
        address.setText("not-an-address");
        dialog.findViewById(R.id.bt_send).performClick();
        assertEquals("Invalid Email Address", address.getError().toString());
        assertTrue(dialog.isShowing());

        // A well-formed but unregistered address reaches the server and is refused.
        address.setText("nobody@example.com");
        dialog.findViewById(R.id.bt_send).performClick();
        waitFor(() -> "invalid Otp...".equals(ShadowToast.getTextOfLatestToast()));

        // Clicks again and takes the newest dialog to send the registered address.
        click(login, R.id.tv_forget_password);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_forget_emailid)).setText(email);
        dialog.findViewById(R.id.bt_send).performClick();
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerCreatesTheCustomerAndOpensHome() throws Exception {
        String phone = newPhone();
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.et_name, "Meera");
        type(register, R.id.et_email, "meera@example.com");
        type(register, R.id.et_phone, phone);
        click(register, R.id.bt_sub);
        waitForNext(register, ServiceMainActivity.class);
        // Reads the record back by the UserId the screen stored.
        JSONObject stored = new JSONObject(details(prefs().getInt("UserId", 0)));
        assertEquals("Meera", stored.getString("name"));
        assertEquals(phone, stored.getString("phone"));
        assertEquals(1, prefs().getInt("Reg_status", 0));
    }

    @Test
    public void registerAnExistingPhoneSaysSoAndLogsNobodyIn() throws Exception {
        String phone = newPhone();
        backend.answer("customer_reg.php", params("phone", phone, "name", "Old", "email", "old@example.com"));
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.et_name, "Someone");
        type(register, R.id.et_email, "someone@example.com");
        type(register, R.id.et_phone, phone);
        click(register, R.id.bt_sub);
        // The screen finishes itself; preferences still at their defaults show that nobody was
        // logged in.
        waitFor(register::isFinishing);
        assertEquals("User Already Exists", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
        assertEquals(0, prefs().getInt("UserId", 0));
        assertEquals(0, prefs().getInt("Login_status", 0));
    }

    @Test
    public void registerValidatesEachFieldInTurn() {
        RegisterActivity register = start(RegisterActivity.class);
        click(register, R.id.bt_sub);
        assertEquals("Enter Name", error(register, R.id.et_name));

        type(register, R.id.et_name, "Meera");
        click(register, R.id.bt_sub);
        assertEquals("Required", error(register, R.id.et_email));

        type(register, R.id.et_email, "meera@example.com");
        click(register, R.id.bt_sub);
        assertEquals("Please Enter Phone Number", error(register, R.id.et_phone));

        // Five digits are rejected, and the screen opens nothing.
        type(register, R.id.et_phone, "12345");
        click(register, R.id.bt_sub);
        assertEquals("Enter Valid Phone Number", error(register, R.id.et_phone));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void profileLoadsValidatesAndSaves() throws Exception {
        // Stores UserId and Login_status directly, as a login would; the name waited for below is
        // the one registered there.
        int id = loggedInCustomer();
        ProfileActivity profile = start(ProfileActivity.class);
        waitFor(() -> ((EditText) profile.findViewById(R.id.et_pname)).getText().toString().equals("Asha"));

        type(profile, R.id.et_pphone, "123");
        click(profile, R.id.bt_update);
        assertEquals("Enter Valid Phone Number", error(profile, R.id.et_pphone));

        String phone = newPhone();
        type(profile, R.id.et_pphone, phone);
        // An accented name checks that non-ASCII text survives the round trip, read back on
        // reopening.
        type(profile, R.id.et_pname, "K\u00e1vya R\u00ebka Nair");
        type(profile, R.id.et_pcity, "Mysuru");
        // While the update endpoint answers an error, one click sends exactly one request and
        // shows the busy toast.
        saysBusyWithoutAskingAgain("URL_UPDATE_CUSTOMER_DETAILS", 1, () -> click(profile, R.id.bt_update));
        // The typed text survives the failed request.
        assertEquals("Mysuru", ((EditText) profile.findViewById(R.id.et_pcity)).getText().toString());
        // With the endpoint restored, the same click saves and opens home.
        click(profile, R.id.bt_update);
        waitForNext(profile, ServiceMainActivity.class);
        JSONObject stored = new JSONObject(details(id));
        assertEquals(phone, stored.getString("phone"));
        assertEquals("Mysuru", stored.getString("city"));

        // A fresh screen loads its fields from the server, not from the previous screen.
        ProfileActivity reopened = start(ProfileActivity.class);
        waitForAnswers();
        assertEquals("K\u00e1vya R\u00ebka Nair", ((EditText) reopened.findViewById(R.id.et_pname)).getText().toString());
    }

    @Test
    public void changePasswordNeedsFourCharactersTwiceTheSame() throws Exception {
        loggedInCustomer();
        Change_passwordActivity screen = start(Change_passwordActivity.class);
        // Three characters are refused; four is the shortest accepted.
        type(screen, R.id.et_password, "abc");
        click(screen, R.id.bt_set_password);
        assertEquals("Enter password", error(screen, R.id.et_password));

        type(screen, R.id.et_password, "abcd");
        // A mismatch is reported by toast, not as a field error.
        type(screen, R.id.et_confirm_password, "abce");
        click(screen, R.id.bt_set_password);
        assertEquals("Enter both same password", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_confirm_password, "abcd");
        click(screen, R.id.bt_set_password);
        waitForNext(screen, ServiceMainActivity.class);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
    }
}
