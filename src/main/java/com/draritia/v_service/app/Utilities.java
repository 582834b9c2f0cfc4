package com.draritia.v_service.app;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time, shown on the screen last given to setApplicationContext.
 */
public class Utilities {

    private static Context context;
    private static ProgressDialog progressDialog;

    public static void setApplicationContext(Context ctx) {
        context = ctx;
    }

    public static void showProgressDialog(String title, String message, boolean cancelable) {
        hideProgressDialog();
        progressDialog = ProgressDialog.show(context, title, message, true, cancelable);
    }

    /**
     * Safe to call more than once: the callers hide it before and after parsing an answer.
     */
    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the screen that showed it is already gone
            }
        }
        progressDialog = null;
    }
}
