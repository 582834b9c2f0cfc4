/*
 * Follows bookings after they are made. The booking helper creates an order for garage 1 straight
 * through the backend, adds bill lines and sets its stage, so tests set up their data without
 * driving the form. Screens are then started and their list adapters read row by row. Every total
 * asserted follows one rule: the bill sum less garage 1's 10 % discount, plus 18 % tax.
 * BackgroundTest uses the same helper.
 */
package com.draritia.v_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draritia.v_service.activites.CompletelyActivity;
import com.draritia.v_service.activites.OngoningActivity;
import com.draritia.v_service.activites.OrderHistoryActivity;
import com.draritia.v_service.activites.ReadyStatusActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/**
 * Following bookings: the ongoing list, a booking's progress and bill, ready status and history.
 */
public class ServicesTest extends AppTest {

    /**
     * Counts the bookings made by the helper; each one takes the next day after a fixed start, so
     * no two helper bookings share a day and garage 1's daily limit is never reached.
     */
    private static int bookings;

    /** Books garage 1 for the customer and moves the booking to the stage; returns its service id. */
    static String booking(int customer, String stage, String... billLines) throws Exception {
        // Brand 2, model 22 is what the lists show as Hyundai, Creta; the registration is built
        // from the customer id.
        String code = new JSONObject(backend.answer("save_customer_order.php", params("c_id", "" + customer, "v_id", "1",
                "brand_id", "2", "model_id", "22", "v_type", "4", "date_time", LocalDate.of(2030, 1, 1).plusDays(bookings++).toString(), "v_reg", "KA05X" + customer)))
                .getString("code");
        // The service id is the order code with its first two characters dropped, less 1000: a
        // code VS1005, for example, gives 1005 and then id 5.
        String id = "" + (Integer.parseInt(code.substring(2)) - 1000);
        // billLines must hold an even count, a name then an amount for each line.
        for (int i = 0; i < billLines.length; i += 2) {
            backend.answer("garage_bill.php", params("service_id", id, "detail_name", billLines[i], "detail_amount", billLines[i + 1]));
        }
        // The stage is set after the bill, so a Ready booking already carries its lines when
        // screens read it.
        backend.answer("garage_stage.php", params("service_id", id, "status", stage));
        return id;
    }

    /**
     * Builds a fresh row view from the adapter instead of using laid-out children, so any row can
     * be read without layout.
     */
    static String text(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the list has rows, then for outstanding answers, so requests the screen starts
     * after its first load are also done.
     */
    private static ListView list(android.app.Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.lv_ongoing);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        waitForAnswers();
        return list;
    }

    @Test
    public void aBookedServiceCanBeCancelled() throws Exception {
        int customer = loggedInCustomer();
        String id = booking(customer, "booked");
        OngoningActivity screen = start(OngoningActivity.class);
        ListView list = list(screen);
        // The helper always books garage 1 and model 22, which the row shows as City Auto Care and
        // Creta.
        assertEquals("City Auto Care", text(list, 0, R.id.tvVendor));
        assertEquals("Creta", text(list, 0, R.id.tvModel));

        // Tapping a booked service asks for confirmation. After the positive button and a looper
        // idle, the test waits for a new alert, the result message, distinct from the question.
        list.performItemClick(null, 0, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Your service is canceled..",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(101, new JSONObject(backend.answer("cancel_service.php", params("service_id", id))).getInt("success"));
    }

    @Test
    public void aServiceUnderWayOpensItsProgress() throws Exception {
        int customer = loggedInCustomer();
        // The Ready booking comes first and the one under service second, so row 1 is the latter.
        booking(customer, "Ready", "Oil change", "1200");
        booking(customer, "under service");
        OngoningActivity screen = start(OngoningActivity.class);
        list(screen).performItemClick(null, 1, 1);
        Intent progress = waitForNext(screen, CompletelyActivity.class);
        assertEquals("under service", progress.getStringExtra("status"));
        // nothing of the Ready booking's bill above it
        assertEquals("", progress.getStringExtra("details"));
        assertNull(progress.getStringExtra("total_price"));

        CompletelyActivity details = start(CompletelyActivity.class, progress);
        details.onRequestPermissionsResult(CompletelyActivity.PHONE, new String[0], new int[0]); // a cancelled request
        assertEquals("Hyundai , Creta", ((TextView) details.findViewById(R.id.tvModel)).getText().toString());
        // Under service, the progress bar shows and the bill section stays hidden.
        assertEquals(View.VISIBLE, details.findViewById(R.id.progressBar3).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.details).getVisibility());
    }

