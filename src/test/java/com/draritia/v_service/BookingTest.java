/*
 * Walks the booking flow screen by screen: the brand grid on the home screen, the model list, the
 * garage list ordered by distance, and the vehicle form that saves the order. Each test starts one
 * screen with the extras the previous screen would pass, then checks the intent it fires for the
 * next, so the screens are tested apart. Rows are tapped through real touch events after a fixed
 * layout, because a RecyclerView has child views only once it is laid out. The form tests drive
 * the date picker dialog and then query the backend directly to confirm what was stored.
 */
package com.draritia.v_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.draritia.v_service.activites.ModelActivity;
import com.draritia.v_service.activites.ServiceMainActivity;
import com.draritia.v_service.activites.ThankActivity;
import com.draritia.v_service.activites.VehicalDetailsActivity;
import com.draritia.v_service.activites.VenderListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Booking a service: brand, model, the nearest garage, then the form.
 */
public class BookingTest extends AppTest {

    /**
     * Measures and lays out the view at exactly 480 by 1600 pixels; until layout runs a
     * RecyclerView has no row views, so findViewByPosition would return null.
     */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    /** Taps a row of the list as a finger does. */
    static void tapRow(RecyclerView list, int position) {
        // The wait needs an item count above position; the row must also fall inside the laid-out
        // area, or findViewByPosition returns null and the touch below fails.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        layOut(list);
        View row = list.getLayoutManager().findViewByPosition(position);
        // Row coordinates are relative to the list, the same frame the list's dispatchTouchEvent
        // uses, so the centre point lands on the row.
        touch(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    /** A finger's down and up at one point of the view. */
    static void touch(View view, float x, float y) {
        // Both events share one down time; the up follows 50 ms later at the same point, short
        // enough to count as a tap rather than a long press.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Zero while no adapter is set, so it can be polled before the screen has loaded its data.
     */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Casts the found view to TextView; an id missing from the row, or one naming another kind of
     * view, throws instead of returning text.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeListsTheBrandsFiltersThemAndOpensTheModels() throws Exception {
        loggedInCustomer();
        ServiceMainActivity home = start(ServiceMainActivity.class);
        GridView brands = (GridView) home.findViewById(R.id.gv_brands);
        waitFor(() -> brands.getAdapter() != null);
        assertEquals(4, brands.getAdapter().getCount());

        // The search narrows the grid as text is typed: "hy" leaves only Hyundai, "h" leaves
        // three, and clearing it brings back all four. Going from one match back to three shows
        // that each filter runs on the full list, not on the previous result.
        type(home, R.id.etSearch, "hy");
        assertEquals(1, brands.getAdapter().getCount());
        assertEquals("Hyundai", text(brands.getAdapter().getView(0, null, brands), R.id.tv_brand));
        type(home, R.id.etSearch, "h");
        assertEquals(3, brands.getAdapter().getCount());
        type(home, R.id.etSearch, "");
        assertEquals(4, brands.getAdapter().getCount());

        // A click on position 1, the second brand, must pass brand_id 2 and vehicle type 4 to the
        // model screen.
        brands.performItemClick(null, 1, 1);
        Intent models = waitForNext(home, ModelActivity.class);
        assertEquals("2", models.getStringExtra("brand_id"));
        assertEquals("4", models.getStringExtra("vtype"));
    }

    @Test
    public void modelsOfTheBrandFilterAndOpenTheGarages() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModelActivity.class)
                .putExtra("brand_id", "1").putExtra("vtype", "4");
        // A screen whose models request fails is checked first through the helper; a fresh screen
        // then loads the three models normally.
        saysBusyWithoutAskingAgain("URL_GET_MODELS", 1, () -> start(ModelActivity.class, intent));
        ModelActivity screen = start(ModelActivity.class, intent);
        RecyclerView models = (RecyclerView) screen.findViewById(R.id.rv_model);
        waitFor(() -> rows(models) == 3);

        // "ba" leaves one model, and clearing the search restores all three.
        type(screen, R.id.etSearch, "ba");
        assertEquals(1, rows(models));
        type(screen, R.id.etSearch, "");
        assertEquals(3, rows(models));
        // Filtering again before the tap checks that row 0 of the filtered list maps to its own
        // model, id 12, and not to the first model of the full list.
        type(screen, R.id.etSearch, "ba");
        tapRow(models, 0);
        Intent garages = waitForNext(screen, VenderListActivity.class);
        assertEquals("12", garages.getStringExtra("model_id"));
        assertEquals("1", garages.getStringExtra("brand_id"));
        assertEquals("4", garages.getStringExtra("vtype"));
    }

    /**
     * Extras the garage list reads (brand 1, model 11, vehicle type 4), shared by the three garage
     * tests.
     */
    private static Intent garageList() {
        return new Intent(RuntimeEnvironment.getApplication(), VenderListActivity.class)
                .putExtra("brand_id", "1").putExtra("model_id", "11").putExtra("vtype", "4");
    }

    @Test
    public void garagesAreSortedByDistanceFromTheDevicesPositionAndOpenTheForm() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting fine location and giving the GPS provider a last-known fix makes the screen
        // measure distances from that point; the fix is stamped with the current time.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location whitefield = new Location(LocationManager.GPS_PROVIDER);
        whitefield.setLatitude(12.97);
        whitefield.setLongitude(77.75);
        whitefield.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, whitefield);

