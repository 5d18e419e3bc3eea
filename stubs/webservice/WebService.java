// Stand-in for the shop's web service. One small HTTP server answers both back ends the app calls:
// the old PHP controllers (services/api/Api, https://webservice.example/app/...) and the REST one
// (services/api/RestClient, https://newmkt.example/api/...). It works on in-memory state seeded from
// seed.json (customers are created by sign-up). The app reaches it as its HTTP and HTTPS proxy
// (useAsProxy): an https URL's tunnel ends here, in TLS with the certificate of webservice.p12 (for
// webservice.example and newmkt.example; a run trusts it as its trust store), and every request is
// dispatched on its path, whatever the host.
package webservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class WebService implements HttpHandler {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Customer fields that only the app keeps (its last choices); echoed back from what it sends. */
    private static final String[] LOCAL_KEYS = {"currentSelectedAddressForDelivery",
            "currentSelectedEstablishmentForTakeaway", "wasLastTypeSelectedTakeaway", "birthdateFormatted"};
    /** A 1x1 PNG, the answer to every image URL of the seed. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    private final HttpServer server;
    /** The port the app is given: plain HTTP requests and CONNECT tunnels, relayed to server. */
    private final ServerSocket front;
    private final SSLContext tls;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    // State, rebuilt from seed.json by reset().
    private JsonObject seed;
    private final Map<Integer, JsonObject> products = new HashMap<>();
    private final List<JsonObject> customers = new ArrayList<>();
    private final Map<Integer, JsonObject> carts = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> pushTokens = new ArrayList<>();
    private final List<String> passwordResets = new ArrayList<>();
    private final Set<String> usedCodes = new HashSet<>();
    private int minVersionCode, nextId;

    private WebService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.setExecutor(pool);
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        tls = tls();
        reset();
        server.start();
        pool.execute(this::accept);
    }

    private static SSLContext tls() throws IOException {
        char[] password = "webservice".toCharArray();
        try (InputStream in = Files.newInputStream(Paths.get("stubs/webservice/webservice.p12"))) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void accept() {
        while (true) {
            try {
                Socket client = front.accept();
                pool.execute(() -> relay(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * One connection to the front. A CONNECT is answered and its TLS ended here; a plain request
     * for an image goes on as it came. Either way the bytes are relayed to the HTTP server and back.
     */
    private void relay(Socket client) {
        try (Socket in = client; Socket out = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream from = in.getInputStream();
            String first = line(from);
            Socket back = in;
            if (first.startsWith("CONNECT ")) {
                while (!line(from).isEmpty()) { }
                in.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(in, null, in.getPort(), false);
                secure.setUseClientMode(false);
                back = secure;
                from = secure.getInputStream();
            } else if (!first.contains("/images/")) {
                // the web service answers over TLS only; plain HTTP serves the images
                in.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            } else {
                out.getOutputStream().write((first + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
            Socket answerTo = back;
            pool.execute(() -> {
                try {
                    copy(out.getInputStream(), answerTo.getOutputStream());
                    answerTo.close();
                } catch (IOException e) {
                    // the other side is closed
                }
            });
            copy(from, out.getOutputStream());
        } catch (IOException e) {
            // the other side is closed
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) throw new IOException("closed");
            if (b != '\r') buf.write(b);
        }
        return buf.toString("ISO-8859-1");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
            out.flush();
        }
    }

    /** Starts it on a free loopback port. */
    public static WebService start() {
        try {
            return new WebService(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        WebService ws = new WebService(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(ws.port());
    }

    public int port() {
        return front.getLocalPort();
    }

    /** Routes this JVM's HTTP and HTTPS traffic (OkHttp, HttpURLConnection) through this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port()));
        System.clearProperty("http.nonProxyHosts");
    }

    /** Forgets everything it was given and reloads seed.json (or the file in -Dwebservice.seed). */
    public synchronized void reset() {
        try {
            String file = System.getProperty("webservice.seed", "stubs/webservice/seed.json");
            seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not readable", e);
        }
        products.clear();
        indexCatalogue(a(seed, "categories"));
        customers.clear();
        carts.clear();
        orders.clear();
        pushTokens.clear();
        passwordResets.clear();
        usedCodes.clear();
        minVersionCode = i(seed, "min_version_code");
        nextId = 1;
    }

    // What it was given, for a run to read.
    public synchronized List<JsonObject> orders() { return new ArrayList<>(orders); }
    public synchronized List<JsonObject> pushTokens() { return new ArrayList<>(pushTokens); }
    public synchronized List<String> passwordResets() { return new ArrayList<>(passwordResets); }
    public synchronized List<JsonObject> customers() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : customers) out.add(view(c, null));
        return out;
    }
    /** Old clients (versionCodeAndroid below it) get HTTP 407 from LoadController. */
    public synchronized void setMinVersionCode(int code) { minVersionCode = code; }

    // ---------------------------------------------------------------------------------- dispatch

    /** A refusal: its HTTP status and the message the app shows. */
    private static final class Fail extends RuntimeException {
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    /** One request: query and form parts (multipart or urlencoded) in p, a JSON body in json. */
    private static final class Req {
        String method, path;
        final Map<String, String> p = new HashMap<>();
        JsonObject json = new JsonObject();
        HttpExchange ex;

        String v(String key) {
            if (p.containsKey(key)) return p.get(key);
            JsonElement e = json.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        String header(String name) {
            String h = ex.getRequestHeaders().getFirst(name);
            return h == null ? "" : h.trim();
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        boolean old = ex.getRequestURI().getPath().startsWith("/app/");
        try {
            Req r = read(ex);
            if (r.path.startsWith("/images/")) {
                body = PNG;
                type = "image/png";
            } else {
                JsonElement out;
                synchronized (this) {
                    out = old ? oldApi(r) : r.path.startsWith("/api/") ? rest(r) : null;
                }
                if (out == null) throw new Fail(404, "Nothing here: " + r.path);
                body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            JsonObject err = new JsonObject();
            err.addProperty("message", f.getMessage());
            if (!old) err.addProperty("error", f.getMessage());
            body = GSON.toJson(err).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {   // input of the wrong shape; anything else is a bug here
            status = e instanceof IllegalStateException || e instanceof UnsupportedOperationException
                    || e instanceof NumberFormatException || e instanceof com.google.gson.JsonParseException ? 400 : 500;
            if (status == 500) e.printStackTrace();
            body = ("{\"message\":\"Bad request: " + e.getClass().getSimpleName() + "\",\"error\":\"Bad request\"}")
                    .getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        parseForm(ex.getRequestURI().getRawQuery(), r.p);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct;
        if (ct.startsWith("multipart/")) {
            String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            String raw = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
            for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String name = part.substring(0, split).replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                r.p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else if (ct.startsWith("application/x-www-form-urlencoded")) {
            parseForm(buf.toString("UTF-8"), r.p);
        } else if (buf.size() > 0) {
            JsonElement e = new JsonParser().parse(buf.toString("UTF-8"));
            if (e.isJsonObject()) r.json = e.getAsJsonObject();
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    // ------------------------------------------------------------------------- old PHP back end
    // Answers {"message", "data"}; refusals are non-2xx with {"message"} (Api.DefaultSubscriber).

    private JsonElement oldApi(Req r) {
        if (!s(seed, "site_key").equals(r.v("token"))) throw new Fail(401, "Unknown client \"" + r.v("token") + "\"");
        String action = r.v("action");
        switch (r.path) {
            case "/app/customer/CustomerController.php":
                return customerController(r, action);
            case "/app/load/LoadController.php":
                if (!action.equals("get_data") && !action.equals("get_preselection_data")) break;
                if (r.json.has("versionCodeAndroid") && i(r.json, "versionCodeAndroid") < minVersionCode)
                    throw new Fail(407, "A new version of the app is available. Please update it to go on ordering.");
                return ok("", data(r));
            case "/app/order/OrderController.php":
                if (!action.equals("send_order")) break;
                return ok("Thank you! Your order has been received.", sendOrder(r.json));
            case "/app/notification/PushNotificationController.php":
                return ok("Push token saved", pushToken(r.json));
            case "/app/order/RealexConfirmOrderController.php": {
                JsonObject hpp = new JsonParser().parse(r.v("hppResponse")).getAsJsonObject();
                if (!s(hpp, "RESULT").equals("00")) throw new Fail(402, "Payment declined: " + s(hpp, "MESSAGE"));
                return ok("Payment confirmed", null);
            }
            default:
                return null;
        }
        throw new Fail(400, "Unknown action \"" + action + "\"");
    }

    private static JsonObject ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private JsonElement customerController(Req r, String action) {
        JsonObject posted = obj(r.json, "customer");
        switch (action) {
            case "login": {
                if (!r.method.equals("POST")) throw new Fail(405, "Credentials go in a POST body");
                JsonObject c = byEmail(r.v("email"));
                if (c == null || !s(c, "password").equals(r.v("password"))) throw new Fail(401, "Wrong e-mail or password");
                return ok("Welcome back, " + s(c, "firstname"), view(c, null));
            }
            case "insert_profile": {
                if (posted == null) throw new Fail(422, "Missing customer");
                JsonObject c = posted.deepCopy();
                c.remove("id");
                c.remove("token");
                return ok("Welcome, " + s(c, "firstname") + "!", view(signUp(c, s(posted, "password")), posted));
            }
            case "update_profile": case "update_favorites": case "update_freemeat":
            case "update_allergens": case "update_addresses": {
                JsonObject c = loggedIn(posted);
                String email = s(posted, "email");
                if (!email.isEmpty() && !email.equalsIgnoreCase(s(c, "email"))) checkNewEmail(email);
                checkBirthday(s(posted, "birthday"));
                for (Map.Entry<String, JsonElement> e : posted.entrySet())
                    if (!e.getKey().matches("id|token|password|email|lastOrders|notifications")) c.add(e.getKey(), e.getValue());
                if (!email.isEmpty()) c.addProperty("email", email);
                if (!s(posted, "password").isEmpty()) c.addProperty("password", s(posted, "password"));
                for (JsonElement ad : a(c, "addresses"))
                    if (i(ad.getAsJsonObject(), "id") == 0) ad.getAsJsonObject().addProperty("id", nextId++);
                return ok("Your profile has been updated", view(c, posted));
            }
            default:
                throw new Fail(400, "Unknown action \"" + action + "\"");
        }
    }

    /** GlobalCache.Data, the old get_data answer: the whole configuration plus the shop's catalogue. */
    private JsonObject data(Req r) {
        int idShop = i(r.json, "idShop");
        if (idShop != 0) establishment(idShop);
        JsonObject d = new JsonObject();
        d.add("template", seed.get("template"));
        d.add("clientPayPalId", seed.get("paypal_client_id"));
        d.addProperty("isPayPalLive", false);
        d.add("ISOCurrency", seed.get("currency"));
        d.add("colors", seed.get("colors"));
        d.add("texts", seed.get("texts"));
        d.add("textsGoogleAnalytics", analyticsTexts());
        d.add("banners", seed.get("banners"));
        d.add("bannersAll", seed.get("banners"));
        d.add("categories", seed.get("categories"));
        d.add("establishments", establishments());
        d.add("paymentMethods", seed.get("payment_methods"));
        d.add("recipes", seed.get("recipes"));
        d.add("dictionary", seed.get("dictionary"));
        d.add("tutorials", seed.get("tutorials"));
        d.add("behaviour", seed.get("behaviour"));
        JsonObject posted = obj(r.json, "customer");
        JsonObject c = posted == null ? null : byToken(s(posted, "token"));
        JsonObject customer = c != null && i(c, "id") == i(posted, "id") ? view(c, posted) : posted;
        d.add("customer", customer);
        d.add("notifications", customer == null || !customer.has("notifications") ? new JsonArray() : customer.get("notifications"));
        return d;
    }

    private JsonElement sendOrder(JsonObject body) {
        JsonObject c = loggedIn(obj(body, "customer"));
        JsonObject order = obj(body, "order");
        if (order == null) throw new Fail(422, "Missing order");
        JsonArray lines = new JsonArray();
        for (JsonElement e : a(order, "productCarts")) {
            JsonObject pc = e.getAsJsonObject(), in = new JsonObject();
            JsonArray features = new JsonArray();
            for (JsonElement se : a(pc, "selectedValueSections")) {
                JsonObject sel = se.getAsJsonObject();
                if (i(sel, "idSection") == 0) continue;
                JsonObject f = new JsonObject();
                f.addProperty("typeable_id", i(obj(sel, "value"), "id"));
                f.addProperty("quantity", i(sel, "quantity"));
                features.add(f);
            }
            in.addProperty("product_id", i(obj(pc, "product"), "id"));
            in.addProperty("quantity", i(pc, "units"));
            in.addProperty("size_id", i(obj(pc, "sizeSelected"), "id"));
            in.add("item_features", features);
            lines.add(in);
        }
        JsonObject takeaway = obj(order, "establishmentTakeAway"), address = obj(order, "addressDelivery");
        JsonObject est = takeaway != null ? takeaway : address == null ? null : obj(address, "associatedEstablishment");
        if (est == null) throw new Fail(422, "Please choose a delivery address or a restaurant");
        JsonObject cart = newCart(lines, establishment(i(est, "id")), c);
        JsonObject promos = obj(order, "promotions");
        for (JsonElement pe : a(promos, "appliedPromotions")) {
            JsonObject applied = pe.getAsJsonObject();
            JsonArray chosen = new JsonArray();
            for (JsonElement pp : a(obj(applied, "promotable"), "products"))
                if (i(pp.getAsJsonObject(), "units") > 0) chosen.add(pp);
            addPromotion(cart, i(applied, "id"), chosen);
        }
        if (!s(promos, "promotionalCode").isEmpty()) applyCode(cart, s(promos, "promotionalCode"));
        JsonObject pay = obj(order, "paymentMethod");
        JsonObject payment = paymentOption(s(pay, "code"));
        if (payment == null) throw new Fail(422, "Please choose a payment method");
        if (payment.has("isPayPal") && payment.get("isPayPal").getAsBoolean() && obj(body, "confirmationPayPal") == null)
            throw new Fail(402, "The PayPal payment has not been confirmed");
        boolean now = !order.has("orderNow") || order.get("orderNow").getAsBoolean();
        JsonObject more = new JsonObject();
        more.add("payment_option", pay.get("selectedOption"));
        more.add("customer_message", order.get("observations"));
        more.add("client_total", order.get("totalPriceWithDiscountsPlusFinalCharges"));
        more.add("paypal_confirmation", body.get("confirmationPayPal"));
        more.add("nonce", body.get("noncePayment"));
        more.addProperty("source", "OrderController");
        return placeOrder(c, cart, takeaway != null, takeaway != null ? null : addressOf(c, address), payment,
                now ? "" : s(order, "rawDay"), now ? "" : String.valueOf(i(order, "hourId")), a(order, "extrasOrder"), more);
    }

    /** An address the old app sends: the customer's own by id, or as sent (the app keeps it locally). */
    private static JsonObject addressOf(JsonObject c, JsonObject sent) {
        JsonObject own = byId(a(c, "addresses"), i(sent, "id"));
        return own != null ? own : sent;
    }

    private JsonElement pushToken(JsonObject body) {
        if (s(body, "deviceToken").isEmpty()) throw new Fail(422, "Missing deviceToken");
        int id = i(body, "idCustomer");
        if (id != 0 && byId(customers, id) == null) throw new Fail(404, "Unknown customer " + id);
        JsonObject t = new JsonObject();
        for (String k : new String[]{"deviceToken", "deviceType", "lang"}) t.addProperty(k, s(body, k));
        t.addProperty("idCustomer", id);
        pushTokens.removeIf(old -> s(old, "deviceToken").equals(s(body, "deviceToken")));
        pushTokens.add(t);
        return null;
    }

    // ------------------------------------------------------------------------------ REST back end
    // Answers plain JSON; refusals are non-2xx with {"error", "message"}.

    private JsonElement rest(Req r) {
        if (!s(seed, "site_key").equals(r.header("site-key"))) throw new Fail(403, "Unknown site-key \"" + r.header("site-key") + "\"");
        String p = r.path.substring("/api/".length());
        switch (r.method + " " + p) {
            case "POST auth/reset-password":
                return message(recover(r.v("email")));
            case "POST auth/update-password": {
                JsonObject c = auth(r);
                if (!r.v("email").equalsIgnoreCase(s(c, "email"))) throw new Fail(403, "This e-mail is not the one of your account");
                changePassword(c, r.v("old_password"), r.v("password"));
                return message("Your password has been changed");
            }
            case "GET load/configuration": {
                JsonObject o = new JsonObject();
                o.add("colors", seed.get("colors"));
                o.add("text_selections", seed.get("texts"));
                o.add("establishments", establishments());
                o.add("payment_methods", seed.get("payment_methods"));
                o.add("currency", seed.get("currency"));
                o.add("url_reservations", seed.get("url_reservations"));
                // Parts of the old get_data the configuration's model does not hold yet.
                o.add("template", seed.get("template"));
                o.add("behaviour", seed.get("behaviour"));
                o.add("textsGoogleAnalytics", analyticsTexts());
                o.add("recipes", seed.get("recipes"));
                o.add("dictionary", seed.get("dictionary"));
                o.add("tutorials", seed.get("tutorials"));
                o.add("clientPayPalId", seed.get("paypal_client_id"));
                return o;
            }
            case "GET load/banners": {
                JsonObject est = establishment(tailInt(r.header("establishment"), "establishment header"));
                String type = r.v("delivery_type_id");
                if (!type.equals("1") && !type.equals("2")) throw new Fail(422, "delivery_type_id must be 1 (takeaway) or 2 (delivery)");
                if (type.equals("2") && bool(est, "is_only_pickup")) throw new Fail(422, s(est, "name") + " does not deliver");
                if (!r.v("delivery_date").isEmpty()) day(est, r.v("delivery_date"));
                JsonObject o = new JsonObject();
                o.add("banners", seed.get("banners"));
                o.add("categories", seed.get("categories"));
                return o;
            }
            case "POST cart/create": {
                JsonObject c = r.header("Authorization").isEmpty() ? null : auth(r);
                int customerId = i(r.json, "customer_id");
                if (customerId != 0 && (c == null || i(c, "id") != customerId)) throw new Fail(401, "Please log in again");
                JsonObject cart = newCart(a(r.json, "items"), establishment(i(r.json, "establishment_id")), c);
                carts.put(i(cart, "id"), cart);
                return cartAnswer(cart);
            }
            case "POST cart/add-promotion": {
                JsonObject cart = openCart(r);
                JsonArray chosen = new JsonArray();
                if (!r.v("product_id").isEmpty()) {
                    JsonObject one = new JsonObject();
                    one.addProperty("id", Integer.parseInt(r.v("product_id")));
                    one.addProperty("units", 1);
                    chosen.add(one);
                }
                for (JsonElement e : a(r.json, "products")) {   // PromoProductToSend {product_id, quantity}
                    JsonObject one = new JsonObject();
                    one.addProperty("id", i(e.getAsJsonObject(), "product_id"));
                    one.addProperty("units", i(e.getAsJsonObject(), "quantity"));
                    chosen.add(one);
                }
                addPromotion(cart, tailInt(r.v("promotion_id"), "promotion_id"), chosen);
                return cartAnswer(cart);
            }
            case "POST cart/remove-promotion": {
                JsonObject cart = openCart(r), applied = byId(a(cart, "promos"), tailInt(r.v("promotion_id"), "promotion_id"));
                if (applied == null) throw new Fail(422, "This promotion is not applied to the cart");
                a(cart, "promos").remove(applied);
                return cartAnswer(cart);
            }
            case "POST cart/apply-discount": {
                JsonObject cart = openCart(r);
                applyCode(cart, r.v("discount_code"));
                return cartAnswer(cart);
            }
            case "POST cart/remove-discount": {
                JsonObject cart = openCart(r);
                if (!cart.has("discount_code")) throw new Fail(422, "No discount code is applied to the cart");
                cart.remove("discount_code");
                return cartAnswer(cart);
            }
            case "POST cart/generate-order": {
                JsonObject c = auth(r), cart = openCart(r);
                if (cart.has("customer_id") && i(cart, "customer_id") != i(c, "id")) throw new Fail(403, "This cart belongs to another customer");
                String type = r.v("delivery_type_id");
                if (!type.equals("1") && !type.equals("2")) throw new Fail(422, "delivery_type_id must be 1 (takeaway) or 2 (delivery)");
                JsonObject address = null;
                if (type.equals("2")) {
                    if (r.v("customer_address_id").isEmpty()) throw new Fail(422, "Please choose a delivery address");
                    address = ownAddress(c, tailInt(r.v("customer_address_id"), "customer_address_id"));
                }
                JsonObject payment = paymentOption(r.v("payment_method"));
                if (payment == null) throw new Fail(422, "Unknown payment method \"" + r.v("payment_method") + "\"");
                if (s(payment, "code").equals("stripe") && r.v("stripe_token").isEmpty()) throw new Fail(422, "Missing card token");
                JsonObject more = new JsonObject();
                for (String k : new String[]{"change", "customer_message", "platform", "stripe_token"}) more.addProperty(k, r.v(k));
                more.addProperty("source", "cart/generate-order");
                String extras = r.v("Extras");
                JsonObject rec = placeOrder(c, cart, type.equals("1"), address, payment, r.v("delivery_date"), r.v("delivery_time"),
                        extras.isEmpty() ? new JsonArray() : new JsonParser().parse(extras).getAsJsonArray(), more);
                JsonObject o = message("Thank you! Your order has been received.");
                o.add("order", rec);
                return o;
            }
            case "GET account/orders": {
                JsonObject c = auth(r);
                JsonArray out = new JsonArray();
                for (int k = orders.size() - 1; k >= 0; k--)
                    if (i(orders.get(k), "customer_id") == i(c, "id")) out.add(orders.get(k));
                return out;
            }
            default:
                throw new Fail(404, "Unknown endpoint " + r.method + " " + p);
        }
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    // ------------------------------------------------------------------------------- customers

    /** Creates a customer from the profile fields in c; refuses a used e-mail. */
    private JsonObject signUp(JsonObject c, String password) {
        String email = s(c, "email").trim();
        checkNewEmail(email);
        if (password.length() < 6) throw new Fail(422, "The password must have at least 6 characters");
        if (s(c, "firstname").trim().isEmpty()) throw new Fail(422, "Please type your first name");
        checkBirthday(s(c, "birthday"));
        c.addProperty("id", nextId++);
        c.addProperty("email", email);
        c.addProperty("password", password);
        c.addProperty("token", UUID.randomUUID().toString());
        if (!c.has("idsFavorites") || !c.get("idsFavorites").isJsonArray()) c.add("idsFavorites", new JsonArray());
        if (!c.has("addresses") || !c.get("addresses").isJsonArray()) c.add("addresses", new JsonArray());
        for (JsonElement ad : a(c, "addresses")) ad.getAsJsonObject().addProperty("id", nextId++);
        JsonArray allergens = new JsonArray();
        for (JsonElement e : a(seed, "allergens")) {
            JsonObject al = e.getAsJsonObject().deepCopy();
            al.addProperty("selected", false);
            allergens.add(al);
        }
        if (!c.has("allergens") || a(c, "allergens").size() == 0) c.add("allergens", allergens);
        JsonObject welcome = obj(seed, "welcome_notification").deepCopy();
        welcome.addProperty("id", nextId++);
        welcome.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        JsonArray notes = new JsonArray();
        notes.add(welcome);
        c.add("notifications", notes);
        customers.add(c);
        return c;
    }

    /** What the app is given of a customer: no password, its orders, fresh establishments. */
    private JsonObject view(JsonObject c, JsonObject posted) {
        JsonObject v = c.deepCopy();
        v.remove("password");
        if (posted != null) for (String k : LOCAL_KEYS) if (posted.has(k)) v.add(k, posted.get(k)); else v.remove(k);
        for (JsonElement e : a(v, "addresses")) {
            JsonObject ad = e.getAsJsonObject();
            JsonElement est = ad.get("associatedEstablishment");
            int estId = est == null || est.isJsonNull() ? 0 : est.isJsonObject() ? i(est.getAsJsonObject(), "id") : est.getAsInt();
            ad.add("associatedEstablishment", estId == 0 ? JsonNull.INSTANCE : byId(establishments(), estId));
        }
        JsonArray last = new JsonArray();   // the old Customer.lastOrders, as List<Order>
        for (JsonObject o : orders) {
            if (i(o, "customer_id") != i(c, "id")) continue;
            JsonObject lo = new JsonObject();
            lo.add("productCarts", o.get("items"));
            lo.add("totalPriceWithDiscountsPlusFinalCharges", o.get("total_price"));
            lo.add("rawDay", o.get("delivery_date"));
            lo.addProperty("orderNow", s(o, "delivery_date").isEmpty());
            last.add(lo);
        }
        v.add("lastOrders", last);
        return v;
    }

    private JsonObject byEmail(String email) {
        for (JsonObject c : customers) if (s(c, "email").equalsIgnoreCase(email.trim())) return c;
        return null;
    }

    private JsonObject byToken(String token) {
        for (JsonObject c : customers) if (!token.isEmpty() && s(c, "token").equals(token)) return c;
        return null;
    }

    /** The REST caller, from "Authorization: Bearer <token>" (a bare token too). */
    private JsonObject auth(Req r) {
        JsonObject c = byToken(r.header("Authorization").replaceFirst("^Bearer\\s+", ""));
        if (c == null) throw new Fail(401, "Unauthenticated. Please log in again.");
        return c;
    }

    /** The old API caller: the customer it sends, with the id and token the server gave it. */
    private JsonObject loggedIn(JsonObject posted) {
        JsonObject c = posted == null ? null : byToken(s(posted, "token"));
        if (c == null || i(c, "id") != i(posted, "id")) throw new Fail(401, "Please log in again");
        return c;
    }

    private void checkNewEmail(String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(422, "Please type a valid e-mail");
        if (byEmail(email) != null) throw new Fail(422, "This e-mail is already registered");
    }

    private static void checkBirthday(String birthday) {
        if (!birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) throw new Fail(422, "The birthday must look like 1990-03-07");
    }

    private String recover(String email) {
        if (byEmail(email) == null) throw new Fail(404, "There is no account with this e-mail");
        passwordResets.add(email.trim());
        return "We have sent you an e-mail to reset your password";
    }

    private static void changePassword(JsonObject c, String old, String password) {
        if (!s(c, "password").equals(old)) throw new Fail(422, "The current password is not right");
        if (password.length() < 6) throw new Fail(422, "The password must have at least 6 characters");
        c.addProperty("password", password);
    }

    private static JsonObject ownAddress(JsonObject c, int id) {
        JsonObject ad = byId(a(c, "addresses"), id);
        if (ad == null) throw new Fail(404, "Unknown address " + id);
        return ad;
    }

    // ---------------------------------------------------------------------- carts and orders

    /** A cart priced from the catalogue; items are cart/create's ProductOrder list. */
    private JsonObject newCart(JsonArray items, JsonObject est, JsonObject customer) {
        JsonObject cart = new JsonObject();
        cart.addProperty("id", nextId++);
        if (customer != null) cart.addProperty("customer_id", i(customer, "id"));
        cart.addProperty("establishment_id", i(est, "id"));
        JsonArray lines = new JsonArray();
        for (JsonElement e : items) lines.add(line(e.getAsJsonObject()));
        cart.add("lines", lines);
        cart.add("promos", new JsonArray());
        return cart;
    }

    /**
     * One line {product_id, quantity, size_id, item_features[{typeable_id, quantity}]} as a
     * ProductCart (product, units, sizeSelected, sizes, selectedValueSections) plus its price:
     * units x (price + size increase + each option's increase for that size x its quantity).
     */
    private JsonObject line(JsonObject in) {
        JsonObject p = products.get(i(in, "product_id"));
        if (p == null) throw new Fail(422, "Unknown product " + i(in, "product_id"));
        int units = i(in, "quantity");
        if (units < 1) throw new Fail(422, "Choose at least one " + s(p, "name"));
        JsonObject size = null;
        if (a(p, "sizes").size() > 0) {
            size = byId(a(p, "sizes"), i(in, "size_id"));
            if (size == null) throw new Fail(422, "Unknown size for " + s(p, "name"));
        }
        double unit = d(p, "price") + (size == null ? 0 : d(size, "price_increase"));
        JsonArray chosen = new JsonArray();
        Map<Integer, Integer> perSection = new HashMap<>();
        for (JsonElement se : a(p, "productFeatures")) {
            JsonObject section = se.getAsJsonObject();
            if (i(section, "id") == 0 && size != null)
                chosen.add(selection(section, byId(a(obj(section, "typeable"), "items"), i(size, "id")), 1));
        }
        for (JsonElement fe : a(in, "item_features")) {
            JsonObject f = fe.getAsJsonObject(), section = null, item = null;
            for (JsonElement se : a(p, "productFeatures")) {
                JsonObject found = byId(a(obj(se.getAsJsonObject(), "typeable"), "items"), i(f, "typeable_id"));
                if (found != null && i(se.getAsJsonObject(), "id") != 0) { section = se.getAsJsonObject(); item = found; }
            }
            int q = i(f, "quantity");
            if (item == null || q < 0) throw new Fail(422, "Unknown option " + i(f, "typeable_id") + " for " + s(p, "name"));
            JsonObject increase = size == null ? null : byId(a(item, "sizes"), i(size, "id"));
            unit += q * (increase == null ? 0 : d(increase, "feature_price_increase"));
            perSection.merge(i(section, "id"), q, Integer::sum);
            chosen.add(selection(section, item, q));
        }
        for (JsonElement se : a(p, "productFeatures")) {
            JsonObject section = se.getAsJsonObject(), t = obj(section, "typeable");
            int n = perSection.getOrDefault(i(section, "id"), 0), min = i(t, "min_quantity"), max = i(t, "max_quantity");
            if (i(section, "id") != 0 && (n < min || (max > 0 && n > max)))
                throw new Fail(422, "Choose " + (min == max ? "" + min : min + " to " + max) + " of \"" + s(section, "feature") + "\" for " + s(p, "name"));
        }
        JsonObject pc = new JsonObject();
        pc.add("product", p);
        pc.addProperty("units", units);
        pc.add("sizeSelected", size);
        pc.add("sizes", a(p, "sizes"));
        pc.add("selectedValueSections", chosen);
        pc.addProperty("price", round(unit * units));
        return pc;
    }

    private static JsonObject selection(JsonObject section, JsonObject item, int quantity) {
        JsonObject sel = new JsonObject();
        sel.addProperty("idSection", i(section, "id"));
        sel.add("value", item);
        sel.addProperty("quantity", quantity);
        sel.add("type_section", section.get("type"));
        return sel;
    }

    private JsonObject openCart(Req r) {
        JsonObject cart = carts.get(tailInt(r.v("cart_id"), "cart_id"));
        if (cart == null) throw new Fail(404, "Unknown cart " + r.v("cart_id"));
        if (cart.has("order_id")) throw new Fail(422, "This cart has already been ordered");
        return cart;
    }

    private static double subtotal(JsonObject cart) {
        double sum = 0;
        for (JsonElement l : a(cart, "lines")) sum += d(l.getAsJsonObject(), "price");
        return round(sum);
    }

    private double discounts(JsonObject cart) {
        double sub = subtotal(cart), total = 0;
        for (JsonElement e : a(cart, "promos")) total += d(obj(promotion(i(e.getAsJsonObject(), "id")), "promotable"), "discount");
        if (cart.has("discount_code")) total += d(discountCode(s(cart, "discount_code")), "amount");
        return round(Math.min(sub, total));
    }

    private JsonObject promotion(int id) {
        JsonObject promo = byId(a(seed, "promotions"), id);
        if (promo == null) throw new Fail(404, "Unknown promotion " + id);
        return promo;
    }

    /** Applies a promotion; one with products to choose needs exactly its quantity of them. */
    private void addPromotion(JsonObject cart, int id, JsonArray chosen) {
        JsonObject promo = promotion(id), promotable = obj(promo, "promotable");
        if (byId(a(cart, "promos"), id) != null) throw new Fail(422, "This promotion is already applied");
        if (subtotal(cart) < d(promotable, "min_order_amount"))
            throw new Fail(422, "\"" + s(promo, "title") + "\" needs an order of at least " + d(promotable, "min_order_amount"));
        JsonArray offered = a(promotable, "products"), products = new JsonArray();
        int units = 0;
        for (JsonElement e : chosen) {
            JsonObject choice = e.getAsJsonObject(), product = byId(offered, i(choice, "id"));
            if (product == null) throw new Fail(422, "Product " + i(choice, "id") + " is not part of \"" + s(promo, "title") + "\"");
            product = product.deepCopy();
            product.addProperty("units", i(choice, "units"));
            units += i(choice, "units");
            products.add(product);
        }
        if (offered.size() > 0 && units != i(promotable, "quantity"))
            throw new Fail(422, "Choose " + i(promotable, "quantity") + " product(s) for \"" + s(promo, "title") + "\"");
        JsonObject applied = new JsonObject();
        applied.addProperty("id", id);
        applied.add("products", products);
        a(cart, "promos").add(applied);
    }

    private JsonObject discountCode(String code) {
        for (JsonElement e : a(seed, "discount_codes"))
            if (s(e.getAsJsonObject(), "code").equalsIgnoreCase(code.trim())) return e.getAsJsonObject();
        return null;
    }

    private void applyCode(JsonObject cart, String code) {
        JsonObject dc = discountCode(code);
        if (dc == null) throw new Fail(404, "The discount code \"" + code + "\" does not exist");
        if (subtotal(cart) < d(dc, "min_order_amount")) throw new Fail(422, "This code needs an order of at least " + d(dc, "min_order_amount"));
        if (bool(dc, "once_per_customer") && usedCodes.contains(i(cart, "customer_id") + ":" + s(dc, "code")))
            throw new Fail(422, "You have already used this code");
        cart.addProperty("discount_code", s(dc, "code"));
    }

    /** CreateCartResponse: cart {id, items, promotions (applied), total_discounts, customer}, totals, the other promotions. */
    private JsonObject cartAnswer(JsonObject cart) {
        JsonObject c = new JsonObject(), out = new JsonObject();
        c.addProperty("id", i(cart, "id"));
        JsonArray items = new JsonArray(), applied = new JsonArray(), applicable = new JsonArray(), other = new JsonArray();
        int n = 0;
        for (JsonElement le : a(cart, "lines")) {
            JsonObject l = le.getAsJsonObject(), item = new JsonObject();
            item.addProperty("id", ++n);
            item.add("product", l.get("product"));
            JsonArray features = new JsonArray();
            for (JsonElement se : a(obj(l, "product"), "productFeatures")) {
                JsonObject section = se.getAsJsonObject().deepCopy(), t = obj(section, "typeable");
                JsonArray picked = new JsonArray();
                for (JsonElement sel : a(l, "selectedValueSections"))
                    if (i(sel.getAsJsonObject(), "idSection") == i(section, "id")) picked.add(sel.getAsJsonObject().get("value"));
                t.add("items", picked);
                section.remove("values");
                if (picked.size() > 0) features.add(section);
            }
            item.add("features", features);
            item.add("quantity", l.get("units"));
            item.add("price", l.get("price"));
            items.add(item);
        }
        double sub = subtotal(cart);
        for (JsonElement pe : a(seed, "promotions")) {
            JsonObject promo = pe.getAsJsonObject(), mine = byId(a(cart, "promos"), i(promo, "id"));
            if (mine != null) {
                JsonObject shown = promo.deepCopy();
                obj(shown, "promotable").add("products", mine.get("products"));
                applied.add(shown);
            } else (sub >= d(obj(promo, "promotable"), "min_order_amount") ? applicable : other).add(promo);
        }
        c.add("items", items);
        c.add("promotions", applied);
        c.addProperty("total_discounts", discounts(cart));
        c.add("discount_code", cart.get("discount_code"));
        JsonObject customer = byId(customers, i(cart, "customer_id"));
        c.add("customer", customer == null ? null : view(customer, null));
        out.add("cart", c);
        out.addProperty("subtotal", sub);
        out.addProperty("total_price", round(sub - discounts(cart)));
        out.add("applicable_promotions", applicable);
        out.add("other_promotions", other);
        return out;
    }

    /**
     * Checks where and when, payment, extras and the zone's minimum, then stores the order
     * (a RecentOrder: id, created_at, items, total_price, total_discounts, plus what was given).
     */
    private JsonObject placeOrder(JsonObject c, JsonObject cart, boolean takeaway, JsonObject address, JsonObject payment,
                                  String date, String time, JsonArray extras, JsonObject more) {
        if (a(cart, "lines").size() == 0) throw new Fail(422, "The cart is empty");
        JsonObject est = establishment(i(cart, "establishment_id")), zone = null;
        if (!takeaway) {
            if (bool(est, "is_only_pickup")) throw new Fail(422, s(est, "name") + " does not deliver");
            for (JsonElement pe : a(est, "postal_codes")) {
                JsonObject postal = pe.getAsJsonObject();
                if (!s(postal, "postal_code").equals(s(address, "postal_code"))) continue;
                JsonArray zones = a(postal, "zones");
                String zoneName = s(address, "zoneZipCode");
                for (JsonElement ze : zones)
                    if (zones.size() == 1 || s(ze.getAsJsonObject(), "name").equalsIgnoreCase(zoneName)) zone = ze.getAsJsonObject();
            }
            if (zone == null) throw new Fail(422, s(est, "name") + " does not deliver to " + s(address, "postal_code") + " " + s(address, "zoneZipCode"));
        }
        if (date.isEmpty()) {
            if (!bool(est, "canOrderNow")) throw new Fail(422, s(est, "name") + " cannot take orders right now; please choose a later time");
        } else if (byId(a(day(est, date), "schedule"), time.matches("\\d+") ? Integer.parseInt(time) : -1) == null) {
            throw new Fail(422, "Please choose one of the delivery times of " + date);
        }
        for (JsonElement e : extras) {
            JsonObject x = e.getAsJsonObject(), extra = byId(a(est, "extras"), i(x, "extra_id"));
            if (extra == null || i(x, "quantity") < 0 || i(x, "quantity") > i(extra, "max_quantity"))
                throw new Fail(422, "Extra " + i(x, "extra_id") + " is not available in this quantity");
        }
        double sub = subtotal(cart), discount = discounts(cart), shipping = 0;
        if (zone != null) {
            if (sub - discount < d(zone, "minimum_order")) throw new Fail(422, "The minimum order for delivery to your zone is " + d(zone, "minimum_order"));
            boolean free = !bool(zone, "ignoreMinimumOrderToNotApplyExtraCharge") && sub - discount >= d(zone, "minimum_order_free_shipping");
            shipping = free ? 0 : d(zone, "shipping_price");
        }
        if (cart.has("discount_code")) {
            cart.addProperty("customer_id", i(c, "id"));   // a guest cart's code is checked again for its customer
            applyCode(cart, s(cart, "discount_code"));
            usedCodes.add(i(c, "id") + ":" + s(cart, "discount_code"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", nextId++);
        o.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        o.addProperty("customer_id", i(c, "id"));
        o.addProperty("establishment_id", i(est, "id"));
        o.addProperty("delivery_type_id", takeaway ? 1 : 2);
        JsonObject shown = address == null ? null : byId(view(c, null).getAsJsonArray("addresses"), i(address, "id"));
        o.add("address", shown != null ? shown : address);
        o.addProperty("delivery_date", date);
        o.addProperty("delivery_time", date.isEmpty() ? "" : time);
        o.add("payment_method", payment.get("code"));
        o.add("items", a(cart, "lines"));
        o.add("promotions", a(cart, "promos"));
        o.add("discount_code", cart.get("discount_code"));
        o.add("extras", extras);
        o.addProperty("subtotal", sub);
        o.addProperty("total_discounts", discount);
        o.addProperty("shipping_price", shipping);
        o.addProperty("total_price", round(sub - discount + shipping));
        for (Map.Entry<String, JsonElement> e : more.entrySet()) o.add(e.getKey(), e.getValue());
        o.addProperty("status", "received");
        cart.addProperty("order_id", i(o, "id"));
        orders.add(o);
        return o;
    }

    // ------------------------------------------------------------------------------ catalogue

    /** Indexes products by id, gives each its categoryId and expands allergen ids to Allergen. */
    private void indexCatalogue(JsonArray categories) {
        for (JsonElement ce : categories) {
            JsonObject category = ce.getAsJsonObject();
            for (JsonElement pe : a(category, "products")) {
                JsonObject p = pe.getAsJsonObject();
                p.addProperty("categoryId", i(category, "id"));
                expandAllergens(p);
                for (JsonElement se : a(p, "productFeatures"))
                    for (JsonElement ve : a(se.getAsJsonObject(), "values")) expandAllergens(ve.getAsJsonObject());
                products.put(i(p, "id"), p);
            }
            indexCatalogue(a(category, "categories"));
        }
    }

    private void expandAllergens(JsonObject o) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a(o, "allergens")) {
            JsonObject al = e.isJsonObject() ? e.getAsJsonObject() : byId(a(seed, "allergens"), e.getAsInt());
            JsonObject shown = new JsonObject();
            shown.add("name", al.get("name"));
            shown.add("image", al.get("image"));
            out.add(shown);
        }
        if (o.has("allergens")) o.add("allergens", out);
    }

    /** The seed's establishments with their "days" (Establishment.Day) for the next days_ahead open days. */
    private JsonArray establishments() {
        JsonArray out = new JsonArray();
        for (JsonElement e : a(seed, "establishments")) {
            JsonObject est = e.getAsJsonObject().deepCopy(), opening = obj(est, "opening");
            est.remove("opening");
            JsonArray days = new JsonArray();
            LocalDate date = LocalDate.now();
            while (opening != null && days.size() < i(opening, "days_ahead")) {
                date = date.plusDays(1);
                String weekday = date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
                if (a(opening, "closed").contains(new JsonPrimitive(weekday))) continue;
                JsonObject day = new JsonObject();
                day.addProperty("name", weekday + " " + date.getDayOfMonth());
                day.addProperty("date", date.toString());
                day.add("schedule", opening.get("slots"));
                days.add(day);
            }
            est.add("days", days);
            out.add(est);
        }
        return out;
    }

    private JsonObject establishment(int id) {
        JsonObject est = byId(establishments(), id);
        if (est == null) throw new Fail(404, "Unknown establishment " + id);
        return est;
    }

    private static JsonObject day(JsonObject est, String date) {
        for (JsonElement d : a(est, "days")) if (s(d.getAsJsonObject(), "date").equals(date)) return d.getAsJsonObject();
        throw new Fail(422, s(est, "name") + " takes no orders for " + date);
    }

    private JsonObject paymentOption(String idOrCode) {
        for (JsonElement e : a(seed, "payment_methods")) {
            JsonObject p = e.getAsJsonObject();
            if (s(p, "code").equalsIgnoreCase(idOrCode) || String.valueOf(i(p, "id")).equals(idOrCode)) return p;
        }
        return null;
    }

    private JsonArray analyticsTexts() {
        JsonArray out = new JsonArray();
        for (JsonElement t : a(seed, "texts")) if (s(t.getAsJsonObject(), "name").startsWith("text_ga_screen_")) out.add(t);
        return out;
    }

    // -------------------------------------------------------------------------------- helpers

    private static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The array under k, created (and kept) when missing. */
    private static JsonArray a(JsonObject o, String k) {
        if (o == null) return new JsonArray();
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonArray()) {
            if (e != null && !e.isJsonNull()) return new JsonArray();
            o.add(k, e = new JsonArray());
        }
        return e.getAsJsonArray();
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int i(JsonObject o, String k) {
        String v = s(o, k).trim();
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    private static double d(JsonObject o, String k) {
        String v = s(o, k).trim();
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    private static boolean bool(JsonObject o, String k) {
        return s(o, k).equals("true");
    }

    private static JsonObject byId(Iterable<? extends JsonElement> list, int id) {
        for (JsonElement e : list) if (e.isJsonObject() && i(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return null;
    }

    private static int tailInt(String v, String what) {
        if (!v.trim().matches("\\d+")) throw new Fail(422, "Missing or wrong " + what);
        return Integer.parseInt(v.trim());
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