    @Test
    public void anErrorStatusIsToldOnceAndNotAskedAgain() throws Exception {
        loggedInCustomer();
        saysBusyWithoutAskingAgain("URL_GET_ONGOING", 2, () -> start(OngoningActivity.class)); // and the ready check
        saysBusyWithoutAskingAgain("URL_CHECK_STATUS", 1, () -> start(ReadyStatusActivity.class));
        saysBusyWithoutAskingAgain("URL_GET_COMPLETED_ORDERS", 1, () -> start(OrderHistoryActivity.class));
    }

    @Test
    public void aReadyServiceShowsItsBillAndCallsTheGarageAndTheAdviser() throws Exception {
        int customer = loggedInCustomer();
        // Lines of 1200 and 800 make the 2000 the total starts from.
        booking(customer, "Ready", "Oil change", "1200", "Brake pads", "800");
        OngoningActivity screen = start(OngoningActivity.class);
        list(screen).performItemClick(null, 0, 0);
        CompletelyActivity details = start(CompletelyActivity.class, waitForNext(screen, CompletelyActivity.class));
        assertEquals(View.VISIBLE, details.findViewById(R.id.details).getVisibility());
        // 2000 less the garage's 10 % is 1800, and 18 % tax on it makes 2124
        assertEquals("TOTAL : 2124.00", ((TextView) details.findViewById(R.id.tv_compTotal)).getText().toString());

        click(details, R.id.detailsBtn);
        Dialog bill = ShadowDialog.getLatestDialog();
        LinearLayout table = (LinearLayout) bill.findViewById(R.id.orderLayout);
        // a header, two items, then total, discount, tax, grand total and rounded total
        assertEquals(8, table.getChildCount());
        // Row 1 is the first item after the header; its child 1 holds the name and child 2 the
        // amount.
        LinearLayout first = (LinearLayout) table.getChildAt(1);
        assertEquals("Oil change", ((TextView) first.getChildAt(1)).getText().toString());
        assertEquals("1200", ((TextView) first.getChildAt(2)).getText().toString());

        // With CALL_PHONE granted, the call button starts an ACTION_CALL intent at once for the
        // garage phone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(details, R.id.callBtn);
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9845000001", call.getDataString());

        // The popup names the service adviser, and its call button dials the adviser's number, not
        // the garage's.
        click(details, R.id.iv_callPopup);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Suresh", ((TextView) popup.findViewById(R.id.tv_popupName)).getText().toString());
        popup.findViewById(R.id.bt_popupCall).performClick();
        assertEquals("tel:9845100001", shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void readyStatusShowsDashesUntilTheBillIsMade() throws Exception {
        int customer = loggedInCustomer();
        // The first booking has no bill lines, so row 0 shows dashes. Row 1's 500 less 10 % is
        // 450, and 18 % tax on that makes 531.
        booking(customer, "Ready");
        booking(customer, "Ready", "Wash", "500");
        ListView list = list(start(ReadyStatusActivity.class));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("--", text(list, 0, R.id.tv_total));
        assertEquals("--", text(list, 0, R.id.tv_tax));
        assertEquals("--", text(list, 0, R.id.grandTotalTv));
        assertEquals("500.00", text(list, 1, R.id.tv_total));
        assertEquals("531.00", text(list, 1, R.id.grandTotalTv));
    }

    @Test
    public void orderHistoryListsTheCompletedServices() throws Exception {
        int customer = loggedInCustomer();
        // Only the completed booking is listed; the washing one is left out. Its 1000 less 10 % is
        // 900, and with 18 % tax it is 1062.
        booking(customer, "completed", "Service", "1000");
        booking(customer, "washing");
        ListView list = list(start(OrderHistoryActivity.class));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("City Auto Care", text(list, 0, R.id.tv_vendorName));
        assertEquals("1062.00", text(list, 0, R.id.tv_amount));
        // The job id keeps the VS prefix of the order code.
        assertTrue(text(list, 0, R.id.tv_job_id).startsWith("VS"));
    }
}
