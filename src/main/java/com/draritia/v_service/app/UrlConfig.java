/*
 * Holds the server addresses and request settings as static fields. Each endpoint is built by
 * appending a script name to URL, and URL in turn extends IMG_URL. The strings are joined once,
 * when the class initializes, in declaration order, so IMG_URL has to come first. Since no field
 * is final, any code can reassign one, but the dependent addresses keep the value they were built
 * from.
 */
package com.draritia.v_service.app;

public class UrlConfig {
    /**
     * The server's base address: the system property "vservice.base_url" where it is set, so that
     * runs and tests can point the app at the backend stand-in.
     */
    public static String IMG_URL = System.getProperty("vservice.base_url", "https://autocare.example/manager/");
    /**
     * With the default, URL ends in "/manager/bmwservice/" and URL_LOGIN ends in
     * "/manager/bmwservice/customer_login.php".
     */
    public static String URL = IMG_URL+"bmwservice/";
    public static String URL_LOGIN = URL+"customer_login.php";
    public static String URL_GET_BRAND = URL+"get_brands.php";
    public static String URL_GET_NEAREST_VENDORS = URL+"getNearestVendors.php";
    public static String URL_GET_MODELS = URL+"get_models.php";
    public static String URL_SAVE = URL+"save_customer_order.php";
    public static String URL_GET_ONGOING = URL+"get_on_going_service.php";
    public static String URL_CUSTOMER_REG = URL+"customer_reg.php";
    public static String URL_GET_CUSTOMER_REG = URL+"get_customer_details.php";
    public static String URL_UPDATE_CUSTOMER_DETAILS = URL+"update_customer_details.php";
    public static String URL_UPDATE_PASSWORD = URL+"update_password.php";
    public static String URL_FORGET_PASSWORD = URL+"forgot_password.php";
    public static String URL_CHECK_STATUS = URL+"check_service_status.php";
    public static String URL_GET_COMPLETED_ORDERS = URL+"get_completed_order.php";
    public static String URL_CHECK_VENDOR_AVAILABLE = URL+"check_vendor_availability.php";
    public static String URL_CANCEL_SERVICE = URL+"cancel_service.php";
    public static String URL_GET_VENDOR_LIST_FILTER = URL+"get_vendor_list_filter.php";
    public static String URL_GET_VENDER_CAR_LIST = URL+"get_vendor_car_list.php";
    public static String URL_GET_VENDER_CAR_LIST_FILTER = URL+"get_vendor_car_list_filter.php";
    public static String URL_GET_CAR_IMAGE_LIST = URL+"get_car_image_list.php";

    /**
     * These are plain numbers for callers to read; nothing here sets their unit or applies them.
     */
    public static int SOCKET_TIME_OUT = 20000;
    public static int RETRY = 3;
}
