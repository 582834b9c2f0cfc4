/*
 * Stand-in for the app's PHP backend, which can't be had here: a small working replacement that
 * answers the app's bmwservice/*.php calls (form-encoded POST, JSON answers with "success" 100 =
 * ok, 101 = failed or none, 102 = customer exists) and serves the image files it names. It keeps
 * customers and bookings in memory and reads brands, models, garages and cars for sale from
 * catalogue.txt beside it. The garage's side, which the app has no screen for, is two calls of its
 * own: garage_stage.php (service_id, status) and garage_bill.php (service_id, detail_name,
 * detail_amount).
 *
 * Start: java stubs/backend/stub/BackendStub.java [port], then run the app with
 * -Dvservice.base_url=<the address it prints>.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BackendStub {

    /** The stages a booking goes through, in order; "cancelled" ends it early. */
    public static final List<String> STAGES = Arrays.asList("booked", "inspected and picked", "under service",
            "waiting for parts", "washing", "Ready", "completed");
    static final double TAX_RATE = 0.18;
    /** The customer's fields that registering and the profile screen send and read. */
    static final List<String> PROFILE = Arrays.asList("name", "email", "phone", "address_1", "address_2", "city", "state",
            "country", "pincode");

    private final Map<String, List<String[]>> catalogue = new HashMap<>();
    private final Map<String, Map<String, String>> customers = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> bookings = new LinkedHashMap<>();
    private final Map<String, List<String[]>> billLines = new HashMap<>();
    private final Path dir;
    private HttpServer server;

    public BackendStub(Path dir) throws IOException {
        this.dir = dir;
        for (String line : Files.readAllLines(dir.resolve("catalogue.txt"), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                String[] f = line.split("\\|", -1);
                catalogue.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = new BackendStub(Paths.get("stubs", "backend"));
        stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + stub.baseUrl());
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** What UrlConfig.IMG_URL must be set to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/manager/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        String type = "application/json; charset=utf-8";
        int code = 200;
        if (name.endsWith(".php")) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = exchange.getRequestURI().getRawQuery();
            String json;
            try {
                json = answer(name, parse(query == null ? form : query + "&" + form));
            } catch (RuntimeException e) { // a parameter that is missing or not a number
                json = failed();
            }
            body = json.getBytes(StandardCharsets.UTF_8);
        } else {
            Path file = dir.resolve("images").resolve(name);
            if (name.isEmpty() || !Files.isRegularFile(file)) {
                body = "Not Found".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
                code = 404;
            } else {
                body = Files.readAllBytes(file);
                type = "image/png";
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                params.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The JSON answer of one endpoint to the posted parameters. */
    public synchronized String answer(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "customer_login.php": return login(p);
            case "customer_reg.php": return register(p);
            case "get_customer_details.php": return customerDetails(p);
            case "update_customer_details.php": return updateCustomer(p);
            case "update_password.php": return updatePassword(p);
            case "forgot_password.php": return forgotPassword(p);
            case "get_brands.php": return brands(p);
            case "get_models.php": return models(p);
            case "getNearestVendors.php": return nearestVendors(p);
            case "check_vendor_availability.php": return dayFull(p.get("v_id"), p.get("date")) ? ok() : failed();
            case "save_customer_order.php": return saveOrder(p);
            case "cancel_service.php": return cancel(p);
            case "get_on_going_service.php": return ongoing(p);
            case "check_service_status.php": return readyList(p);
            case "get_completed_order.php": return completed(p);
            case "get_vendor_list_filter.php": return vendorsWithCars(p);
            case "get_vendor_car_list_filter.php": return list("car_list", carsOf(p.get("vendor_id"), p));
            case "get_vendor_car_list.php": return list("car_list", carsOf(p.get("v_id"), new HashMap<>()));
            case "get_car_image_list.php": return carImages(p);
            case "garage_stage.php": return garageStage(p);
            case "garage_bill.php": return garageBill(p);
            default: return failed();
        }
    }

    // ---- customers

    private Map<String, String> customerByPhone(String phone) {
        for (Map<String, String> c : customers.values()) {
            if (c.get("phone").equals(phone)) {
                return c;
            }
        }
        return null;
    }

    private String login(Map<String, String> p) {
        Map<String, String> c = customerByPhone(p.get("phone"));
        return c == null ? failed() : json("success", 100, "id", Integer.parseInt(c.get("c_id")));
    }

    private String register(Map<String, String> p) {
        Map<String, String> c = customerByPhone(p.get("phone"));
        if (c != null) {
            return json("success", 102, "id", Integer.parseInt(c.get("c_id")));
        }
        c = new LinkedHashMap<>();
        String id = "" + (customers.size() + 1);
        c.put("c_id", id);
        for (String key : PROFILE) {
            c.put(key, p.getOrDefault(key, ""));
        }
        c.put("pwd", p.getOrDefault("pwd", ""));
        customers.put(id, c);
        return json("success", 100, "id", Integer.parseInt(id));
    }

    private String customerDetails(Map<String, String> p) {
        Map<String, String> c = customers.get(p.get("c_id"));
        if (c == null) {
            return failed();
        }
        List<Object> kv = new ArrayList<>(Arrays.asList("success", 100, "c_id", Integer.parseInt(c.get("c_id"))));
        for (String key : PROFILE) {
            kv.add(key);
            kv.add(c.get(key));
        }
        return json(kv.toArray());
    }

    private String updateCustomer(Map<String, String> p) {
        Map<String, String> c = customers.get(p.get("c_id"));
        Map<String, String> samePhone = customerByPhone(p.get("phone"));
        if (c == null || (samePhone != null && samePhone != c)) {
            return failed();
        }
        for (String key : PROFILE) {
            c.put(key, p.getOrDefault(key, ""));
        }
        return ok();
    }

    private String updatePassword(Map<String, String> p) {
        Map<String, String> c = customers.get(p.get("c_id"));
        if (c == null || p.getOrDefault("pwd", "").isEmpty()) {
            return failed();
        }
        c.put("pwd", p.get("pwd"));
        return ok();
    }

    /** The real server mails the password; here the mail is only written to the console. */
    private String forgotPassword(Map<String, String> p) {
        for (Map<String, String> c : customers.values()) {
            if (c.get("email").equalsIgnoreCase(p.getOrDefault("email", ""))) {
                System.out.println("forgot_password: mail to " + c.get("email") + " with the password of customer " + c.get("c_id"));
                return ok();
            }
        }
        return failed();
    }

    // ---- catalogue

    private List<String[]> rows(String kind) {
        return catalogue.getOrDefault(kind, new ArrayList<>());
    }

    private String[] row(String kind, String id) {
        for (String[] r : rows(kind)) {
            if (r[1].equals(id)) {
                return r;
            }
        }
        return null;
    }

    private String brands(Map<String, String> p) {
        List<String> out = new ArrayList<>();
        for (String[] b : rows("brand")) { // brand|id|vtype|name|image
            if (b[2].equals(p.get("vtype"))) {
                out.add(json("brand_id", Integer.parseInt(b[1]), "brand_name", b[3], "image", baseUrl() + b[4]));
            }
        }
        return list("brand_list", out);
    }

    private String models(Map<String, String> p) {
        List<String> out = new ArrayList<>();
        for (String[] m : rows("model")) { // model|id|brand_id|name
            if (m[2].equals(p.get("brand_id"))) {
                out.add(json("model_id", m[1], "model_name", m[3]));
            }
        }
        return list("model_list", out);
    }

    // garage|id|name|contact|address|phone|lat|lon|discount|slots|adviser|adviser_phone|vtypes|image
    private Object[] garageFields(String[] g) {
        return new Object[]{"vendor_id", g[1], "vendor_name", g[2], "contact_name", g[3], "vendor_address", g[4],
                "vendor_phone", orNull(g[5]), "lat", g[6], "lon", g[7], "discount", g[8], "v_image", baseUrl() + g[13]};
    }

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private String nearestVendors(Map<String, String> p) {
        double lat = Double.parseDouble(p.getOrDefault("lat", "0"));
        double lon = Double.parseDouble(p.getOrDefault("lon", "0"));
        List<String[]> garages = new ArrayList<>();
        for (String[] g : rows("garage")) {
            if (Arrays.asList(g[12].split(",")).contains(p.get("vtype"))) {
                garages.add(g);
            }
        }
        garages.sort(Comparator.comparingDouble(g -> distanceKm(lat, lon, Double.parseDouble(g[6]), Double.parseDouble(g[7]))));
        List<String> out = new ArrayList<>();
        for (String[] g : garages) {
            List<Object> kv = new ArrayList<>(Arrays.asList(garageFields(g)));
            kv.add("distance");
            kv.add(String.format(Locale.ROOT, "%.1f", distanceKm(lat, lon, Double.parseDouble(g[6]), Double.parseDouble(g[7]))));
            out.add(json(kv.toArray()));
        }
        return list("vender_list", out);
    }

    /** Parses "50K" or "1L" into rupees. */
    static long amount(String s) {
        s = s.trim();
        char unit = Character.toUpperCase(s.charAt(s.length() - 1));
        long scale = unit == 'K' ? 1000 : unit == 'L' ? 100000 : 1;
        return Math.round(Double.parseDouble(scale == 1 ? s : s.substring(0, s.length() - 1).trim()) * scale);
    }

    /** "-select-" or nothing matches any price; else "low - high" (high excluded) or "above low". */
    static boolean inPriceRange(long price, String range) {
        if (isAny(range)) {
            return true;
        }
        if (range.startsWith("above")) {
            return price >= amount(range.substring(5));
        }
        String[] ends = range.split("-");
        return price >= amount(ends[0]) && price < amount(ends[1]);
    }

    /** A value the catalogue leaves empty is sent as null, as the real server does. */
    static String orNull(String value) {
        return value.isEmpty() ? null : value;
    }

    static boolean isAny(String value) {
        return value == null || value.isEmpty() || value.equals("-select-") || value.equals("null");
    }

    private static boolean matches(String value, String filter) {
        return isAny(filter) || value.equalsIgnoreCase(filter);
    }

    // car|id|garage_id|brand|model|make|year|amount|kilometer|fuel_type|car_type|color|seats|doors|owner|transmission|board|date_|images|description
    private boolean carMatches(String[] c, Map<String, String> p) {
        return matches(c[3], p.get("brand_name")) && matches(c[4], p.get("model_name"))
                && inPriceRange(Long.parseLong(c[7]), p.get("price_range"))
                && matches(c[10], p.get("car_type")) && matches(c[9], p.get("fuel_type"));
    }

    private List<String> carsOf(String garageId, Map<String, String> p) {
        List<String> out = new ArrayList<>();
        for (String[] c : rows("car")) {
            if (c[2].equals(garageId) && carMatches(c, p)) {
                out.add(json("id", c[1], "brand", c[3], "model", c[4], "make", c[5], "year", c[6], "amount", c[7],
                        "kilometer", c[8], "fuel_type", c[9], "car_type", c[10], "color", c[11], "seating_capacity", c[12],
                        "num_of_doors", c[13], "owner", orNull(c[14]), "transmission", orNull(c[15]), "board", c[16],
                        "date_", c[17], "image", c[18].split(",")[0], "description", orNull(c[19])));
            }
        }
        return out;
    }

    private String vendorsWithCars(Map<String, String> p) {
        List<String> out = new ArrayList<>();
        for (String[] g : rows("garage")) {
            if (!carsOf(g[1], p).isEmpty()) {
                out.add(json(garageFields(g)));
            }
        }
        return list("vender_list", out);
    }

    private String carImages(Map<String, String> p) {
        String[] car = row("car", p.get("car_id"));
        List<String> out = new ArrayList<>();
        if (car != null) {
            for (String image : car[18].split(",")) {
                out.add(json("id", car[1], "image_link", image));
            }
        }
        return list("car_image_list", out);
    }

    // ---- bookings

    private boolean dayFull(String garageId, String date) {
        String[] g = row("garage", garageId);
        if (g == null || date == null) {
            return false;
        }
        int taken = 0;
        for (Map<String, String> b : bookings.values()) {
            if (b.get("v_id").equals(garageId) && b.get("date").equals(date) && !b.get("status").equals("cancelled")) {
                taken++;
            }
        }
        return taken >= Integer.parseInt(g[9]);
    }

    private String saveOrder(Map<String, String> p) {
        String date = p.get("date_time").length() >= 10 ? p.get("date_time").substring(0, 10) : p.get("date_time");
        if (!customers.containsKey(p.get("c_id")) || row("garage", p.get("v_id")) == null || dayFull(p.get("v_id"), date)) {
            return failed();
        }
        Map<String, String> b = new HashMap<>(p);
        String id = "" + (bookings.size() + 1);
        b.put("service_id", id);
        b.put("code", "VS" + (1000 + bookings.size() + 1));
        b.put("date", date);
        b.put("status", "booked");
        b.put("notified", "no");
        bookings.put(id, b);
        return json("success", 100, "code", b.get("code"));
    }

    private String cancel(Map<String, String> p) {
        Map<String, String> b = bookings.get(p.get("service_id"));
        if (b == null || !b.get("status").equals("booked")) {
            return failed();
        }
        b.put("status", "cancelled");
        return ok();
    }

    private List<Map<String, String>> bookingsOf(String customerId, String... statuses) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> b : bookings.values()) {
            if (b.get("c_id").equals(customerId) && Arrays.asList(statuses).contains(b.get("status"))) {
                out.add(b);
            }
        }
        return out;
    }

    /** total, discount, tax and grand total of a booking's bill; null while it has no lines. */
    private String[] bill(Map<String, String> b) {
        List<String[]> lines = billLines.get(b.get("service_id"));
        if (lines == null) {
            return new String[4];
        }
        double total = 0;
        for (String[] line : lines) {
            total += Double.parseDouble(line[1]);
        }
        double discount = total * Double.parseDouble(row("garage", b.get("v_id"))[8]) / 100;
        double tax = (total - discount) * TAX_RATE;
        return new String[]{money(total), money(discount), money(tax), money(total - discount + tax)};
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private String ongoing(Map<String, String> p) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> b : bookingsOf(p.get("c_id"), STAGES.subList(0, 6).toArray(new String[0]))) {
            String[] g = row("garage", b.get("v_id"));
            String[] model = row("model", b.get("model_id"));
            String[] brand = row("brand", b.get("brand_id"));
            List<Object> kv = new ArrayList<>(Arrays.asList("service_id", b.get("service_id"), "v_type", b.get("v_type"),
                    "vender_name", g[2], "vender_address", g[4], "vender_phone", g[5], "status", b.get("status"),
                    "adviser_name", g[10], "adviser_number", g[11], "mname", model == null ? null : model[3],
                    "bname", brand == null ? null : brand[3], "v_reg_no", b.get("v_reg")));
            if (b.get("status").equals("Ready")) {
                String[] bill = bill(b);
                List<String> details = new ArrayList<>();
                for (String[] line : billLines.getOrDefault(b.get("service_id"), new ArrayList<>())) {
                    details.add(json("detail_name", line[0], "detail_amount", line[1]));
                }
                kv.addAll(Arrays.asList("viewdetails", new Raw(json("total_price", bill[0], "tax", bill[2],
                        "discount", bill[1], "grand_total", bill[3], "details", details))));
            }
            out.add(json(kv.toArray()));
        }
        return list("service_list", out);
    }

    /** status "0": the ready bookings not reported yet, which are then marked reported; "1": all ready ones. */
    private String readyList(Map<String, String> p) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> b : bookingsOf(p.get("c_id"), "Ready")) {
            if (p.getOrDefault("status", "1").equals("0")) {
                if (b.get("notified").equals("yes")) {
                    continue;
                }
                b.put("notified", "yes");
            }
            String[] g = row("garage", b.get("v_id"));
            String[] bill = bill(b);
            out.add(json("booking_code", b.get("code"), "vender_name", g[2], "vender_address", g[4], "vender_phone", g[5],
                    "status", b.get("status"), "total_price", bill[0], "tax", bill[2], "grand_total", bill[3]));
        }
        return list("ready_list", out);
    }

    private String completed(Map<String, String> p) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> b : bookingsOf(p.get("c_id"), "completed")) {
            String[] g = row("garage", b.get("v_id"));
            out.add(json("service_id", b.get("service_id"), "job_id", b.get("code"), "vender_name", g[2],
                    "vender_address", g[4], "vender_phone", g[5], "amount", bill(b)[3], "date_time", b.get("date_time")));
        }
        return list("service_list", out);
    }

    // ---- the garage's side

    private String garageStage(Map<String, String> p) {
        Map<String, String> b = bookings.get(p.get("service_id"));
        if (b == null || b.get("status").equals("cancelled") || !STAGES.contains(p.get("status"))) {
            return failed();
        }
        b.put("status", p.get("status"));
        return ok();
    }

    private String garageBill(Map<String, String> p) {
        Map<String, String> b = bookings.get(p.get("service_id"));
        if (b == null || p.get("detail_name") == null || p.get("detail_amount") == null) {
            return failed();
        }
        Double.parseDouble(p.get("detail_amount")); // refuses an amount that is not a number
        billLines.computeIfAbsent(b.get("service_id"), k -> new ArrayList<>())
                .add(new String[]{p.get("detail_name"), p.get("detail_amount")});
        return ok();
    }

    // ---- JSON

    /** Already rendered JSON. */
    static final class Raw {
        final String json;

        Raw(String json) {
            this.json = json;
        }
    }

    static String ok() {
        return json("success", 100);
    }

    static String failed() {
        return json("success", 101);
    }

    /** 100 with the items under key, or 101 when there are none. */
    static String list(String key, List<String> items) {
        return items.isEmpty() ? failed() : json("success", 100, key, items);
    }

    /** An object from keys and values: strings, numbers, null, Raw, or lists of rendered JSON. */
    static String json(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append(quote((String) kv[i])).append(':').append(value(kv[i + 1]));
        }
        return sb.append('}').toString();
    }

    private static String value(Object v) {
        if (v == null || v instanceof Number) {
            return String.valueOf(v);
        }
        if (v instanceof Raw) {
            return ((Raw) v).json;
        }
        if (v instanceof Collection) {
            return "[" + String.join(",", (Collection<String>) v) + "]";
        }
        return quote(v.toString());
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