        VenderListActivity screen = start(VenderListActivity.class, garageList());
        RecyclerView garages = (RecyclerView) screen.findViewById(R.id.rv_vender);
        waitFor(() -> rows(garages) == 3);
        layOut(garages);
        View nearest = garages.getLayoutManager().findViewByPosition(0);
        // The garage at the device's own point sorts first, at 0.0 km.
        assertEquals("Whitefield Car Point", text(nearest, R.id.tv_name));
        assertEquals("Distance  : 0.0 km", text(nearest, R.id.tv_distance));
        assertEquals("Discount : 15%", text(nearest, R.id.tv_discount));

        // "mot" leaves one garage. Tapping it must pass that garage's own id, discount and phone,
        // while model_id passes through unchanged from the incoming intent.
        type(screen, R.id.etSearch, "mot");
        assertEquals(1, rows(garages));
        tapRow(garages, 0);
        Intent form = waitForNext(screen, VehicalDetailsActivity.class);
        assertEquals("2", form.getStringExtra("vender_id"));
        assertEquals("5", form.getStringExtra("discount"));
        assertEquals("9845000002", form.getStringExtra("PHONE"));
        assertEquals("11", form.getStringExtra("model_id"));
    }

    @Test
    public void withoutTheLocationPermissionTheKeptPositionIsUsed() {
        // A position saved in the app's preferences; with the permission denied, distances are
        // measured from it, so a different garage, Lakeside Motors, comes first.
        RuntimeEnvironment.getApplication().getSharedPreferences("Vehicleservice", Context.MODE_PRIVATE).edit()
                .putString("c_lat", "12.98").putString("c_long", "77.62").commit();
        VenderListActivity screen = start(VenderListActivity.class, garageList());
        shadowOf(screen).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission result is delivered by hand with request code 1 and result -1, the value
        // of PackageManager.PERMISSION_DENIED.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        RecyclerView garages = (RecyclerView) screen.findViewById(R.id.rv_vender);
        waitFor(() -> rows(garages) == 3);
        layOut(garages);
        assertEquals("Lakeside Motors", text(garages.getLayoutManager().findViewByPosition(0), R.id.tv_name));
    }

    @Test
    public void garagesNeedAConnection() {
        // With no active network, opening the garage list must show the no-connection dialog.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start(VenderListActivity.class, garageList());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No Internet Connection Please Connect To Internet",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Form extras for the given garage id, with discount 10 and the garage phone that the
     * thank-you screen shows later.
     */
    private static Intent form(String garage) {
        return new Intent(RuntimeEnvironment.getApplication(), VehicalDetailsActivity.class)
                .putExtra("vender_id", garage).putExtra("discount", "10").putExtra("PHONE", "9845000001")
                .putExtra("brand_id", "1").putExtra("model_id", "11").putExtra("vtype", "4");
    }

    /**
     * Formats today plus the given number of days as yyyy-MM-dd; Locale.US keeps the digits ASCII
     * whatever the default locale is, matching the form's text.
     */
    private static String day(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** Taps the form's date field once, as a finger does, and picks a date as many days from today as given. */
    private static void pickDate(VehicalDetailsActivity screen, int daysFromToday) {
        // The date field reacts to touch, so a tap is dispatched at (1, 1) inside it; idling the
        // main looper lets the dialog show before it is read.
        touch(screen.findViewById(R.id.tv_date), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // Calendar months are zero-based, as DatePickerDialog expects, so the fields pass straight
        // through.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle again so the date-set callback, and anything it posts, runs before the caller
        // checks the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bookingSavesTheServiceArmsTheCheckAndThanksWithTheCode() throws Exception {
        int customer = loggedInCustomer();
        VehicalDetailsActivity screen = start(VehicalDetailsActivity.class, form("1"));
        type(screen, R.id.et_vreg, "KA 01 AB 1234");
        type(screen, R.id.et_manufactureyear, "2017");
        pickDate(screen, 3);
        // The picked date appears in the form as yyyy-MM-dd, three days from today.
        assertEquals(day(3), ((EditText) screen.findViewById(R.id.tv_date)).getText().toString());
        ((CheckBox) screen.findViewById(R.id.checkbox1)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.checkbox2)).setChecked(true);
        // Submitting must save the order, schedule the background check and open the thank-you
        // screen.
        click(screen, R.id.bt_sub);

        Intent thanks = waitForNext(screen, ThankActivity.class);
        // The ongoing services are read straight from the backend, so this check does not depend
        // on another screen.
        JSONArray ongoing = new JSONObject(backend.answer("get_on_going_service.php", params("c_id", "" + customer)))
                .getJSONArray("service_list");
        assertEquals(1, ongoing.length());
        assertEquals("KA 01 AB 1234", ongoing.getJSONObject(0).getString("v_reg_no"));
        assertEquals("booked", ongoing.getJSONObject(0).getString("status"));
        AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
        // A scheduled alarm shows that the booking armed the background check.
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());

        ThankActivity thank = start(ThankActivity.class, thanks);
        // The thank-you screen shows the job code it received and the phone from the form's PHONE
        // extra.
        assertEquals("Booking code : " + thanks.getStringExtra("job_id"), text(thank.getWindow().getDecorView(), R.id.tv_job_id));
        assertEquals("Garage phone : 9845000001", text(thank.getWindow().getDecorView(), R.id.tv_vphone));
    }

    @Test
    public void onlyTomorrowOnIsAcceptedAndAFullDayIsCleared() throws Exception {
        int customer = loggedInCustomer();
        VehicalDetailsActivity screen = start(VehicalDetailsActivity.class, form("1"));
        EditText date = (EditText) screen.findViewById(R.id.tv_date);
        // Today is refused: the field stays empty and carries an error.
        pickDate(screen, 0);
        assertEquals("", date.getText().toString());
        assertEquals("Select valid Date", date.getError().toString());

        pickDate(screen, 1);
        // Tomorrow is accepted once the screen's requests have been answered.
        waitForAnswers();
        assertEquals(day(1), date.getText().toString());

        // garage 1 takes two bookings a day
        for (int i = 0; i < 2; i++) {
            // Two orders on day 5 use up garage 1's capacity for that day, so picking day 5 must
            // clear the field and show a no-slots dialog naming the date.
            backend.answer("save_customer_order.php", params("c_id", "" + customer, "v_id", "1", "date_time", day(5), "v_reg", "KA0" + i));
        }
        pickDate(screen, 5);
        // The field is cleared only after the availability answer comes back, hence the wait.
        waitFor(() -> date.getText().length() == 0);
        Dialog full = ShadowDialog.getLatestDialog();
        assertEquals("No Available Slats On " + day(5), ((TextView) full.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theFormNeedsARegistrationThenADate() {
        VehicalDetailsActivity screen = start(VehicalDetailsActivity.class, form("1"));
        // "KA" is too short and is rejected; "KA01" is accepted, so the error moves to the next
        // missing field, the date.
        type(screen, R.id.et_vreg, "KA");
        click(screen, R.id.bt_sub);
        assertEquals("Enter valid number", ((EditText) screen.findViewById(R.id.et_vreg)).getError().toString());
        type(screen, R.id.et_vreg, "KA01");
        click(screen, R.id.bt_sub);
        assertEquals("Enter date", ((EditText) screen.findViewById(R.id.tv_date)).getError().toString());
        // No screen is started while the form is invalid.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
