/*
 * Sends a message to logcat and appends it, prefixed with the current date, as one line of a text
 * file in the app's files folder.
 */
package com.draritia.v_service.exceptions;

import android.util.Log;

import com.draritia.v_service.app.AppController;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Appends a line to the app's error log, exception_log.txt in its files folder.
 */
public class ExceptionLog {

    public static final String FILE_NAME = "exception_log.txt";

    public static void logWrite() {
        logWrite("request failed");
    }

    static void logWrite(String message) {
        Log.e("ExceptionLog", message);
        AppController app = AppController.getInstance();
        // With no application instance there is no files folder, so the message reaches only
        // logcat.
        if (app == null) {
            return;
        }
        // The true flag appends, so earlier lines are kept.
        try (FileWriter writer = new FileWriter(new File(app.getFilesDir(), FILE_NAME), true)) {
            writer.write(new Date() + " " + message + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
