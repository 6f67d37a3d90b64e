// Stand-in for the shop's server and for the country look-up, which can't be had here: a small
// working server on 127.0.0.1 that keeps everything in memory. See README.
//
// Every reply is JSON. Refusals carry {"message": "..."}; the token is "Bearer <token>" in the
// Authorization header. Lists take ?page=n (5 to a page) and answer {"data": [...],
// "meta": {"last_page": n, "total": count}}.
//
//   GET  /api                              -> {"countrycode"} from the server's own setting
//   GET  /public/api/settings              -> {"data": {gift_amount, share_link, price_percent, update, link_url, market}}
//   GET  /public/api/services              -> {"data": [{id, name, app, category, rate, min, max, description}]}
//   POST /public/api/send-otp              {mobile, signature, send_otp_for_old_user}
//                                          -> {"data": {"type": "is_new" | "is_old"}}; prints the code
//                                             it makes (new users, and old ones that ask for it)
//   POST /public/api/resend-otp            {mobile, signature} -> {"data": {"sent": true}}; prints the code
//   POST /public/api/login-by-otp          {otp, device_name} -> {"data": {token, type}}; "is_old" when
//                                             the user has a password
//   POST /public/api/login-by-password     {mobile, password, device_name} -> {"data": {token}}
//   POST /public/api/set-password  (auth)  {password, password_confirmation, device_name, invite_by_code}
//                                          -> {"data": {}}; an inviter's code gives the inviter gift_amount
//   GET  /public/api/user/profile  (auth)  -> {"data": {name, family, code, mobile, credit_amount}}
//   POST /public/api/user/profile/update (auth) {name, family} -> {"data": {name, family}}
//   POST /public/api/logout        (auth)  -> {"data": {}}; the token stops working
//   GET  /public/api/items         (auth)  -> the store's packages [{id, credit, price, off}]
//   POST /public/api/transaction/store (auth) {gateway, item} -> {"data": {tracking_code}}
//   POST /public/api/transaction/verify (auth) {tracking_code, token} -> {"data": {user_credit_amount}};
//                                             credits a transaction once, only when markPaid said it was
//                                             paid, else 402
//   POST /public/api/order/store   (auth, Signature) {source, name, amount, service, type (the service
//                                             id), count, link, description} -> {"data": {tracking_code,
//                                             product_id}}; 403 for a wrong signature, 422 for a count
//                                             out of range, 402 for low credit; takes the price
//   POST /public/api/order/verify  (auth)  {tracking_code, status, product_id} -> {"data": {status}}
//   GET  /public/api/orders        (auth)  -> [{name, tracking_code, service, price, product_id, status, count, link, created_at}]
//   GET  /public/api/transactions  (auth)  -> [{tracking_code, price, status, done_at, created_at}]
//   GET  /public/api/referrals     (auth)  -> [{mobile, created_at}]
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class ShopServer {
    public static final int PAGE_SIZE = 5;

    /** A refusal: its HTTP status and message. */
    static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static final class User {
        public final String mobile;
        public String password;
        public String name;
        public String family;
        public final String code;
        public long credit;
        public final List<JsonObject> orders = new ArrayList<>();
        public final List<JsonObject> transactions = new ArrayList<>();
        public final List<JsonObject> referrals = new ArrayList<>();

        User(String mobile, String code) {
            this.mobile = mobile;
            this.code = code;
        }
    }

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    public final Map<String, User> users = new HashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    /** The code last sent to each mobile that is waiting to log in. */
    public final Map<String, String> otps = new HashMap<>();
    public final Map<String, JsonObject> transactions = new HashMap<>();
    public final List<JsonObject> items = new ArrayList<>();
    public final List<JsonObject> services = new ArrayList<>();
    public final JsonObject settings = new JsonObject();
    public String country = System.getProperty("shop.country", "US");
    /** While set, every request is answered 503, as a server that is down. */
    public volatile boolean down;
    /** How many requests came in. */
    public final AtomicInteger requests = new AtomicInteger();

    public ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        settings.addProperty("gift_amount", 5000);
        settings.addProperty("share_link", "https://follownix.example/app");
        settings.addProperty("price_percent", 10);
        settings.addProperty("update", false);
        settings.addProperty("link_url", "https://follownix.example/app.apk");
        settings.addProperty("market", "google");
        int[][] plans = {{10000, 10000, 0}, {20000, 19000, 5}, {50000, 45000, 10}, {100000, 85000, 15}, {200000, 160000, 20},
                {500000, 375000, 25}, {1000000, 700000, 30}};
        for (int i = 0; i < plans.length; i++) {
            items.add(json("id", i + 1, "credit", String.valueOf(plans[i][0]), "price", String.valueOf(plans[i][1]), "off", plans[i][2]));
        }
        String[][] list = {
                {"instagram", "Instagram followers", "Instagram followers", "1650", "100", "20000"},
                {"instagram", "Instagram followers", "Instagram followers, fast", "2400", "50", "5000"},
                {"instagram", "Instagram likes", "Instagram likes", "800", "50", "10000"},
                {"instagram", "Instagram views", "Instagram views", "150", "100", "100000"},
                {"instagram", "Instagram comments", "Instagram comments", "9000", "10", "500"},
                {"telegram", "Telegram members", "Telegram channel members", "3000", "100", "10000"},
                {"telegram", "Telegram views", "Telegram post views", "200", "100", "50000"},
                {"youtube", "YouTube views", "YouTube views", "1200", "500", "100000"},
                {"youtube", "YouTube likes", "YouTube likes", "2500", "50", "5000"},
                {"twitter", "Twitter followers", "Twitter followers", "4000", "100", "10000"},
        };
        for (int i = 0; i < list.length; i++) {
            String[] s = list[i];
            services.add(json("id", String.valueOf(i + 1), "app", s[0], "category", s[1], "name", s[2], "rate", s[3],
                    "min", s[4], "max", s[5], "description", "Starts within an hour. The link must be public."));
        }
    }

    public int start() {
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** For tests only: the gateway says the payment of this transaction went through. */
    public synchronized void markPaid(String trackingCode) {
        transactions.get(trackingCode).addProperty("paid", true);
    }

    /** Makes a user with a password and a session; returns "Bearer <token>". */
    public synchronized String createUser(String mobile, String password, long credit) {
        User user = new User(mobile, randomCode(8));
        user.password = password;
        user.credit = credit;
        users.put(mobile, user);
        return "Bearer " + newToken(user);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject reply;
        requests.incrementAndGet();
        try {
            if (down) {
                throw new Refusal(503, "unavailable");
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            synchronized (this) {
                reply = route(exchange, request);
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            reply = json("message", refusal.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            reply = json("message", "bad request: " + e);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(HttpExchange exchange, JsonObject in) {
        String path = exchange.getRequestURI().getPath();
        switch (path) {
            case "/api":
                return json("countrycode", country);
            case "/public/api/settings":
                return data(settings);
            case "/public/api/services":
                return data(array(services));
            case "/public/api/send-otp":
                return sendOtp(text(in, "mobile"), in.has("send_otp_for_old_user") && in.get("send_otp_for_old_user").getAsBoolean());
            case "/public/api/resend-otp": {
                String mobile = text(in, "mobile");
                if (!otps.containsKey(mobile)) {
                    throw new Refusal(422, "no code was asked for this number");
                }
                sendCode(mobile);
                return data(json("sent", true));
            }
            case "/public/api/login-by-otp":
                return loginByOtp(text(in, "otp"));
            case "/public/api/login-by-password": {
                User user = users.get(text(in, "mobile"));
                if (user == null || user.password == null || !user.password.equals(text(in, "password"))) {
                    throw new Refusal(401, "wrong mobile or password");
                }
                return data(json("token", newToken(user)));
            }
            default:
                return authorized(exchange, path, in, user(exchange));
        }
    }

    private JsonObject authorized(HttpExchange exchange, String path, JsonObject in, User user) {
        switch (path) {
            case "/public/api/set-password": {
                String password = text(in, "password");
                if (password.length() < 8 || !password.equals(text(in, "password_confirmation"))) {
                    throw new Refusal(422, "the passwords must match and have 8 characters");
                }
                user.password = password;
                String invite = in.has("invite_by_code") ? in.get("invite_by_code").getAsString() : "";
                for (User inviter : users.values()) {
                    if (inviter != user && inviter.code.equals(invite)) {
                        inviter.referrals.add(json("mobile", user.mobile, "created_at", now()));
                        inviter.credit += settings.get("gift_amount").getAsLong();
                    }
                }
                return data(new JsonObject());
            }
            case "/public/api/user/profile":
                return data(json("name", user.name, "family", user.family, "code", user.code, "mobile", user.mobile,
                        "credit_amount", String.valueOf(user.credit)));
            case "/public/api/user/profile/update":
                user.name = text(in, "name");
                user.family = text(in, "family");
                return data(json("name", user.name, "family", user.family));
            case "/public/api/logout":
                tokens.remove(token(exchange));
                return data(new JsonObject());
            case "/public/api/items":
                return page(items, exchange);
            case "/public/api/orders":
                return page(user.orders, exchange);
            case "/public/api/transactions":
                return page(user.transactions, exchange);
            case "/public/api/referrals":
                return page(user.referrals, exchange);
            case "/public/api/transaction/store":
                return storeTransaction(user, in);
            case "/public/api/transaction/verify":
                return verifyTransaction(user, text(in, "tracking_code"));
            case "/public/api/order/store":
                return storeOrder(user, in, exchange.getRequestHeaders().getFirst("Signature"), token(exchange));
            case "/public/api/order/verify": {
                JsonObject order = find(user.orders, text(in, "tracking_code"));
                order.addProperty("status", text(in, "status"));
                return data(json("status", text(in, "status")));
            }
            default:
                throw new Refusal(404, "no such path: " + path);
        }
    }

    private JsonObject sendOtp(String mobile, boolean oldUserAsks) {
        if (!mobile.matches("09\\d{9}")) {
            throw new Refusal(422, "invalid mobile number");
        }
        User user = users.get(mobile);
        boolean old = user != null && user.password != null;
        if (!old || oldUserAsks) {
            sendCode(mobile);
        }
        return data(json("type", old ? "is_old" : "is_new"));
    }

    /** No SMS can go out from here, so the code is printed. */
    private void sendCode(String mobile) {
        String code;
        do {
            code = String.valueOf(10000 + random.nextInt(90000));
        } while (otps.containsValue(code));
        otps.put(mobile, code);
        System.out.println("ShopServer: OTP for " + mobile + " is " + code);
    }

    private JsonObject loginByOtp(String otp) {
        for (Map.Entry<String, String> entry : otps.entrySet()) {
            if (entry.getValue().equals(otp)) {
                String mobile = entry.getKey();
                otps.remove(mobile);
                User user = users.computeIfAbsent(mobile, m -> new User(m, randomCode(8)));
                return data(json("token", newToken(user), "type", user.password != null ? "is_old" : "is_new"));
            }
        }
        throw new Refusal(422, "wrong code");
    }

    private JsonObject storeTransaction(User user, JsonObject in) {
        int itemId = in.get("item").getAsInt();
        JsonObject item = items.stream().filter(i -> i.get("id").getAsInt() == itemId).findFirst()
                .orElseThrow(() -> new Refusal(404, "no such package"));
        String code = "T" + randomCode(9);
        JsonObject transaction = json("tracking_code", code, "price", item.get("price").getAsString(), "status", "PENDING",
                "done_at", null, "created_at", now());
        transaction.addProperty("credit", item.get("credit").getAsLong());
        transaction.addProperty("gateway", text(in, "gateway"));
        transactions.put(code, transaction);
        user.transactions.add(0, transaction);
        return data(json("tracking_code", code));
    }

    private JsonObject verifyTransaction(User user, String code) {
        JsonObject transaction = find(user.transactions, code);
        if ("PENDING".equals(transaction.get("status").getAsString())) {
            if (!transaction.has("paid")) {
                throw new Refusal(402, "the gateway has not confirmed this payment");
            }
            transaction.addProperty("status", "DONE");
            transaction.addProperty("done_at", now());
            user.credit += transaction.get("credit").getAsLong();
        }
        return data(json("user_credit_amount", String.valueOf(user.credit)));
    }

    /**
     * The signature is the SHA-256, in hex, of the token's first 10 characters after "Bearer ",
     * the JSON body as the app wrote it, and the token's last 10 characters.
     */
    private JsonObject storeOrder(User user, JsonObject in, String signature, String token) {
        String key = token.substring(7);
        if (!sha256(key.substring(0, 10) + in + key.substring(key.length() - 10)).equals(signature)) {
            throw new Refusal(403, "the request signature does not match");
        }
        JsonObject service = services.stream().filter(s -> s.get("id").getAsString().equals(text(in, "type"))).findFirst()
                .orElseThrow(() -> new Refusal(404, "no such service"));
        int count = Integer.parseInt(text(in, "count"));
        if (count < service.get("min").getAsInt() || count > service.get("max").getAsInt()) {
            throw new Refusal(422, "the count is out of range");
        }
        if (text(in, "link").isEmpty()) {
            throw new Refusal(422, "the link is empty");
        }
        // The price of 1000 with the shop's markup, as the app shows it.
        int rate = (int) Double.parseDouble(service.get("rate").getAsString());
        int perThousand = rate + rate * settings.get("price_percent").getAsInt() / 100;
        long price = (long) (count * (perThousand / 1000.0));
        if (price > user.credit) {
            throw new Refusal(402, "low credit");
        }
        user.credit -= price;
        String code = "O" + randomCode(9);
        String productId = String.valueOf(100000 + random.nextInt(900000));
        user.orders.add(0, json("name", service.get("name").getAsString(), "tracking_code", code, "service",
                service.get("app").getAsString(), "price", String.valueOf(price), "product_id", productId, "status", "PENDING",
                "count", String.valueOf(count), "link", text(in, "link"), "created_at", now()));
        return data(json("tracking_code", code, "product_id", productId));
    }

    private JsonObject page(List<JsonObject> list, HttpExchange exchange) {
        String query = exchange.getRequestURI().getQuery();
        int page = query != null && query.startsWith("page=") ? Integer.parseInt(query.substring(5)) : 1;
        int lastPage = Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        JsonObject reply = data(array(list.subList(from, Math.min(list.size(), from + PAGE_SIZE))));
        reply.add("meta", json("last_page", lastPage, "total", list.size()));
        return reply;
    }

    private User user(HttpExchange exchange) {
        String mobile = tokens.get(token(exchange));
        if (mobile == null) {
            throw new Refusal(401, "unauthenticated");
        }
        return users.get(mobile);
    }

    private static String token(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header == null ? "" : header;
    }

    private String newToken(User user) {
        String token = randomCode(40);
        tokens.put("Bearer " + token, user.mobile);
        return token;
    }

    private static JsonObject find(List<JsonObject> list, String code) {
        return list.stream().filter(o -> o.get("tracking_code").getAsString().equals(code)).findFirst()
                .orElseThrow(() -> new Refusal(404, "no such tracking code"));
    }

    private String randomCode(int length) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        }
        return code.toString();
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject in, String key) {
        JsonElement value = in.get(key);
        if (value == null || value.isJsonNull()) {
            throw new Refusal(422, key + " is required");
        }
        return value.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static JsonObject data(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    /** An object of key, value pairs; values are strings, numbers, booleans or null. */
    private static JsonObject json(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof Number) {
                object.addProperty((String) pairs[i], (Number) value);
            } else if (value instanceof Boolean) {
                object.addProperty((String) pairs[i], (Boolean) value);
            } else {
                object.addProperty((String) pairs[i], (String) value);
            }
        }
        return object;
    }

    /** Starts the server on the given port (default 8080) until the process ends. */
    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ShopServer: listening on http://127.0.0.1:" + server.start() + "/");
    }
}
