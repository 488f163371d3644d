/*
 * Stand-in for the shop's server: the API host behind ApiClient (every ApiService endpoint) and the
 * three upload hosts (/registerUser, /uploadFile, /uploadProfileImage), plus the image files its data
 * names and the APK of the update. It keeps its state in memory, seeded from shop-data.json.
 * The bank/billing behind an order's bankLink is a stand-in too: it answers unpaid, and an order
 * counts as paid only after a test's own call to markPaid.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves every request through one loopback HttpServer context and the synchronized handle, so
 * requests run one at a time over shared in-memory maps. Handle routes generated PNGs, stored
 * uploads, byte-range files and the bank page by path first, then multipart bodies to multipart
 * and other JSON bodies to api. A token from /login stays in pending until /verifyMobile gets the
 * matching code, then moves to sessions and opens the token-gated endpoints; without it they
 * return a JSON failure, and unknown paths get 404. Addresses, documents and uploads share one id
 * counter, while orders count from 1001.
 */
public final class ShopServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int PAGE_SIZE = 10;
    private static final String NO_TOKEN = "نشست شما معتبر نیست، دوباره وارد شوید";

    private final HttpServer http;
    private final JsonObject data;
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();      // mobile -> last SMS code
    private final Map<String, String> pending = new HashMap<>();    // login token -> mobile
    private final Map<String, String> sessions = new HashMap<>();   // verified token -> mobile
    private final Map<String, User> users = new HashMap<>();        // mobile -> user
    private final Map<Integer, JsonArray> comments = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private int nextId = 1;
    private int nextOrderId = 1001;

    private static final class User {
        final JsonObject profile = new JsonObject();
        final Set<Integer> favourites = new LinkedHashSet<>();
        final List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> documents = new ArrayList<>();
        String fcmToken;
    }

    private static final class Order {
        int id;
        String trackingCode, mobile, date;
        long total;
        int count;
        boolean paid;
        final JsonArray lines = new JsonArray();
    }

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Path file = Paths.get(System.getProperty("stub.data", "stubs/server/shop-data.json"));
        String text;
        try (InputStream in = Files.exists(file) ? Files.newInputStream(file) : ShopServer.class.getResourceAsStream("/shop-data.json")) {
            if (in == null) throw new IOException("no seed data at " + file.toAbsolutePath() + " (set -Dstub.data)");
            text = new String(readAll(in), StandardCharsets.UTF_8);
        }
        data = JsonParser.parseString(text.replace("{base}", baseUrl())).getAsJsonObject();
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        http.start();
    }

    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the shop server stand-in", e);
        }
    }

    public static void main(String[] args) {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop server stand-in at " + server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The billing stand-in never marks an order paid by itself; only this call does. */
    public synchronized void markPaid(String orderIdOrTrackingCode) {
        for (Order o : orders) {
            if (String.valueOf(o.id).equals(orderIdOrTrackingCode) || o.trackingCode.equals(orderIdOrTrackingCode)) {
                o.paid = true;
                return;
            }
        }
        throw new IllegalArgumentException("no order " + orderIdOrTrackingCode);
    }

    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** The FCM token the user's last /setFCMToken sent, or null. */
    public synchronized String fcmToken(String mobile) {
        User user = users.get(mobile);
        return user == null ? null : user.fcmToken;
    }

    // ---------------------------------------------------------------- dispatch

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        System.out.println(ex.getRequestMethod() + " " + path);
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith("/images/")) {
            send(ex, 200, "image/png", image(path.substring(8)));
            return;
        }
        if (path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
            send(ex, 200, "image/jpeg", uploads.get(path.substring(9)));
            return;
        }
        if (path.startsWith("/files/")) {
            String name = path.substring(7);
            byte[] bytes = file(name);
            // a single "bytes=from-[to]" range is answered as a file server does (download clients probe with it)
            Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
            int code = 200;
            if (range.matches() && Integer.parseInt(range.group(1)) < bytes.length) {
                int from = Integer.parseInt(range.group(1));
                int to = range.group(2).isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(range.group(2)), bytes.length - 1);
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
                bytes = Arrays.copyOfRange(bytes, from, to + 1);
                code = 206;
            }
            send(ex, code, name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream", bytes);
            return;
        }
        if (path.equals("/bank")) {
            String html = "<html><body><p>درگاه پرداخت آزمایشی: پرداخت انجام نشد</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Map<String, String> fields = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseMultipart(type, body, fields, files);
            String headerToken = ex.getRequestHeaders().getFirst("token");
            if (headerToken != null && !fields.containsKey("token")) fields.put("token", headerToken);
            JsonElement res = multipart(path, fields, files);
            if (res == null) send(ex, 404, "text/plain", new byte[0]);
            else sendJson(ex, res);
            return;
        }
        JsonObject req = body.length == 0 ? new JsonObject()
                : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonElement res = api(path, req);
        if (res == null) send(ex, 404, "text/plain", new byte[0]);
        else sendJson(ex, res);
    }

    private JsonElement api(String path, JsonObject req) {
        switch (path) {
            case "/getConfig": {
                JsonObject res = data.getAsJsonObject("config").deepCopy();
                res.addProperty("isSuccessful", true);
                return res;
            }
            case "/checkUpdate": return checkUpdate(req);
            case "/login": return login(req);
            case "/verifyMobile": return verifyMobile(req);
            case "/getHomeData": return homeData();
            case "/getStates": {
                JsonArray res = new JsonArray();
                for (JsonElement st : data.getAsJsonArray("states")) res.add(pick(st.getAsJsonObject(), "id", "name", "imagePath"));
                return res;
            }
            case "/getCities": {
                JsonObject state = byId(data.getAsJsonArray("states"), str(req, "stateId"));
                JsonArray res = new JsonArray();
                if (state != null) for (JsonElement c : state.getAsJsonArray("cities")) res.add(pick(c.getAsJsonObject(), "id", "name"));
                return res;
            }
            case "/getCategories": {
                JsonObject res = ok();
                res.add("categoryList", data.getAsJsonArray("categories").deepCopy());
                return res;
            }
            case "/getProductByCategoryId": {
                JsonObject category = byId(data.getAsJsonArray("categories"), str(req, "categoryId"));
                if (category == null) return fail("دسته بندی یافت نشد");
                JsonArray content = new JsonArray();
                for (JsonElement p : data.getAsJsonArray("products")) {
                    if (p.getAsJsonObject().get("categoryId").getAsInt() == category.get("id").getAsInt()) content.add(content(p.getAsJsonObject()));
                }
                JsonObject res = ok();
                res.addProperty("title", category.get("name").getAsString());
                res.add("content", content);
                return res;
            }
            case "/getProductDetail": return productDetail(req);
            case "/getProductComment": return productComments(req);
            default: break;
        }
        // every endpoint below needs a verified token
        if (!Arrays.asList("/logout", "/setFCMToken", "/sendProductComment", "/toggleFavourite", "/getMyFavourite",
                "/getMyAddress", "/updateAddress", "/getDocuments", "/deleteDocument", "/getProfile", "/getNotifications",
                "/registerOrder", "/getOrderStatus", "/getMyOrders", "/GetOrderDetail").contains(path)) {
            return null;
        }
        String token = str(req, "token");
        String mobile = token == null ? null : sessions.get(token);
        if (mobile == null) return fail(NO_TOKEN);
        User user = users.get(mobile);
        switch (path) {
            case "/logout":
                sessions.remove(token);
                return ok();
            case "/setFCMToken":
                user.fcmToken = str(req, "fcmToken");
                return ok();
            case "/sendProductComment": return sendComment(req, user);
            case "/toggleFavourite": {
                JsonObject product = product(str(req, "productId"));
                if (product == null) return fail("کالا یافت نشد");
                int id = product.get("id").getAsInt();
                boolean liked = user.favourites.add(id);
                if (!liked) user.favourites.remove(id);
                JsonObject res = ok();
                res.addProperty("liked", liked);
                res.addProperty("message", liked ? "به علاقه مندی ها اضافه شد" : "از علاقه مندی ها حذف شد");
                return res;
            }
            case "/getMyFavourite": {
                JsonArray content = new JsonArray();
                for (int id : user.favourites) content.add(content(product(String.valueOf(id))));
                JsonObject res = ok();
                res.add("content", content);
                return res;
            }
            case "/getMyAddress": {
                JsonObject res = ok();
                res.add("addresslist", GSON.toJsonTree(user.addresses));
                return res;
            }
            case "/updateAddress": return updateAddress(req, user, token);
            case "/getDocuments": {
                JsonObject res = ok();
                res.add("documentList", GSON.toJsonTree(user.documents));
                return res;
            }
            case "/deleteDocument": {
                String id = str(req, "documentId");
                if (!user.documents.removeIf(d -> d.get("id").getAsString().equals(id))) return fail("مدرک یافت نشد");
                return ok();
            }
            case "/getProfile": {
                JsonObject res = ok();
                res.add("profile", user.profile.deepCopy());
                return res;
            }
            case "/getNotifications": {
                JsonObject res = ok();
                res.add("notificationList", data.getAsJsonArray("notifications").deepCopy());
                return res;
            }
            case "/registerOrder": return registerOrder(req, user, mobile);
            default: break;
        }
        if (path.equals("/getMyOrders")) {
            JsonArray list = new JsonArray();
            for (Order o : orders) {
                if (!o.mobile.equals(mobile)) continue;
                JsonObject row = new JsonObject();
                row.addProperty("id", o.id);
                row.addProperty("trackingCode", o.trackingCode);
                row.addProperty("registrationDate", o.date);
                row.addProperty("count", o.count);
                row.addProperty("status", o.paid ? "پرداخت شده" : "در انتظار پرداخت");
                row.addProperty("totalPrice", o.total);
                list.add(row);
            }
            JsonObject res = ok();
            res.add("orderList", list);
            return res;
        }
        Order order = null;
        for (Order o : orders) if (o.mobile.equals(mobile) && String.valueOf(o.id).equals(str(req, "orderId"))) order = o;
        if (order == null) return fail("سفارش یافت نشد");
        if (path.equals("/getOrderStatus")) {
            JsonObject res = new JsonObject();
            res.addProperty("isSuccessful", order.paid);
            res.addProperty("message", order.paid ? "سفارش پرداخت شده است" : "سفارش پرداخت نشده است");
            return res;
        }
        JsonObject res = ok();   // /GetOrderDetail
        res.add("content", order.lines.deepCopy());
        return res;
    }

    // ---------------------------------------------------------------- endpoints

    private JsonObject checkUpdate(JsonObject req) {
        String latest = System.getProperty("stub.latestVersion");
        boolean updated = false;
        try {
            updated = latest != null && Long.parseLong(latest.trim()) > Long.parseLong(str(req, "currentVersion").trim());
        } catch (RuntimeException e) {
            // no or unreadable version: no update
        }
        JsonObject res = new JsonObject();
        res.addProperty("isUpdated", updated);
        res.addProperty("isForce", false);
        res.add("downloadLinks", updated ? data.getAsJsonObject("update").getAsJsonArray("downloadLinks").deepCopy() : new JsonArray());
        return res;
    }

    private JsonObject login(JsonObject req) {
        String mobile = str(req, "mobile");
        if (mobile == null || mobile.trim().isEmpty()) return fail("شماره موبایل وارد نشده است");
        mobile = mobile.trim();
        String code = String.valueOf(10000 + random.nextInt(90000));
        String token = UUID.randomUUID().toString();
        codes.put(mobile, code);
        pending.put(token, mobile);
        System.out.println("SMS code for " + mobile + ": " + code);
        JsonObject res = ok();
        res.addProperty("token", token);
        res.addProperty("message", "کد تایید ارسال شد");
        return res;
    }

    private JsonObject verifyMobile(JsonObject req) {
        String token = str(req, "token");
        String mobile = token == null ? null : pending.get(token);
        if (mobile == null) return fail(NO_TOKEN);
        String code = str(req, "activationCode");
        if (code == null || !code.trim().equals(codes.get(mobile))) return fail("کد وارد شده صحیح نیست");
        pending.remove(token);
        sessions.put(token, mobile);
        User user = users.computeIfAbsent(mobile, m -> new User());
        // a user who logs in without registering gets a gender, as a registered one has
        if (!user.profile.has("gender")) user.profile.addProperty("gender", 1);
        user.profile.addProperty("mobile", mobile);
        user.profile.addProperty("token", token);
        JsonObject res = ok();
        res.addProperty("token", token);
        res.add("profile", user.profile.deepCopy());
        return res;
    }

    private JsonObject homeData() {
        JsonArray sections = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("home")) {
            JsonObject section = e.getAsJsonObject().deepCopy();
            if (section.has("products")) {
                JsonArray content = new JsonArray();
                for (JsonElement id : section.remove("products").getAsJsonArray()) content.add(content(product(id.getAsString())));
                section.add("content", content);
            }
            sections.add(section);
        }
        JsonObject res = ok();
        res.add("data", sections);
        return res;
    }

    private JsonObject productDetail(JsonObject req) {
        JsonObject p = product(str(req, "productId"));
        if (p == null) return fail("کالا یافت نشد");
        JsonObject d = pick(p, "title", "subTitle", "summary", "description", "price", "orginalPrice", "discountPercentage",
                "available", "buyable", "selectable", "isSelectableAll", "maxOrderCount", "defaultOrderCount", "notes");
        d.addProperty("id", p.get("id").getAsInt());
        d.addProperty("category", byId(data.getAsJsonArray("categories"), p.get("categoryId").getAsString()).get("name").getAsString());
        String token = str(req, "token");
        User user = token == null || !sessions.containsKey(token) ? null : users.get(sessions.get(token));
        d.addProperty("liked", user != null && user.favourites.contains(p.get("id").getAsInt()));
        d.add("imageList", p.get("images").deepCopy());
        d.add("featureList", p.get("features").deepCopy());
        JsonArray similar = new JsonArray();
        for (JsonElement id : p.getAsJsonArray("similar")) similar.add(content(product(id.getAsString())));
        d.add("similarProducts", similar);
        d.addProperty("shareLink", baseUrl() + "files/product-" + p.get("id").getAsInt() + ".html");
        JsonObject res = ok();
        res.add("productDetail", d);
        return res;
    }

    private JsonObject productComments(JsonObject req) {
        JsonObject p = product(str(req, "productId"));
        if (p == null) return fail("کالا یافت نشد");
        JsonArray all = comments.getOrDefault(p.get("id").getAsInt(), new JsonArray());
        int page = 0;
        try {
            page = Math.max(0, Integer.parseInt(str(req, "pageNumber")));
        } catch (RuntimeException e) {
            // no page number: first page (pages count from 0)
        }
        JsonArray rows = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(all.size(), (page + 1) * PAGE_SIZE); i++) rows.add(all.get(i).deepCopy());
        JsonObject res = ok();
        if (rows.size() > 0) res.add("comments", rows);
        res.addProperty("totalPageCount", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return res;
    }

    private JsonObject sendComment(JsonObject req, User user) {
        JsonObject p = product(str(req, "productId"));
        if (p == null) return fail("کالا یافت نشد");
        String text = str(req, "comment");
        if (text == null || text.trim().isEmpty()) return fail("متن نظر خالی است");
        String name = (str(user.profile, "firstname") == null ? "" : str(user.profile, "firstname")) + " "
                + (str(user.profile, "lastname") == null ? "" : str(user.profile, "lastname"));
        JsonObject c = new JsonObject();
        c.addProperty("name", name.trim().isEmpty() ? str(user.profile, "mobile") : name.trim());
        c.addProperty("content", text.trim());
        comments.computeIfAbsent(p.get("id").getAsInt(), k -> new JsonArray()).add(c);
        JsonObject res = ok();
        res.addProperty("message", "نظر شما ثبت شد");
        return res;
    }

    private JsonObject updateAddress(JsonObject req, User user, String token) {
        JsonObject a = req.has("address") && req.get("address").isJsonObject() ? req.getAsJsonObject("address") : new JsonObject();
        String cityId = str(a, "cityId", "city_id");
        JsonObject city = null, state = null;
        for (JsonElement st : data.getAsJsonArray("states")) {
            JsonObject c = byId(st.getAsJsonObject().getAsJsonArray("cities"), cityId);
            if (c != null) {
                city = c;
                state = st.getAsJsonObject();
            }
        }
        if (city == null) return fail("شهر انتخاب نشده است");
        String id = str(a, "id");
        JsonObject row = null;
        if (id == null || id.equals("0")) {
            row = new JsonObject();
            row.addProperty("id", nextId++);
            user.addresses.add(row);
        } else {
            for (JsonObject r : user.addresses) if (r.get("id").getAsString().equals(id)) row = r;
            if (row == null) return fail("آدرس یافت نشد");
        }
        String name = ((str(user.profile, "firstname") == null ? "" : str(user.profile, "firstname")) + " "
                + (str(user.profile, "lastname") == null ? "" : str(user.profile, "lastname"))).trim();
        row.addProperty("cityId", city.get("id").getAsInt());
        row.addProperty("cityName", city.get("name").getAsString());
        row.addProperty("statedId", state.get("id").getAsInt());
        row.addProperty("stateName", state.get("name").getAsString());
        row.addProperty("deliveryPrice", state.get("deliveryPrice").getAsInt());
        row.addProperty("fullAddress", str(a, "fullAddress", "full_address"));
        row.addProperty("postalCode", str(a, "postalCode", "postal_code"));
        row.addProperty("receiverName", name);
        row.addProperty("phoneNumber", str(user.profile, "mobile"));
        row.addProperty("token", token);
        return ok();
    }

    private JsonObject registerOrder(JsonObject req, User user, String mobile) {
        String addressId = str(req, "addressId", "address_id");
        JsonObject address = null;
        for (JsonObject r : user.addresses) if (r.get("id").getAsString().equals(addressId)) address = r;
        if (address == null) return fail("آدرس نامعتبر است");
        JsonArray products = req.has("products") && req.get("products").isJsonArray() ? req.getAsJsonArray("products") : new JsonArray();
        if (products.size() == 0) return fail("سبد خرید خالی است");
        Order order = new Order();
        for (JsonElement e : products) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = product(str(line, "productId", "product_id", "id"));
            int count = line.has("count") ? line.get("count").getAsInt() : 0;
            if (p == null || count < 1) return fail("کالای سفارش نامعتبر است");
            if (!p.get("available").getAsBoolean() || !p.get("buyable").getAsBoolean()) {
                return fail("کالای " + p.get("title").getAsString() + " قابل خرید نیست");
            }
            JsonObject c = content(p);
            c.addProperty("count", count);
            order.lines.add(c);
            order.count += count;
            order.total += p.get("price").getAsLong() * count;
        }
        order.total += address.get("deliveryPrice").getAsLong();
        order.id = nextOrderId++;
        order.trackingCode = String.valueOf(100000 + random.nextInt(900000));
        order.mobile = mobile;
        order.date = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
        orders.add(order);
        JsonObject res = ok();
        res.addProperty("orderId", order.id);
        res.addProperty("trackingCode", order.trackingCode);
        res.addProperty("totalPrice", order.total);
        res.addProperty("bankLink", baseUrl() + "bank?orderId=" + order.id);
        return res;
    }

    private JsonObject multipart(String path, Map<String, String> f, Map<String, byte[]> files) {
        if (path.equals("/registerUser")) {
            String mobile = f.get("mobile") == null ? "" : f.get("mobile").trim();
            if (mobile.isEmpty()) return fail("شماره موبایل وارد نشده است");
            if (users.containsKey(mobile)) return fail("این شماره قبلا ثبت نام شده است");
            if (!files.containsKey("image") || !files.containsKey("image2") || !files.containsKey("image3")) return fail("تصویر مدارک ارسال نشده است");
            User user = new User();
            for (String key : new String[]{"firstname", "lastname", "phonenumber", "email", "nationalCode", "nezamPezeshkiCode"}) {
                user.profile.addProperty(key, f.get(key));
            }
            user.profile.addProperty("mobile", mobile);
            try {
                user.profile.addProperty("gender", Integer.parseInt(f.get("gender")));
            } catch (RuntimeException e) {
                // gender not given
            }
            user.documents.add(document(files.get("image"), 1));
            user.documents.add(document(files.get("image2"), 3));
            user.documents.add(document(files.get("image3"), 5));
            users.put(mobile, user);
            JsonObject res = ok();
            res.addProperty("message", data.getAsJsonObject("config").get("registerMessage").getAsString());
            return res;
        }
        if (!path.equals("/uploadFile") && !path.equals("/uploadProfileImage")) return null;
        String mobile = f.get("token") == null ? null : sessions.get(f.get("token"));
        if (mobile == null) return fail(NO_TOKEN);
        User user = users.get(mobile);
        byte[] bytes = files.get(path.equals("/uploadFile") ? "file" : "image");
        if (bytes == null) return fail("فایلی ارسال نشده است");
        JsonObject res = ok();
        if (path.equals("/uploadFile")) {
            int fileType;
            try {
                fileType = Integer.parseInt(f.get("fileType"));
            } catch (RuntimeException e) {
                fileType = 5;
            }
            JsonObject doc = document(bytes, fileType);
            user.documents.add(doc);
            res.addProperty("imagePath", doc.get("imagePath").getAsString());
            res.addProperty("message", "مدرک ارسال شد");
        } else {
            String url = store(bytes);
            user.profile.addProperty("imagePath", url);
            res.addProperty("imagePath", url);
            res.addProperty("message", "تصویر پروفایل ذخیره شد");
        }
        return res;
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject document(byte[] bytes, int fileType) {
        JsonArray names = data.getAsJsonArray("fileTypes");
        JsonObject doc = new JsonObject();
        doc.addProperty("id", nextId++);
        doc.addProperty("title", fileType >= 0 && fileType < names.size() ? names.get(fileType).getAsString() : "");
        doc.addProperty("imagePath", store(bytes));
        doc.addProperty("fileType", fileType);
        doc.addProperty("status", 1);
        return doc;
    }

    private String store(byte[] bytes) {
        String name = (nextId++) + ".jpg";
        uploads.put(name, bytes);
        return baseUrl() + "uploads/" + name;
    }

    private JsonObject product(String id) {
        return byId(data.getAsJsonArray("products"), id);
    }

    /** The Content fields of a product, as the lists (home, category, favourites, similar, order lines) carry them. */
    private static JsonObject content(JsonObject p) {
        JsonObject c = pick(p, "id", "title", "subTitle", "price", "orginalPrice", "discountPercentage", "available",
                "buyable", "selectable", "maxOrderCount", "defaultOrderCount");
        c.addProperty("stringId", p.get("id").getAsString());
        c.add("imagePath", p.getAsJsonArray("images").get(0));
        return c;
    }

    private static JsonObject byId(JsonArray list, String id) {
        if (id == null) return null;
        for (JsonElement e : list) if (e.getAsJsonObject().get("id").getAsString().equals(id.trim())) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k).deepCopy());
        return o;
    }

    /** The first of the keys that is present and not null, as text. */
    private static String str(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k) && !o.get(k).isJsonNull()) return o.get(k).getAsString();
        return null;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("isSuccessful", true);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("isSuccessful", false);
        o.addProperty("message", message);
        return o;
    }

    /** A solid-colour PNG; the colour follows the name. */
    private byte[] image(String name) throws IOException {
        byte[] cached = images.get(name);
        if (cached != null) return cached;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, java.awt.Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.5f, 0.9f));
        img.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        images.put(name, out.toByteArray());
        return out.toByteArray();
    }

    /** The update APK is a small zip; any other named file is a few bytes of text. */
    private static byte[] file(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (name.endsWith(".apk")) {
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write("stand-in update".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        }
        return ("stand-in file " + name).getBytes(StandardCharsets.UTF_8);
    }

    private static void parseMultipart(String contentType, byte[] body, Map<String, String> fields, Map<String, byte[]> files) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) files.put(name.group(1), bytes);
            else fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, JsonElement json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
