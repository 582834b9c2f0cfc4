/*
 * Covers used cars: the list of garages selling them, the filter dialog that narrows that list by
 * brand, model and price range, one garage's cars and one car's detail page. The filter is driven
 * through its spinners, whose selection callbacks fire during layout, so openFilter lays the
 * dialog out after each change and waits for the dependent model list to fill. The last test swaps
 * the default uncaught-exception handler to check that opening the screen twice still logs a crash
 * only once.
 */
package com.draritia.v_service;

import static com.draritia.v_service.BookingTest.layOut;
import static com.draritia.v_service.BookingTest.rows;
import static com.draritia.v_service.BookingTest.tapRow;
import static com.draritia.v_service.BookingTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.draritia.v_service.activites.SaleModelDetailsActivity;
import com.draritia.v_service.activites.SalesActivity;
import com.draritia.v_service.activites.VendorCarListActivity;
import com.draritia.v_service.bean.SalesBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

/**
 * Used cars: the garages selling them, the filter, a garage's cars and a car's details.
 */
public class UsedCarsTest extends AppTest {

    /**
     * Waits for exactly count rows, then for pending answers, so a list left over from before a
     * filter is not taken for its result.
     */
    private static RecyclerView garages(VendorCarListActivity screen, int count) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_vendorList);
        waitFor(() -> rows(list) == count);
        waitForAnswers();
        return list;
    }

    /** Opens the filter, lets the brand and model spinners fill and sets the price. */
    private static Dialog openFilter(VendorCarListActivity screen, int price) {
        // The brand spinner needs its adapter first. Laying out the dialog delivers the brand
        // selection, which loads the models, and the price is set only after the model spinner
        // fills and is delivered by a second layout.
        click(screen, R.id.filterBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner brands = (Spinner) dialog.findViewById(R.id.sp_brand);
        Spinner models = (Spinner) dialog.findViewById(R.id.sp_model);
        waitFor(() -> brands.getAdapter() != null);
        layOut(dialog.getWindow().getDecorView());
        waitFor(() -> models.getAdapter() != null && models.getAdapter().getCount() > 0);
        ((Spinner) dialog.findViewById(R.id.sp_priceRange)).setSelection(price);
        layOut(dialog.getWindow().getDecorView());
        return dialog;
    }

    private static void filter(VendorCarListActivity screen, int price) {
        // Searches at once with the given price, keeping the default brand and model.
        openFilter(screen, price).findViewById(R.id.bt_filterSearch).performClick();
    }

    @Test
    public void garagesSellingCarsAreListedAndFiltered() throws Exception {
        VendorCarListActivity screen = start(VendorCarListActivity.class);
        RecyclerView list = garages(screen, 4);
        layOut(list);
        // Row 3 is the garage without a phone, shown as Not Available.
        assertEquals("Phone : Not Available", text(list.getLayoutManager().findViewByPosition(3), R.id.tv_vPhone));

        filter(screen, 4); // Maruti Suzuki Swift, 3L - 5L
        list = garages(screen, 1);
        layOut(list);
        assertEquals("City Auto Care", text(list.getLayoutManager().findViewByPosition(0), R.id.tv_vName));

        filter(screen, 7); // Maruti Suzuki Swift, above 10L
        // No garage matches, so the list empties and the no-garage view shows.
        waitFor(() -> screen.findViewById(R.id.tvNoVendor).getVisibility() == View.VISIBLE);
        assertEquals(0, rows((RecyclerView) screen.findViewById(R.id.rv_vendorList)));

        Dialog dialog = openFilter(screen, 0);
        // While the models request gets no answer, changing the brand brings no new models, and
        // the search must then match on brand alone.
        whileMissing("URL_GET_MODELS", () -> {
            ((Spinner) dialog.findViewById(R.id.sp_brand)).setSelection(1); // Hyundai, whose models don't come
            layOut(dialog.getWindow().getDecorView());
            waitForAnswers();
        });
        dialog.findViewById(R.id.bt_filterSearch).performClick();
        garages(screen, 2); // garages selling a Hyundai, not a Hyundai Swift
    }

    /**
     * Starts the garage list, taps the given row and starts the sales screen with the intent it
     * fired.
     */
    private static SalesActivity cars(int garageRow) {
        VendorCarListActivity screen = start(VendorCarListActivity.class);
        tapRow(garages(screen, 4), garageRow);
        return start(SalesActivity.class, waitForNext(screen, SalesActivity.class));
    }

    private static ListView grid(SalesActivity sales, int count) {
        ListView grid = (ListView) sales.findViewById(R.id.gv_sales);
        // Waits until the car list has exactly count items and all answers are in.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        waitForAnswers();
        return grid;
    }

    @Test
    public void aGaragesCarsOpenTheCarsDetails() throws Exception {
        SalesActivity sales = cars(0);
        ListView grid = grid(sales, 2);
        assertEquals("52000 KMS Driven", text(grid.getAdapter().getView(0, null, grid), R.id.tv_kmsDriven));
        assertEquals("Ph: 9845000001", text(grid.getAdapter().getView(0, null, grid), R.id.tv_Vphone));
        grid.performItemClick(null, 0, 0);
        SaleModelDetailsActivity details = start(SaleModelDetailsActivity.class, waitForNext(sales, SaleModelDetailsActivity.class));

        View page = details.getWindow().getDecorView();
        assertEquals("Swift", text(page, R.id.tv_modelName));
        assertEquals("420000", text(page, R.id.tv_modelPrice));
        assertEquals("Manual", text(page, R.id.tv_transmission));
        // The expected age is the whole days between the posting date the backend serves and now,
        // truncated as toDays does, with the date parsed in the default time zone.
        long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd").parse("2026-11-20").getTime());
        assertEquals("Posted " + days + " Days Back", text(page, R.id.tv_modelPosted));
        ViewPager images = (ViewPager) details.findViewById(R.id.viewPager);
        RecyclerView others = (RecyclerView) details.findViewById(R.id.rv_salesVendorList);
        // The image pager and the other garages' list fill asynchronously, so both are awaited
        // together.
        waitFor(() -> images.getAdapter() != null && rows(others) == 2);
        assertEquals(2, images.getAdapter().getCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(details, R.id.bt_vendorPhone);
        assertEquals("tel:9845000001", shadowOf(details).getNextStartedActivity().getDataString());
        click(details, R.id.bt_vendorLocation);
        Intent navigate = shadowOf(details).getNextStartedActivity();
        // The location button starts a navigation intent with the garage's latitude and longitude.
        assertEquals("google.navigation:q=12.9756,77.6050", navigate.getDataString());
    }

    @Test
    public void valuesTheServerLeavesOutShowAsNotAvailable() {
        // Row 3's garage has a single car whose record lacks some fields.
        SalesActivity sales = cars(3);
        grid(sales, 1).performItemClick(null, 0, 0);
        // The car is read from the parcelled extra that the details screen receives, so the
        // fallback is already applied before the car leaves the list.
        SalesBean car = waitForNext(sales, SaleModelDetailsActivity.class).getParcelableExtra("sales");
        assertEquals("Not Available", car.getsOwner());
        assertEquals("Not Available", car.getcTransmission());
        assertEquals("Hyundai", car.getsBrand());
    }

    @Test
    public void aCrashIsLoggedOnceHoweverOftenTheScreenOpened() throws Exception {
        // The previous default handler is saved and restored in finally, so later tests keep
        // theirs.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        int[] handedOn = {0};
        // A counting handler is installed as the one set before the screen's; each crash is
        // expected to be passed on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0]++);
        try {
            // Opening the screen twice must not stack two logging handlers.
            start(VendorCarListActivity.class);
            start(VendorCarListActivity.class);
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash once"));
            String log = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "exception_log.txt").toPath()));
            // Counts occurrences by splitting with limit -1, which keeps trailing empty parts. A
            // log ending in the message splits into two parts, one occurrence, where the default
            // limit would drop the empty part and count zero.
            assertEquals(1, log.split("crash once", -1).length - 1);
            assertEquals(1, handedOn[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
