/*
 * Names the app's private preferences file and its keys, and keeps the opened SharedPreferences in
 * a static field shared by all instances.
 */
package com.draritia.v_service.db;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharedPrefDb {
    // Declare SharedPreferences name
    public static final String MyPREFERENCES = "Vehicleservice";

    // Declare SharedPreferences keys

    public static final String LOGIN_STATUS = "Login_status";
    public static final String REG_STATUS = "Reg_status";
    public static final String UserId="UserId";
    public static final String V_LAT = "v_lat";
    public static final String V_LONG="v_long";
    public static final String ADDRESS = "address";
    public static final String C_LAT = "c_lat";
    public static final String C_LONG = "c_long";


    /**
     * Null until the constructor runs, and each new instance reopens the same file and replaces
     * it. initFields throws a NullPointerException if it is called before any instance exists.
     */
    public static SharedPreferences sharedPreferences;

    public AppSharedPrefDb(Context context) {
        sharedPreferences = context.
                getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }

    /* Commits the SharedPreferences editor without adding data */
    public static void initFields() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.commit();
    }


}
