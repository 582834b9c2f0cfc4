package com.draritia.v_service.exceptions;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes a crash's stack trace to the error log, then hands the crash on to the handler that was
 * in place before.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public UnCaughtException(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // a handler set again by a new screen replaces the last one instead of wrapping it
        this.previous = current instanceof UnCaughtException ? ((UnCaughtException) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        Log.e("UnCaughtException", context.getClass().getSimpleName() + ": " + trace);
        ExceptionLog.logWrite(trace.toString());
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
